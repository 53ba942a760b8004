/*
 * Hosts the video section: it installs the toolbar as the action bar titled "Video" and publishes
 * that action bar through a static field. It then hooks the layout's navigation drawer fragment to
 * the drawer layout and toolbar, and shows the local video list in the content container.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV.FragmentDrawer;
import com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV.LocalVideoFragment;

public class MainActivity_flv extends AppCompatActivity {

    private Toolbar toolbar;
    private FragmentDrawer drawer;
    /**
     * Static, so it holds the action bar of whichever instance ran onCreate last and outlives that
     * activity.
     */
    public static android.support.v7.app.ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_flv);


        toolbar = (Toolbar) findViewById(R.id.toolbar_Main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Video");
        actionBar = getSupportActionBar();
        // The drawer fragment comes from the layout, so it is looked up here rather than created.
        drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        showHomeFragment();
    }


    private void showHomeFragment() {
        LocalVideoFragment fragment = new LocalVideoFragment();
        if (fragment !=null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace, not add, so a fragment restored into the container on recreation is swapped
            // out instead of stacked under the new one.
            ft.replace(R.id.container_body, fragment);
            ft.commit();
        }
    }
}
