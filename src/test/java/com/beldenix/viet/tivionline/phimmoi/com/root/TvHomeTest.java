/*
 * Drives MainActivity_tv end to end against the local Parse server and token page. Before each
 * test the channel rows are replaced by three: one popular, one sports and one whose category
 * matches no tab. The current channel is also reset, so no grid item starts marked. Most tests
 * start the activity through startLoaded, which waits for the first fragment because channels
 * arrive asynchronously. They then check tabs, grids, the drawer, the search hand-over and the ad
 * provider chosen from the country answer. The static Application.countryUrl is changed in one
 * test and restored in a finally block, because it outlives the test.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.TiviChannelFragment;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.TiviHomeFragment;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;
import com.beldenix.viet.tivionline.phimmoi.com.utils.PreferenceStore;
import com.parse.Parse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Start, channel load, home screen, category menu and ad provider: MainActivity_tv against the local Parse server and token page. */
public class TvHomeTest extends AppTestCase {

    @Before
    public void addChannels() throws Exception {
        // Rows are cleared first, so counts such as the three-channel total do not depend on
        // earlier tests.
        TestSupport.clearChannels();
        TestSupport.addChannel("VTV1", Tivi.KENH_PHO_BIEN, "{\"time\":\"07:00\",\"info\":\"Thời sự\"}");
        TestSupport.addChannel("VTV6", Tivi.KENH_THE_THAO);
        // This category matches no tab, so HTV9 is expected in the last, catch-all tab.
        TestSupport.addChannel("HTV9", "Kênh Lạ");
        // An empty current channel means no grid cell should show the playing mark unless a test
        // sets one before starting.
        Application.currentChannel = new TiviChannel("", "", new ArrayList<String>(), "", "", "");
    }

    private MainActivity_tv startLoaded() throws Exception {
        final MainActivity_tv activity = Robolectric.buildActivity(MainActivity_tv.class).setup().get();
        // Channel loading finishes after setup returns; a fragment in container_body shows that
        // loading succeeded and the home screen was placed.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container_body) != null);
        return activity;
    }

    private static List<String> names(List<TiviChannel> channels) {
        List<String> names = new ArrayList<>();
        for (TiviChannel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }

    @Test
    public void loadsTheChannelsIntoTheirTabsWithTheToken() throws Exception {
        MainActivity_tv activity = startLoaded();

        assertEquals("Trang chủ", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof TiviHomeFragment);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Nine tabs for ten menu entries: entry 0 is the home screen itself, so tab i shows menu
        // entry i + 1, and entry 9 is the last tab.
        assertEquals(9, tabs.getTabCount());
        assertEquals(" Phổ Biến", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        assertEquals(" Khác", ((TextView) tabs.getTabAt(8).getCustomView().findViewById(R.id.tab_title)).getText().toString());

        // The first tab is a two-column grid of that category's channels
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grvChannel);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Only VTV1 is in the popular category, so the first grid holds one cell.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(List.of("VTV1"), names(activity.tivi.getListTypeChannel(Application.menuGroups.get(0).getEntries().get(1).getName())));
        // An unknown category lands in the last tab
        assertEquals(List.of("HTV9"), names(activity.tivi.getListTypeChannel(Application.menuGroups.get(0).getEntries().get(9).getName())));
        assertEquals(3, activity.tivi.getListTotal().size());

        // The token page's token reaches the links
        assertTrue(Application.streamToken.matches("&token=[0-9a-f]{24}"));
        TiviChannel vtv1 = activity.tivi.getListTypeChannel(Tivi.KENH_PHO_BIEN).get(0);
        // Link index 1 is the second link of the server row, with the token appended as its last
        // part.
        assertEquals("http://127.0.0.1:8099/live/vtv1.m3u8?q=2" + Application.streamToken, vtv1.getLink(1));

        // An empty tab says so, a filled one doesn't
        tabs.getTabAt(2).select();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, emptyTextOf(activity, Tivi.KENH_PHIM_TRUYEN));
        assertEquals(View.GONE, emptyTextOf(activity, Tivi.KENH_THE_THAO));
    }

    private static int emptyTextOf(MainActivity_tv activity, String title) {
        return pageOf(activity, title).findViewById(R.id.tvEmpty).getVisibility();
    }

