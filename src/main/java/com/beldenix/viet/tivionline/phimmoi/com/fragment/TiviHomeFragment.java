/*
 * Hosts a tab strip and a ViewPager of channel pages for one Tivi. newInstance stores the Tivi and
 * title, and onCreate reads them back. onCreateView inflates the layout, and setupTabs adds nine
 * tabs and backs the pager with a TabPagerAdapter. It links tab selection and paging in both
 * directions, gives each tab a custom view from the adapter, and colours the selected tab's title.
 * The page-change callbacks and the remaining lifecycle overrides do nothing beyond their super
 * calls.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.TabPagerAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;

public class TiviHomeFragment extends Fragment implements ViewPager.OnPageChangeListener {
	Tivi tivi;
	String title;

	ViewPager viewPager;
	TabPagerAdapter pagerAdapter;
	TabLayout tabLayout;

	public static TiviHomeFragment newInstance(Tivi t, String title) {
		TiviHomeFragment f = new TiviHomeFragment();
		Bundle args = new Bundle();
		args.putSerializable("Tivi", t);
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These arguments come from newInstance. The Tivi is handed to the pager adapter in
		// setupTabs.
		tivi = (Tivi) getArguments().getSerializable("Tivi");
		title = getArguments().getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home_channel, container, false);
		setupTabs(v);
		initExtras();
		return v;
	}

	void initExtras() {

	}

	void setupTabs(View v) {
		tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

		// The tab count is fixed at nine, and createTabView is later called for each index from 0
		// to 8.
		for (int i = 0; i < 9; i++)
			tabLayout.addTab(tabLayout.newTab());

		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(),
				getActivity(), tivi, false);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		// Swiping the pager selects the matching tab. The tab listener below moves the pager, so
		// the two stay in sync.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
				tabLayout));

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());

				// Relies on the custom view set in the loop below, whose layout must contain
				// tab_title.
				View mView = tab.getCustomView();
				TextView name = (TextView) mView
						.findViewById(R.id.tab_title);
				name.setTextColor(getResources().getColor(
						R.color.color_tab_selected));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View mView = tab.getCustomView();
				TextView name = (TextView) mView
						.findViewById(R.id.tab_title);
				// Restores the normal title colour, undoing the selected colour set in
				// onTabSelected.
				name.setTextColor(getResources().getColor(
						R.color.color_tab_title));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(pagerAdapter.createTabView(i));
		}
		// Tab 0 is already selected before the listener is attached, so its highlight is applied
		// here directly.
		View mView = tabLayout.getTabAt(0).getCustomView();
		TextView name = (TextView) mView.findViewById(R.id.tab_title);
		name.setTextColor(getResources().getColor(
				R.color.color_tab_selected));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
