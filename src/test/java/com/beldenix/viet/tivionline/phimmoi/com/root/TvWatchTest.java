/*
 * Exercises the watching side: SearchActivity_tv filtering, PlayChannelActivity playing a stream
 * with its controls, the quality and schedule bottom sheets, the grid of the playing category
 * beneath the video, and the ad rhythm. setUp builds an in-memory Tivi with two popular channels
 * and one sports channel, each with three links that differ only in their quality parameter. It
 * also resets the static token, current channel, opened-channel counter and ads flag, so each test
 * starts from the same state. Players are built from an intent carrying the channel's category as
 * title, the channel and the Tivi. Video state is read through ShadowVideoView, and quality and
 * orientation-lock choices pass from one player to the next through AppUtils preferences.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.TestSupport;
import com.beldenix.viet.tivionline.phimmoi.com.object.AppUtils;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** Search, the player, its quality and schedule sheets, and the ads. */
public class TvWatchTest extends AppTestCase {
    Tivi tivi;
    TiviChannel vtv1;
    TiviChannel vtv2;

    private static TiviChannel channel(String name, String type) {
        // Link i ends in q=i, so the played URL shows which of the three links the player picked.
        String base = "http://127.0.0.1:8099/live/" + name.toLowerCase() + ".m3u8?q=";
        return new TiviChannel(name, name, new ArrayList<>(Arrays.asList(base + 0, base + 1, base + 2)), "", type, "1");
    }

    @Before
    public void setUp() {
        Application.streamToken = "&token=t1";
        tivi = new Tivi();
        vtv1 = channel("VTV1", Tivi.KENH_PHO_BIEN);
        vtv2 = channel("VTV2", Tivi.KENH_PHO_BIEN);
        tivi.add(vtv1);
        tivi.add(vtv2);
        tivi.add(channel("K+1", Tivi.KENH_THE_THAO));
        Application.currentChannel = vtv1;
        // The counter and the flag are static on MainActivity_tv and survive between tests. Zero
        // and false mean the next player starts a fresh ad count with AdMob off.
        MainActivity_tv.openedChannelCount = 0;
        MainActivity_tv.adsEnabled = false;
    }

    private PlayChannelActivity play(TiviChannel channel) {
        return player(channel).get();
    }

