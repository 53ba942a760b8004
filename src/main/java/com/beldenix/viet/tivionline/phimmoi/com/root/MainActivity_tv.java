/*
 * Runs the TV home screen. onCreate builds the toolbar and drawer, fills the drawer from
 * Application.menuGroups, starts a CountryCheckTask and asks a new Tivi for its data. onResult
 * stores the ad provider for the country, and onDataLoaded shows the home fragment or a failure
 * toast. Drawer child clicks and the search action then reuse that same tivi, either for the
 * fragment placed in container_body or as extras of the SearchActivity_tv intent.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.ExpandableCategoryAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.TiviChannelFragment;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.TiviHomeFragment;
import com.beldenix.viet.tivionline.phimmoi.com.object.ExpandedGroup;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.task.CountryCheckTask;
import com.beldenix.viet.tivionline.phimmoi.com.utils.PreferenceStore;

/**
 * The TV home: loads the channels, then shows the category tabs; the drawer lists the categories
 * of Application.menuGroups.
 */
public class MainActivity_tv extends AppCompatActivity implements Tivi.OnLoadDataListener,
        CountryCheckTask.CountryCheckCallback, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    // Channels opened so far; every adDisplayCount-th one shows an ad
    public static int openedChannelCount = 0;
    public static int adDisplayCount = 3;
    // true: the AdMob ad, false: the StartApp ad
    public static boolean adsEnabled = false;

    Tivi tivi;
    DrawerLayout drawerLayout;
    ExpandableListView categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tv);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        categoryList = (ExpandableListView) findViewById(R.id.lstCategory);
        // Hides the default group arrow, because the adapter draws its own from each group's flag.
        categoryList.setGroupIndicator(null);
        categoryList.setAdapter(new ExpandableCategoryAdapter(this, R.layout.row_category_child,
                R.layout.row_category_group, Application.menuGroups));
        // menuGroups is static, so its flags outlive a recreated activity, and expanding the
        // flagged groups makes the list match them.
        for (int i = 0; i < Application.menuGroups.size(); i++) {
            if (Application.menuGroups.get(i).isExpanded()) {
                categoryList.expandGroup(i);
            }
        }
        categoryList.setOnGroupClickListener(this);
        categoryList.setOnChildClickListener(this);

        // Reading before the check means adsEnabled holds the provider stored earlier until
        // onResult replaces it.
        readAdProvider();
        CountryCheckTask countryCheck = new CountryCheckTask();
        countryCheck.setListener(this);
        countryCheck.execute();

        tivi = new Tivi();
        tivi.setOnLoadDataListener(this);
        // The outcome arrives through onDataLoaded, which is what first puts a fragment in
        // container_body.
        tivi.getData();
    }

    @Override
    public void onDataLoaded(boolean success) {
        if (success) {
            showHome();
        } else {
            // On failure no fragment is shown, and only the toast tells the user.
            Toast.makeText(this, R.string.str_load_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResult(Boolean inVietnam) {
        // true stores the AdMob provider and false the StartApp one, and readAdProvider then
        // updates adsEnabled to match.
        PreferenceStore.saveString(this, inVietnam ? PreferenceStore.adProviderAdmob : PreferenceStore.adProviderStartApp);
        readAdProvider();
    }

    // adsEnabled follows the provider stored through PreferenceStore
    private void readAdProvider() {
        // equals runs on the AdMob constant, so any other stored value, or none, gives false.
        adsEnabled = PreferenceStore.adProviderAdmob.equals(PreferenceStore.loadString(this));
    }

    private void showHome() {
        String title = getString(R.string.str_home);
        showContent(TiviHomeFragment.newInstance(tivi, title), title);
    }

    private void showContent(Fragment fragment, String title) {
        getSupportActionBar().setTitle(title);
        // replace removes whatever fragment container_body holds, so one content fragment shows at
        // a time, and commit applies the change later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The adapter draws the arrow from the group's own flag, so it follows the list here
        ExpandedGroup group = Application.menuGroups.get(groupPosition);
        // The list is toggled here and true is returned, so the list's default toggling does not
        // run as well.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        // The flag is read after the toggle so that it matches what the list now shows.
        group.setExpanded(parent.isGroupExpanded(groupPosition));
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        drawerLayout.closeDrawer(categoryList);
        // Group 0, child 0 is the home entry, and every other child opens its own category: child
        // 2, for example, gives Tivi.KENH_THE_THAO as both title and category.
        if (groupPosition == 0 && childPosition == 0) {
            showHome();
        } else {
            String name = Application.menuGroups.get(groupPosition).getEntries().get(childPosition).getName();
            showContent(TiviChannelFragment.newInstance(tivi, name, false), name);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_tv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search screen gets the result of tivi.getListTotal and tivi itself, while other
        // items fall through to the default handling.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity_tv.class);
            intent.putExtra("ListTotalChannel", tivi.getListTotal());
            intent.putExtra("Tivi", tivi);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
