/*
 * Checks channel model rules that need no server. Tivi.add files channels into per-category lists.
 * TiviChannel reads its links and schedule from a Parse row, and getLink appends
 * Application.streamToken. ScheduleItem.groupByTimeOfDay splits a schedule into three parts of the
 * day. Most tests build objects directly, while the Parse-row cases go through
 * TestSupport.parsedChannel, which takes the link object followed by schedule entries as JSON
 * strings. The token test writes the static Application.streamToken, so later code reading links
 * sees that value unless it sets its own.
 */
package com.beldenix.viet.tivionline.phimmoi.com.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.root.Application;
import com.parse.ParseObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the channel list rests on: filing by category and reading a Parse row. */
public class ChannelRulesTest extends AppTestCase {

    /**
     * Uses the name for both of the first two constructor fields and gives no links, so only the
     * name and the category matter to the filing test.
     */
    private static TiviChannel channel(String name, String type) {
        return new TiviChannel(name, name, new ArrayList<String>(), "", type, "1");
    }

    @Test
    public void addFilesEachChannelUnderItsExactCategory() {
        Tivi tivi = new Tivi();
        tivi.add(channel("VTV1", Tivi.KENH_PHO_BIEN));
        tivi.add(channel("K+1", Tivi.KENH_THE_THAO));
        tivi.add(channel("HTV1", Tivi.KENH_DIA_PHUONG));
        // Matching is exact: another spelling of a category goes to the others
        tivi.add(channel("DN1", "Kênh Địa Phương"));
        tivi.add(channel("X", "Kênh Lạ"));

        // All five channels reach the total list whatever their category, while the two unmatched
        // ones share the others list.
        assertEquals(5, tivi.getListTotal().size());
        assertEquals("VTV1", tivi.lstKenhPhoBien.get(0).getName());
        assertEquals("K+1", tivi.lstKenhTheThao.get(0).getName());
        assertEquals(1, tivi.lstKenhDiaPhuong.size());
        assertEquals(2, tivi.lstKenhKhac.size());
        // getListTypeChannel is expected to return the very list object the field holds, not a
        // copy, and the others list is reached by its own category name.
        assertSame(tivi.lstKenhKhac, tivi.getListTypeChannel("Kênh Khác"));
        assertSame(tivi.lstKenhDiaPhuong, tivi.getListTypeChannel(Tivi.KENH_DIA_PHUONG));
    }

    @Test
    public void readsLinksAndScheduleFromAParseRow() {
        TiviChannel channel = TestSupport.parsedChannel("{\"normal\":\"n\",\"good\":\"g\",\"best\":\"b\"}",
                "{\"time\":\"07:00\",\"info\":\"Thời sự\"}", "{\"time\":\"19:00\",\"info\":\"Phim\"}");

        assertEquals(Arrays.asList("n", "g", "b"), channel.getLstLink());
        assertEquals(2, channel.getSchedule().size());
        assertEquals("19:00", channel.getSchedule().get(1).getTime());
        assertEquals("Phim", channel.getSchedule().get(1).getInfo());
    }

    @Test
    public void aMalformedEntryKeepsWhatCameBeforeIt() {
        // The second schedule entry has no info, so reading stops there: the first entry survives,
        // the third is never reached, and the links object is still read in full.
        TiviChannel channel = TestSupport.parsedChannel("{\"normal\":\"n\",\"good\":\"g\"}",
                "{\"time\":\"07:00\",\"info\":\"a\"}", "{\"time\":\"08:00\"}", "{\"time\":\"09:00\",\"info\":\"c\"}");

        assertEquals(Arrays.asList("n", "g"), channel.getLstLink());
        List<ScheduleItem> schedule = channel.getSchedule();
        assertEquals(1, schedule.size());
        assertEquals("a", schedule.get(0).getInfo());

        // A row without a schedule gets an empty one
        ParseObject row = ParseObject.create("Tivi_v2");
        row.put("link", "{}");
        assertEquals(0, new TiviChannel(row).getSchedule().size());
    }

    @Test
    public void getLinkAppendsTheTokenOnlyWithinRange() {
        Application.streamToken = "&token=t";
        // Two links give valid indexes 0 and 1. Index 1 returns the second link with the token
        // appended, and an index outside that range returns an empty string without the token.
        TiviChannel channel = new TiviChannel("VTV1", "vtv1", new ArrayList<>(Arrays.asList("n", "g")), "", Tivi.KENH_PHO_BIEN, "1");
        assertEquals("g&token=t", channel.getLink(1));
        assertEquals("", channel.getLink(2));
        assertEquals("", channel.getLink(-1));
    }

    private static List<String> infos(ScheduleGroup group) {
        List<String> infos = new ArrayList<>();
        for (ScheduleItem item : group.getSchedule()) {
            infos.add(item.getInfo());
        }
        return infos;
    }

    @Test
    public void groupsTheScheduleByHourUntilAnEmptyTime() {
        // Worked case: 11:59 falls in the first part, 12:00 and 17:59 in the second, and 18:00 in
        // the third. 24:00 is dropped, and the empty time ends grouping, so the later 08:00 entry
        // is never read.
        ArrayList<ScheduleItem> items = new ArrayList<>(Arrays.asList(new ScheduleItem("11:59", "a"),
                new ScheduleItem("12:00", "b"), new ScheduleItem("17:59", "c"), new ScheduleItem("18:00", "d"),
                new ScheduleItem("24:00", "dropped"), new ScheduleItem("", "end"), new ScheduleItem("08:00", "after")));
        ArrayList<ScheduleGroup> groups = ScheduleItem.groupByTimeOfDay(items);
        assertEquals(Arrays.asList("Sáng", "Trưa", "Tối"), Arrays.asList(groups.get(0).getName(), groups.get(1).getName(), groups.get(2).getName()));
        assertEquals(Arrays.asList("a"), infos(groups.get(0)));
        assertEquals(Arrays.asList("b", "c"), infos(groups.get(1)));
        assertEquals(Arrays.asList("d"), infos(groups.get(2)));

        // An empty part of the day gets the placeholder row
        ArrayList<ScheduleGroup> evening = ScheduleItem.groupByTimeOfDay(new ArrayList<>(Arrays.asList(new ScheduleItem("19:00", "x"))));
        // With only an evening entry, each of the first two parts gets a single placeholder row
        // whose time is empty.
        assertEquals(Arrays.asList("Không có dữ liệu"), infos(evening.get(0)));
        assertEquals("", evening.get(1).getSchedule().get(0).getTime());
    }

    /**
     * A one-digit hour such as 7:30 is expected to throw rather than be sorted into a part of the
     * day.
     */
    @Test(expected = NumberFormatException.class)
    public void aScheduleTimeNeedsATwoDigitHour() {
        ScheduleItem.groupByTimeOfDay(new ArrayList<>(Arrays.asList(new ScheduleItem("7:30", "x"))));
    }
}
