/*
 * Pages through nine tabs. Each tab is a TiviChannelFragment for one category name taken from the
 * first group in Application.menuGroups, and the tab title is that name with "Kênh" removed.
 * Entries are read at position + 1, so that group must hold at least ten entries before the pager
 * asks for pages or titles.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.TiviChannelFragment;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.root.Application;

/**
 * Adapter for this app's {@link ViewPager}
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at 9. Menu entries 1 through 9 are used and entry 0 is skipped.
     */
    private final int tabCount = 9;
    Context context;
    boolean playVideo;
    Tivi tivi;

    public TabPagerAdapter(FragmentManager fm, Context context, Tivi tivi, boolean playVideo) {
        super(fm);
        this.context = context;
        this.tivi = tivi;
        this.playVideo = playVideo;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
    @Override
    public Fragment getItem(int position) {
        // The page index is offset by one: position 0 uses entry 1 and position 8 uses entry 9.
        String catPath = Application.menuGroups.get(0).getEntries().get(position+1).getName();
        return TiviChannelFragment.newInstance(tivi, catPath, playVideo);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every occurrence of "Kênh" is removed and surrounding spaces are kept. For example,
        // "Kênh Thể thao" becomes " Thể thao".
        return Application.menuGroups.get(0).getEntries().get(position+1).getName().replace("Kênh", "");
    }

    public View createTabView(int position) {
        // With a null root, the layout_ attributes on custom_tab's root view are not applied.
        View tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_title);
        tabTitle.setText(getPageTitle(position));
        return tabView;
    }
}