    /**
     * Finds the live TiviChannelFragment whose title argument matches. The test fails when the
     * pager has not created that page or has destroyed it.
     */
    private static View pageOf(MainActivity_tv activity, String title) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof TiviChannelFragment && title.equals(page.getArguments().getString("title"))) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void marksTheCurrentChannelInTheGrid() throws Exception {
        // Set before the activity starts, so the grid binds its first cell with the mark already
        // due.
        Application.currentChannel = new TiviChannel("VTV1", "vtv1", new ArrayList<String>(), "", Tivi.KENH_PHO_BIEN, "1");
        MainActivity_tv activity = startLoaded();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grvChannel);
        TestSupport.waitUntil(() -> grid.getChildCount() == 1);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgCheckChannel).getVisibility());
    }

    @Test
    public void aTabShownAgainOpensOnePlayerPerTap() throws Exception {
        MainActivity_tv activity = startLoaded();
        // Swiped three pages on, the first page's view goes, and comes back when swiped back
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Jumping three pages away puts page 0 outside the range the pager keeps. Its view is
        // destroyed and rebuilt on return, which runs its view setup a second time.
        pager.setCurrentItem(3, false);
        shadowOf(activity.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(activity.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) pageOf(activity, Tivi.KENH_PHO_BIEN).findViewById(R.id.grvChannel);
        // The rebuilt view must carry one spacing decoration, not one per build.
        assertEquals(1, grid.getItemDecorationCount());
        TestSupport.waitUntil(() -> grid.getChildCount() == 1);
        TestSupport.tap(grid, 0);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // A second started activity here would mean the tap listener had been attached twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tellsTheUserWhenTheServerIsUnreachable() throws Exception {
        // resetParse lets Parse be initialized again, here against a port the test treats as
        // unreachable, so the channel query fails.
        resetParse();
        Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                .applicationId(Application.parseAppId).server("http://127.0.0.1:9/parse/").build());
        final MainActivity_tv activity = Robolectric.buildActivity(MainActivity_tv.class).setup().get();
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Không tải được danh sách kênh", ShadowToast.getTextOfLatestToast());
        // On failure no home fragment is placed, so startLoaded would wait in vain; this test
        // waits for the toast instead.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }

    @Test
    public void drawerFoldsItsGroupAndOpensEachEntry() throws Exception {
        MainActivity_tv activity = startLoaded();
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.lstCategory);
        // One group of ten entries, the home screen plus nine categories, matching the nine tabs.
        assertEquals(1, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(10, drawer.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(drawer.isGroupExpanded(0));

        // Flat position 0 is the group header, so this click folds the group. Positions from 1 on
        // are the entries, which is why entry 3 is position 4 below.
        drawer.performItemClick(null, 0, 0);
        assertFalse(drawer.isGroupExpanded(0));
        // The folded state is also kept in the menu group object, not only in the view.
        assertFalse(Application.menuGroups.get(0).isExpanded());
        assertArrow(drawer, R.drawable.ic_expand_less);
        drawer.performItemClick(null, 0, 0);
        assertTrue(drawer.isGroupExpanded(0));
        assertArrow(drawer, R.drawable.ic_expand_more);

        // Entry 3 shows its category's channels under its name
        drawer.performItemClick(null, 4, 0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Tivi.KENH_PHIM_TRUYEN, activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof TiviChannelFragment);
        // Entry 0 is the home screen
        drawer.performItemClick(null, 1, 0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Trang chủ", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof TiviHomeFragment);
    }

    private static void assertArrow(ExpandableListView drawer, int drawable) {
        // The expanded flag passed here is false on every call, so the arrow it shows must come
        // from state the adapter keeps itself, such as the menu group's flag.
        View header = drawer.getExpandableListAdapter().getGroupView(0, false, null, drawer);
        ImageView arrow = (ImageView) header.findViewById(R.id.imgExpand);
        assertEquals(drawable, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchItemHandsOverAllChannels() throws Exception {
        MainActivity_tv activity = startLoaded();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity_tv.class.getName(), search.getComponent().getClassName());
        // The whole list of three channels and the Tivi object travel as serializable extras.
        assertEquals(3, ((ArrayList<?>) search.getSerializableExtra("ListTotalChannel")).size());
        assertNotNull(search.getSerializableExtra("Tivi"));
    }

    @Test
    public void countryAnswerChoosesTheAdProvider() throws Exception {
        MainActivity_tv activity = startLoaded();
        // The ad provider is stored once the country answer arrives, so the test waits until the
        // stored string is non-empty.
        TestSupport.waitUntil(() -> !PreferenceStore.loadString(activity).isEmpty());
        assertEquals(PreferenceStore.adProviderAdmob, PreferenceStore.loadString(activity));
        assertTrue(MainActivity_tv.adsEnabled);

        // Without an answer the provider is StartApp
        String countryUrl = Application.countryUrl;
        // Pointing the static country URL at an unreachable port leaves the second activity
        // without an answer, which is expected to select StartApp and switch ads off.
        Application.countryUrl = "http://127.0.0.1:9/json";
        try {
            final MainActivity_tv second = Robolectric.buildActivity(MainActivity_tv.class).setup().get();
            TestSupport.waitUntil(() -> PreferenceStore.adProviderStartApp.equals(PreferenceStore.loadString(second)));
            assertFalse(MainActivity_tv.adsEnabled);
        } finally {
            Application.countryUrl = countryUrl;
        }
    }
}