    private ActivityController<PlayChannelActivity> player(TiviChannel channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayChannelActivity.class)
                .putExtra("title", channel.getType()).putExtra("Channel", channel).putExtra("Tivi", tivi);
        // setup runs create, start and resume, so the returned player has already set its video
        // URI.
        return Robolectric.buildActivity(PlayChannelActivity.class, intent).setup();
    }

    /** The player's grid of the playing category, once its two channels are laid out. */
    private static RecyclerView tabsBelow(PlayChannelActivity activity) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grvChannel);
        // Two popular channels make up the playing category, so two laid-out cells mean taps can
        // reach either one.
        TestSupport.waitUntil(() -> grid.getChildCount() == 2);
        return grid;
    }

    private static ShadowVideoView video(PlayChannelActivity activity) {
        return shadowOf(activity.videoView);
    }

    private static int imageOf(View button) {
        // Reads back the drawable resource the button shows, so tests can check icon swaps after a
        // click.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchFiltersByNameAndOpensTheResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity_tv.class)
                .putExtra("ListTotalChannel", tivi.getListTotal()).putExtra("Tivi", tivi);
        SearchActivity_tv search = Robolectric.buildActivity(SearchActivity_tv.class, intent).setup().get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.grvChannel);

        // "vtv" matching VTV1 and VTV2 shows that matching ignores case. An empty query later
        // brings back all three channels and hides the empty text.
        search.searchView.setQuery("vtv", false);
        assertEquals(2, results.getAdapter().getItemCount());
        search.searchView.setQuery("Không có", false);
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvEmpty).getVisibility());
        search.searchView.setQuery("", false);
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.tvEmpty).getVisibility());

        // Only VTV2 contains 2, so one cell remains, and the tap opens the player with that
        // channel's category as the title.
        search.searchView.setQuery("2", false);
        TestSupport.waitUntil(() -> results.getChildCount() == 1);
        TestSupport.tap(results, 0);
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayChannelActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("VTV2", ((TiviChannel) player.getSerializableExtra("Channel")).getName());
        assertEquals(Tivi.KENH_PHO_BIEN, player.getStringExtra("title"));
        assertTrue(player.getSerializableExtra("Tivi") instanceof Tivi);
    }

    @Test
    public void playsTheChannelWithItsControls() {
        // Lock state 0 leaves rotation to the sensor, so each test starts from the same
        // orientation.
        AppUtils.setLockScreenState(RuntimeEnvironment.getApplication(), 0);
        PlayChannelActivity activity = play(vtv1);
        // Link index 1 of the three is played, with the token appended.
        assertEquals("http://127.0.0.1:8099/live/vtv1.m3u8?q=1&token=t1", video(activity).getVideoURIString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LoadingVideo).getVisibility());
        // The loading view stays until the prepared callback fires; calling the listener directly
        // triggers what a ready stream would.
        video(activity).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.findViewById(R.id.LoadingVideo).getVisibility());

        View play = activity.findViewById(R.id.imbPlay);
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(activity).getCurrentVideoState());
        assertEquals(R.drawable.ic_play, imageOf(play));
        play.performClick();
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        assertEquals(R.drawable.ic_pause, imageOf(play));

        View full = activity.findViewById(R.id.imbFullScreen);
        full.performClick();
        // -1 is MATCH_PARENT, so full screen lets the video fill its parent. The second click
        // restores the height the activity computed and keeps in videoHeight.
        assertEquals(-1, activity.findViewById(R.id.video_layout).getLayoutParams().height);
        assertEquals(R.drawable.ic_normalscreen, imageOf(full));
        full.performClick();
        assertEquals(activity.videoHeight, activity.findViewById(R.id.video_layout).getLayoutParams().height);
        assertEquals(R.drawable.ic_fullscreen, imageOf(full));

        // The controls hide after 3 s and show again on a tap on the video
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, activity.optionsView.getVisibility());
        activity.findViewById(R.id.video_layout).performClick();
        assertEquals(View.VISIBLE, activity.optionsView.getVisibility());
        assertEquals(1.0f, activity.optionsView.getAlpha(), 0);

        // An error callback from the video view is reported to the user as a toast.
        video(activity).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Kênh này hiện không tồn tại", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orientationLockIsKeptForTheNextChannel() {
        AppUtils.setLockScreenState(RuntimeEnvironment.getApplication(), 0);
        PlayChannelActivity activity = play(vtv1);
        // Stored state 0 maps to sensor orientation. The click switches to portrait and swaps in
        // the locked icon.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        View lock = activity.findViewById(R.id.imbLockScreen);
        lock.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_lockscreen, imageOf(lock));

        // The lock state is saved through AppUtils, so a new player for another channel opens in
        // portrait with the locked icon, and unlocking there writes 0 back.
        PlayChannelActivity next = play(vtv2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, next.getRequestedOrientation());
        assertEquals(R.drawable.ic_lockscreen, imageOf(next.findViewById(R.id.imbLockScreen)));
        next.findViewById(R.id.imbLockScreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, next.getRequestedOrientation());
        assertEquals(0, AppUtils.getLockScreenState(next));
    }

    @Test
    public void aPlayerStartedInLandscapeSizesTheVideoForPortraitAfterTurning() {
        AppUtils.setLockScreenState(RuntimeEnvironment.getApplication(), 2);
        // Building under +land, then switching to +port and sending the configuration change,
        // makes the player resize its video for the portrait width.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<PlayChannelActivity> player = player(vtv1);
        RuntimeEnvironment.setQualifiers("+port");
        player.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        int width = player.get().getResources().getDisplayMetrics().widthPixels;
        // The portrait height is 9/16 of the screen width, truncated: a width of 720 pixels gives
        // 405.
        assertEquals((int) (9.0 * width / 16), player.get().findViewById(R.id.video_layout).getLayoutParams().height);
    }

    @Test
    public void aTapInTheTabsBelowSwitchesTheStreamInPlace() throws Exception {
        PlayChannelActivity activity = play(vtv1);
        RecyclerView grid = tabsBelow(activity);

        // A tap on another cell swaps both the video URI and the activity's channel without
        // starting a new activity, and the same quality index is kept.
        TestSupport.tap(grid, 1);
        assertEquals("http://127.0.0.1:8099/live/vtv2.m3u8?q=1&token=t1", video(activity).getVideoURIString());
        assertEquals("VTV2", activity.channel.getName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The playing channel again changes nothing
        video(activity).getOnPreparedListener().onPrepared(null);
        // Tapping the channel already playing must not show the loading view again or reload the
        // stream.
        TestSupport.tap(grid, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.LoadingVideo).getVisibility());
        assertEquals("http://127.0.0.1:8099/live/vtv2.m3u8?q=1&token=t1", video(activity).getVideoURIString());
    }

    @Test
    public void qualitySheetPlaysAndKeepsThePick() throws Exception {
        // Stored quality 1 highlights row 1 of the three-row sheet, and row 0 must not carry the
        // highlight colour.
        AppUtils.setQuality(RuntimeEnvironment.getApplication(), 1);
        PlayChannelActivity activity = play(vtv1);
        shadowOf(activity).clickMenuItem(R.id.action_quality);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) sheet.findViewById(R.id.lstBottomSheet);
        assertEquals(3, rows.getAdapter().getCount());
        int highlighted = activity.getResources().getColor(R.color.color_bottomsheet_selected);
        assertEquals(highlighted, ((ColorDrawable) rows.getAdapter().getView(1, null, rows).getBackground()).getColor());
        assertFalse(rows.getAdapter().getView(0, null, rows).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) rows.getAdapter().getView(0, null, rows).getBackground()).getColor() == highlighted);

        // The playing link changes nothing
        rows.performItemClick(null, 1, 1);
        assertTrue(sheet.isShowing());
        // Picking another row plays that link, closes the sheet and stores the index, so the
        // choice outlives this player.
        rows.performItemClick(null, 2, 2);
        assertEquals("http://127.0.0.1:8099/live/vtv1.m3u8?q=2&token=t1", video(activity).getVideoURIString());
        assertFalse(sheet.isShowing());
        assertEquals(2, AppUtils.getQuality(activity));

        // The kept quality plays in the tabs below and in the next player
        RecyclerView grid = tabsBelow(activity);
        // The tabs below read the stored quality, so switching to VTV2 plays its link 2, and a
        // brand-new player for VTV1 does the same.
        TestSupport.tap(grid, 1);
        assertEquals("http://127.0.0.1:8099/live/vtv2.m3u8?q=2&token=t1", video(activity).getVideoURIString());
        assertEquals("http://127.0.0.1:8099/live/vtv1.m3u8?q=2&token=t1", video(play(vtv1)).getVideoURIString());
    }

    @Test
    public void scheduleSheetGroupsTheDayAndOpensTheCurrentPart() {
        // One entry per part of the day, at 07, 13 and 20 hours, so each group holds exactly one
        // child.
        TiviChannel channel = TestSupport.parsedChannel("{\"normal\":\"n\",\"good\":\"g\",\"best\":\"b\"}",
                "{\"time\":\"07:00\",\"info\":\"Thời sự\"}", "{\"time\":\"13:00\",\"info\":\"Phim\"}",
                "{\"time\":\"20:00\",\"info\":\"Ca nhạc\"}");
        PlayChannelActivity activity = play(channel);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the same boundaries as the grouping: before 12 is part 0, before 18 is part 1,
        // otherwise part 2. The sheet should open with only the current part expanded.
        int now = hour < 12 ? 0 : hour < 18 ? 1 : 2;
        shadowOf(activity).clickMenuItem(R.id.action_schedule);
        ExpandableListView groups = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstBottomSheet);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("Trưa", groups.getExpandableListAdapter().getGroupView(1, false, null, groups)
                .<android.widget.TextView>findViewById(R.id.tvTitle).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == now, groups.isGroupExpanded(i));
            assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(i));
        }

        // (now + 1) % 3 always names a different group; for example, now 2 gives 0.
        int other = (now + 1) % 3;
        // Expanding the current part again keeps it open while the other group is toggled.
        groups.expandGroup(now);
        View header = groups.getExpandableListAdapter().getGroupView(other, false, null, groups);
        assertEquals(R.drawable.ic_expand_less, imageOf(header.findViewById(R.id.imgExpand)));
        // onGroupClick is called directly as the activity's listener. It toggles the group, and a
        // header built afterwards with isExpanded true shows ic_expand_more.
        activity.onGroupClick(groups, header, other, 0);
        assertTrue(groups.isGroupExpanded(other));
        header = groups.getExpandableListAdapter().getGroupView(other, true, null, groups);
        assertEquals(R.drawable.ic_expand_more, imageOf(header.findViewById(R.id.imgExpand)));
        activity.onGroupClick(groups, header, other, 0);
        assertFalse(groups.isGroupExpanded(other));
    }

    @Test
    public void everyThirdPlayerShowsTheRewardedAd() {
        // With AdMob on, the first two players show nothing, and the third one since the reset in
        // setUp shows the rewarded ad, which this environment reports as a toast.
        MainActivity_tv.adsEnabled = true;
        play(vtv1);
        play(vtv2);
        assertNull(ShadowToast.getLatestToast());
        PlayChannelActivity third = play(vtv1);
        // The looper is run first, so anything the player posted, such as the ad, has happened
        // before the toast is read.
        shadowOf(third.getMainLooper()).idle();
        assertEquals("AdMob rewarded ad", ShadowToast.getTextOfLatestToast());
        assertEquals(3, MainActivity_tv.openedChannelCount);
    }

    @Test
    public void withoutAdMobChannelTapsShowTheStartAppAdOnTheSameRhythm() throws Exception {
        // adsEnabled stays false from setUp, so the StartApp path is the one used.
        PlayChannelActivity activity = play(vtv1);
        RecyclerView grid = tabsBelow(activity);
        TestSupport.tap(grid, 1);
        assertNull(ShadowToast.getLatestToast());
        // Setting the counter to 2 makes the next tap the third opening, which shows the StartApp
        // ad on the same every-third rhythm.
        MainActivity_tv.openedChannelCount = 2;
        TestSupport.tap(grid, 0);
        assertEquals("StartApp ad", ShadowToast.getTextOfLatestToast());
    }
}
