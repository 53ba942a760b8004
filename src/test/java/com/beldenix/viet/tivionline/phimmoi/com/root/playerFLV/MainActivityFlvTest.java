/*
 * Robolectric tests of MainActivity_flv's navigation drawer. start builds and resumes the
 * activity, waits on FlvSupport.finishTasks and keeps the drawer layout and its expandable list in
 * fields. It must run before choose, shown or title, since all three read those fields. choose
 * opens the drawer, clicks a flat list position, then advances the main looper and the drawer's
 * scroll so the close is complete before any check. One test walks the My Video entries and reads
 * the fragment in container_body and the toolbar title after each click; the other walks the More
 * entries and reads the intent each one starts.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.FlvSupport;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV.FavoriteVideoFragment;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV.FolderFragment;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV.LocalVideoFragment;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV.RecentVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The main screen, its drawer's My Video entries and its More entries. */
public class MainActivityFlvTest extends AppTestCase {
    MainActivity_flv activity;
    DrawerLayout drawerLayout;
    ExpandableListView drawer;

    private void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // fragments, toolbar and menu exist before the fields are read.
        activity = Robolectric.buildActivity(MainActivity_flv.class).setup().get();
        FlvSupport.finishTasks();
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer = (ExpandableListView) activity.findViewById(R.id.expandableListView_Drawer);
    }

    /** Opens the drawer and taps the entry at the flat position (headers count: 0 and 5). */
    private void choose(int flatPosition) throws Exception {
        drawerLayout.openDrawer(GravityCompat.START, false);
        // Flat positions count only visible rows, so positions 1 to 4 and 6 to 9 reach the two
        // groups' children only while both groups are expanded; the clicked view is null and the
        // id is 0.
        drawer.performItemClick(null, flatPosition, 0);
        // The closing slide runs on drawing frames, which this host does not draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll makes the drawer carry on its settle step by hand, so the drawer is fully
        // closed before the fragment or title is read.
        drawerLayout.computeScroll();
        FlvSupport.finishTasks();
    }

    /**
     * Null when no fragment sits in the container, which makes the instanceof checks fail.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar_Main)).getTitle().toString();
    }

    @Test
    public void drawerSwapsTheScreensAndHidesTheirMenuWhileOpen() throws Exception {
        start();
        assertTrue(shown() instanceof LocalVideoFragment);
        assertEquals("Video", title());
        // Two groups, matching the two header rows at flat positions 0 and 5.
        assertEquals(2, drawer.getExpandableListAdapter().getGroupCount());

        // Opening without animation (the false flag) hides the screen's menu items at once; the
        // fragment holds them in static fields, so they are read straight off the class.
        drawerLayout.openDrawer(GravityCompat.START, false);
        assertFalse(LocalVideoFragment.linearViewMenuItem.isVisible());
        assertFalse(LocalVideoFragment.sortMenuItem.isVisible());
        // Closing brings the items back, the search item included.
        drawerLayout.closeDrawer(GravityCompat.START, false);
        assertTrue(LocalVideoFragment.linearViewMenuItem.isVisible());
        assertTrue(LocalVideoFragment.searchMenuItem.isVisible());

        // Positions 2, 3, 4 and then 1 each replace the fragment in the container and set the
        // matching toolbar title.
        choose(2);
        assertTrue(shown() instanceof FolderFragment);
        assertEquals("Folder", title());
        choose(3);
        assertTrue(shown() instanceof FavoriteVideoFragment);
        assertEquals("Favorites", title());
        choose(4);
        assertTrue(shown() instanceof RecentVideoFragment);
        assertEquals("Recent", title());
        choose(1);
        assertTrue(shown() instanceof LocalVideoFragment);
        assertEquals("Video", title());
    }

    @Test
    public void moreEntriesOpenMailStoreShareAndMoreApps() throws Exception {
        start();
        choose(6);
        // getNextStartedActivity takes the oldest intent not yet read, so one read after each
        // choose pairs every entry with its own intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the data URI, the text after the scheme, must equal the
        // str_mail_feedback string.
        assertEquals(activity.getString(R.string.str_mail_feedback), mail.getData().getSchemeSpecificPart());

        choose(7);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the running package name, so it holds under any application
        // id.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());

        choose(8);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is fixed, so any wording before the store link passes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        choose(9);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.str_appUrl_MoreApp), more.getDataString());
    }
}
