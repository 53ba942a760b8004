/*
 * Builds a navigation-drawer menu of two groups and reacts to taps on their children. onCreate
 * sets the title to the app name and fills menuItems, and onCreateView binds that list to an
 * ExpandableListView. Group 0 swaps a video fragment into container_body and sets the title. Group
 * 1 opens feedback mail, the store page, a share sheet or a more-apps link. The host must call
 * setUp before any tap, since the click handler closes drawerLayout. Opening and closing the
 * drawer hide or show the menu items of four video fragments through their static members, and
 * closing also sets the toolbar title.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.media.DrawerExpandableAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.object.AppUtils;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment{
	private DrawerLayout drawerLayout;
	private View drawerContainer;
	private ExpandableListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerExpandableAdapter menuAdapter;
	/**
	 * Toolbar title applied when the drawer closes. It starts as the app name and is replaced by
	 * selectItem.
	 */
	private String title = "";
	/**
	 * Filled once in onCreate. Group index 0 is "My Video" and index 1 is "More", which is what
	 * onChildClick tests.
	 */
	private List<VideoInfo> menuItems = new ArrayList<VideoInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = AppUtils.getAppName(getContext());
		populateMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		drawerList = (ExpandableListView) view.findViewById(R.id.expandableListView_Drawer);
		menuAdapter = new DrawerExpandableAdapter(getContext(), menuItems);
		drawerList.setAdapter(menuAdapter);

		drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// drawerLayout and drawerContainer are null until setUp runs.
				drawerLayout.closeDrawer(drawerContainer);

				if(groupPosition==0) {
					selectItem(childPosition);

				}
				if(groupPosition==1) {
					handleMenuOption(childPosition);
				}
				// Returning true marks the click as handled.
				return true;
			}
		});

		return view;
	}

	/**
	 * Positions 0 to 3 follow the label order in populateMenu. Any other position leaves fragment
	 * null, so nothing is replaced.
	 */
	private void selectItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new LocalVideoFragment();
			title = "Video";
			break;

		case 1:
			fragment = new FolderFragment();
			title = "Folder";
			break;

		case 2:
			fragment = new FavoriteVideoFragment();
			title = "Favorites";
			break;

		case 3:
			fragment = new RecentVideoFragment();
			title = "Recent";
			break;
		}

		if(fragment != null) {
			FragmentTransaction transaction =getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container_body, fragment);
			// commit schedules the replacement rather than running it immediately.
			transaction.commit();
		}
	}

	private void handleMenuOption(int pos) {
		if(pos==0) {
			// Builds a mailto intent to the address in a string resource and shows it through a
			// chooser.
			String providerName = getString(R.string.str_mail_feedback);

			Intent emailIntent01 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",providerName, null));
			emailIntent01.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(getContext()));
			emailIntent01.putExtra(Intent.EXTRA_TEXT,"Best  application on CH Play");
			startActivity(Intent.createChooser(emailIntent01, getString(R.string.str_sendmail_setting)));

		} else if(pos==1) {
			// The store page URL is built from this app's package name.
			String str = "https://play.google.com/store/apps/details?id=" +getContext().getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(str));
			startActivity(i);

		} else if(pos==2) {
			// Shares a plain-text message that contains the store link.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT,"Please install our application at link: https://play.google.com/store/apps/details?id="+getContext().getPackageName());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

		} else if(pos==3){
			// Opens the URL held in a string resource.
			String appUrl = getString(R.string.str_appUrl_MoreApp);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(appUrl));
			startActivity(i);
		}
	}

	/**
	 * For each group, labels are the child labels and iconIds are the matching icon resource
	 * ids. Index i of one list pairs with index i of the other. Reordering the labels changes
	 * which branch a click reaches.
	 */
	private void populateMenu() {
		// One VideoInfo per group, carrying a title, the child labels and the matching icon ids.
		VideoInfo groupItem = new VideoInfo();
		List<String> child = new ArrayList<String>();
		child.add("Video");
		child.add("Folder");
		child.add("Favorite");
		child.add("Recent");

		List<Integer> childIcons = new ArrayList<Integer>();
		childIcons.add(R.mipmap.ic_menu_video);
		childIcons.add(R.mipmap.ic_feedback);
		childIcons.add(R.mipmap.ic_menu_favorite);
		childIcons.add(R.mipmap.ic_menu_recents);

		groupItem.setTitle("My Video");
		groupItem.setLabels(child);
		groupItem.setIconIds(childIcons);
		menuItems.add(groupItem);

		// Fresh objects, so group 1 shares no lists with group 0.
		groupItem = new VideoInfo();

		child = new ArrayList<String>();
		child.add("Feedback");
		child.add("Reting & Review");
		child.add("Share");
		child.add("More app");

		childIcons = new ArrayList<Integer>();
		childIcons.add(R.mipmap.ic_feedback);
		childIcons.add(R.mipmap.ic_rate);
		childIcons.add(R.mipmap.ic_share);
		childIcons.add(R.mipmap.more_app);

		groupItem.setTitle("More");
		groupItem.setLabels(child);
		groupItem.setIconIds(childIcons);

		menuItems.add(groupItem);
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		// The view looked up here in the activity is the one that closeDrawer closes on a tap.
		drawerContainer = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				FragmentDrawer.this.onDrawerOpened();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Set on close so the toolbar shows the title from the latest selectItem.
				toolbar.setTitle(title);
				FragmentDrawer.this.onDrawerClosed();
			}

			@Override
			public void onDrawerSlide(View drawerView,
					float slideOffset) {
				super.onDrawerSlide(drawerView,slideOffset);
			}
		};

		// Registers the toggle as the listener so the overridden callbacks run.
		this.drawerLayout.setDrawerListener(drawerToggle);
		// syncState is posted to run on a later pass of the UI thread, after the current setup
		// finishes.
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {

				drawerToggle.syncState();
			}
		});

	}

	/**
	 * Each hide call runs only when that fragment's static menu item is non-null.
	 */
	private void onDrawerOpened() {
		if(LocalVideoFragment.linearViewMenuItem!=null)
			LocalVideoFragment.hideMenuItems();

		if(RecentVideoFragment.linearMenuItem!=null)
			RecentVideoFragment.hideMenuItems();

		if(FolderFragment.viewModeMenuItem!=null)
			FolderFragment.hideMenuItems();

		if(FavoriteVideoFragment.linearMenuItem!=null)
			FavoriteVideoFragment.hideMenuItems();
	}

	/**
	 * Mirrors onDrawerOpened, showing each menu item again under the same null checks.
	 */
	private void onDrawerClosed() {
		if(LocalVideoFragment.linearViewMenuItem!=null)
			LocalVideoFragment.showMenuItems();

		if(RecentVideoFragment.linearMenuItem!=null)
			RecentVideoFragment.showMenuItems();

		if(FolderFragment.viewModeMenuItem!=null)
			FolderFragment.showMenuItems();

		if(FavoriteVideoFragment.linearMenuItem!=null)
			FavoriteVideoFragment.showMenuItems();
	}
}
