/*
 * Plays one live channel in a VideoView under a row of category tabs, with overlay controls for
 * pause, full screen and an orientation lock, and bottom sheets for stream quality and the day's
 * schedule. onCreate reads the intent, starts the stream at the saved quality index and may
 * request a rewarded ad. Later stream switches come either from the quality sheet or from messages
 * posted to the static messageHandler, and both go through changeChannel, which keeps currentLink
 * in step. The player layout follows isFullScreen, fullScreenPreference and lockState, which
 * onClick, applyFullScreen and onConfigurationChanged all read and write, and the lock state is
 * persisted through AppUtils.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.ExpandableTimeAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.StringListAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.TabPagerAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.object.AppUtils;
import com.beldenix.viet.tivionline.phimmoi.com.object.ChannelCategory;
import com.beldenix.viet.tivionline.phimmoi.com.object.ScheduleGroup;
import com.beldenix.viet.tivionline.phimmoi.com.object.ScheduleItem;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;

import java.util.ArrayList;
import java.util.Calendar;

public class PlayChannelActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener, RewardedVideoAdListener{

    //Views
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter tabAdapter;
    String title;
    TiviChannel channel;
    Tivi tivi;
    VideoView videoView;
    View loadingView;
    ImageButton playButton;
    ImageButton fullScreenButton;
    ImageButton lockButton;
    ImageButton closeSheetButton;
    View optionsView;
    RelativeLayout videoLayout;

    //Attributes
    boolean isFullScreen;
    /**
     * Full-screen choice made while in portrait; landscape always forces full screen, so this is
     * the value restored on returning to portrait.
     */
    boolean fullScreenPreference;
    boolean playing;
    boolean controlsShown;
    boolean initialized;
    /**
     * Index passed to channel.getLink; 0 to 2 match the three rows of the quality sheet, and the
     * value is persisted through AppUtils.
     */
    int qualityIndex;
    /**
     * Orientation lock in the form applyOrientationLock takes; loaded from and saved back to
     * AppUtils so it carries over between channels.
     */
    int lockState;
    /**
     * Link now loaded in the VideoView; new links are compared against it so the same stream is
     * not reloaded.
     */
    String currentLink;
    /**
     * Height of a 16:9 box spanning the screen width, used for the non-full-screen player and for
     * the schedule sheet height.
     */
    int videoHeight;
    int screenHeight;
    int screenWidth;
    int sheetHeight;
    /**
     * Last sheet shown, quality or schedule; it stays set after dismissal, so
     * onConfigurationChanged and the close button can still reach it.
     */
    Dialog sheetDialog;
    DisplayMetrics displayMetrics;
    /**
     * Groups from the last schedule request; onGroupClick and expandCurrentTimeGroup index into it
     * by group position.
     */
    private ArrayList<ScheduleGroup> scheduleGroups;

    //Ads
    private RewardedVideoAd rewardedVideoAd;
    /**
     * True while a load is in flight, so requestAd issues at most one load until the loaded or
     * failed callback clears it; read and written only under adLock.
     */
    private boolean adRequested;
    private final Object adLock=new Object();

    /**
     * Static so other screens can post a Message with a "Channel" extra to switch streams; each
     * onCreate replaces it with a handler bound to the newest instance.
     */
    public static Handler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_channel);
        readIntent();
        setupViews();
        // Request an ad only on every adDisplayCount-th opened channel
        if(MainActivity_tv.openedChannelCount++ % MainActivity_tv.adDisplayCount == MainActivity_tv.adDisplayCount-1){
            // With adDisplayCount 3, the counter values 0, 1 and 2 seen here make the third opened
            // channel qualify, then the sixth; the counter advances even when ads are disabled.
            if(MainActivity_tv.adsEnabled) {
                // This activity is the listener, and onRewardedVideoAdLoaded shows the ad as soon
                // as it arrives.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedVideoAd.setRewardedVideoAdListener(this);
                requestAd();
            }
        }
    }

    /**
     * Loads a rewarded ad unless one is already loading; the lock makes the check and set of
     * adRequested a single step, and the extras bundle goes to the AdMob adapter as its network
     * extras.
     */
    private void requestAd(){
        synchronized (adLock){
            if(!adRequested){
                adRequested=true;
                Bundle extras = new Bundle();
                extras.putBoolean("_noRefresh", true);
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
                rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",adRequest);
            }
        }
    }

    /**
     * Reads the title, channel and Tivi from the intent, resets the playback flags and loads the
     * saved lock state and quality; it must run before setupViews, which reads channel,
     * qualityIndex and lockState.
     */
    private void readIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        channel = (TiviChannel) intent.getSerializableExtra("Channel");
        tivi = (Tivi) intent.getSerializableExtra("Tivi");

        playing = true;
        controlsShown = false;
        isFullScreen = false;

        lockState = AppUtils.getLockScreenState(getApplicationContext());
        initialized = true;
        fullScreenPreference = false;

        qualityIndex = AppUtils.getQuality(this);
        // The handler is created on the main thread during onCreate, so its messages are handled
        // on that thread and may touch views.
        createHandler();

        displayMetrics = getResources().getDisplayMetrics();
        computeScreenSize();
    }

    /**
     * Takes width and height from displayMetrics and derives videoHeight; for a 1080-pixel-wide
     * screen, 9 × 1080 / 16 = 607.5, truncated to 607.
     */
    private void computeScreenSize(){
        //Compute screen size
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        videoHeight = (int)((9.0*screenWidth)/(16.0));
    }

    /**
     * Builds the player, toolbar, tabs and overlay controls and starts the stream at qualityIndex,
     * ending with the saved orientation lock applied.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupViews(){
        hideSystemUi();
        loadingView =  findViewById(R.id.LoadingVideo);
        videoView = (VideoView) findViewById(R.id.video_channel);
        // Startup and handler-driven switches both play the kept quality, qualityIndex; the quality
        // sheet picks another index.
        currentLink = channel.getLink(qualityIndex);
        videoView.setVideoURI((Uri.parse(currentLink)));
        Log.d("Alex","link: "+currentLink);
        loadingView.setVisibility(View.VISIBLE);
        // onPrepared and onError use optionsView and playButton, which are looked up further down;
        // they run as later callbacks, after setupViews has finished.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                optionsView.setClickable(true);
                playButton.setImageResource(R.drawable.ic_pause);
                // A zero-length fade with a 3000 ms start delay hides the toolbar and controls
                // three seconds after the stream is ready.
                optionsView.animate().alpha(0.0f).setStartDelay(3000).setDuration(0)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                toolbar.setVisibility(View.GONE);
                                optionsView.setVisibility(View.GONE);
                                // Restores full opacity so the overlay is visible again the next
                                // time a tap on the video shows it.
                                optionsView.setAlpha(1.0f);
                                optionsView.clearAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(PlayChannelActivity.this,"Kênh này hiện không tồn tại",Toast.LENGTH_LONG).show();
                optionsView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return  true;

            }
        });
        videoView.start();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(title);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ((ProgressBar)findViewById(R.id.loading_progressbar)).getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        // Nine tabs are created up front; each gets its custom view from tabAdapter.createTabView
        // further down.
        for (int i=0;i<9;i++){
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(),this,tivi,true);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Each tab uses a custom view, so the title colour is swapped by hand on selection
        // changes.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                TextView txtTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                txtTitle.setTextColor(getResources().getColor(R.color.color_tab_selected));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView txtTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                txtTitle.setTextColor(getResources().getColor(R.color.color_tab_title));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        for(int i=0;i<tabLayout.getTabCount();i++){
            tabLayout.getTabAt(i).setCustomView(tabAdapter.createTabView(i));
        }
        // Must follow the loop above, since selectCategoryTab reads each tab's custom view.
        selectCategoryTab(channel.getType());

        optionsView = findViewById(R.id.OptionVideo);
        playButton = (ImageButton) findViewById(R.id.imbPlay);
        fullScreenButton = (ImageButton) findViewById(R.id.imbFullScreen);

        setupLockButton();
        optionsView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);

        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(this);

        // Taps on the overlay stay disabled until onPrepared turns them back on.
        optionsView.setClickable(false);

        applyOrientationLock(lockState);
        toolbar.setAlpha(0.7f);
    }

    private void setupLockButton(){
        lockButton = (ImageButton) findViewById(R.id.imbLockScreen);
        lockButton.setOnClickListener(this);
        // Only lockState 0 shows the unlocked icon; 1 and 2 both show the locked one.
        if(lockState==0)
            lockButton.setImageResource(R.drawable.ic_unlockscreen);
        else
            lockButton.setImageResource(R.drawable.ic_lockscreen);
    }

    /**
     * Matches the channel type against the category names in Application.menuGroups with a shift
     * of one: a match at entry i selects tab i-1, and entry 0 is never checked. For example a type
     * equal to the name of entry 3 selects tab 2. The loop does not stop at a match, so with
     * repeated names the last match ends up selected.
     */
    private void selectCategoryTab(String title){
        ArrayList<ChannelCategory> categories = Application.menuGroups.get(0).getEntries();
        int i=1;
        while (i<categories.size()){
            if(title.equals(categories.get(i).getName())){
                TabLayout.Tab tab = tabLayout.getTabAt(i-1);
                tab.select();
                TextView txtTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                txtTitle.setTextColor(getResources().getColor(R.color.color_tab_selected));
            }
            i++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play_channel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home sets a result of 0, the value of RESULT_CANCELED, and finishes; it still falls
        // through to the super call at the end.
        if(id==android.R.id.home){
            setResult(0,new Intent());
            finish();
        }

        if (id == R.id.action_quality) {
            showQualityOptions();
        }
        if(id ==R.id.action_schedule){
            // The schedule is regrouped on each open and stored, so the group callbacks index the
            // same list the sheet shows.
            scheduleGroups = ScheduleItem.groupByTimeOfDay(channel.getSchedule());
            showScheduleSheet(scheduleGroups);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Row positions 0, 1 and 2 of these labels are used directly as the quality index in
     * onItemClick.
     */
    private void showQualityOptions(){
        ArrayList<String> source = new ArrayList<>();
        source.add("Bình thường");
        source.add("Tốt");
        source.add("Tốt nhất");
        showQualitySheet(source);
    }

    /**
     * Shows the labels in a full-width dialog pinned to the bottom and sized to its rows, passing
     * qualityIndex to the adapter; closing it leads to onDismiss.
     */
    private void showQualitySheet(ArrayList<String> source){
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_quality, null);
        ListView lstBottomSheet = (ListView) view.findViewById(R.id.lstBottomSheet);

        sheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        sheetDialog.setContentView(view);
        sheetDialog.setCancelable(true);
        sheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        sheetDialog.setOnDismissListener(this);
        sheetDialog.show();

        // create our adapter
        StringListAdapter adapter = new StringListAdapter(this,
                R.layout.row_bottom_sheet_quality_sub,source,qualityIndex);

        // connect the adapter with the listview
        lstBottomSheet.setOnItemClickListener(this);
        lstBottomSheet.setAdapter(adapter);
    }

    /**
     * Shows the schedule as a bottom dialog whose height depends on orientation, then opens the
     * group for the current time of day.
     */
    public void showScheduleSheet(ArrayList<ScheduleGroup> source){
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_schedule, null);
        ExpandableListView lstBottomSheet = (ExpandableListView) view.findViewById(R.id.lstBottomSheet);
        lstBottomSheet.setGroupIndicator(null);
        closeSheetButton = (ImageButton) view.findViewById(R.id.imbCloseBottomSheet);
        closeSheetButton.setOnClickListener(this);

        // In portrait the sheet fills the space below the 16:9 player, e.g. 1920 - 607 = 1313
        // pixels; in landscape it takes 80% of the height, e.g. 864 of 1080.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
            sheetHeight = screenHeight - videoHeight;
        else
            sheetHeight = (int) (screenHeight*0.8);

        sheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        sheetDialog.setContentView(view);
        sheetDialog.setCancelable(true);
        sheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, sheetHeight);
        sheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        sheetDialog.setOnDismissListener(this);
        sheetDialog.show();

        // create our adapter
        ExpandableTimeAdapter adapter = new ExpandableTimeAdapter(this,R.layout.row_bottom_sheet_schedule_sub,
                R.layout.row_bottom_sheet_schedule,source);

        // connect the adapter with the listview
        lstBottomSheet.setOnGroupClickListener(this);
        lstBottomSheet.setAdapter(adapter);

        // Runs after setAdapter, since expanding a group needs the adapter's groups.
        expandCurrentTimeGroup(lstBottomSheet);
    }

    // Expands the schedule group that matches the current part of the day
    private void expandCurrentTimeGroup(ExpandableListView sheet){
        // Hours 0-11 map to group 0, 12-17 to group 1 and 18-23 to group 2; at 14:30 the hour is
        // 14, so group 1 opens. The lookup needs scheduleGroups to hold at least three groups in
        // that order.
        Calendar c = Calendar.getInstance();
        int position = -1;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if(hour >= 0 && hour < 12){
            position = 0;
        }else if(hour >= 12 && hour < 18){
            position = 1;
        }else if(hour >= 18 && hour <= 23){
            position = 2;
        }
        if(position!=-1){
            sheet.expandGroup(position);
            ScheduleGroup g = scheduleGroups.get(position);
            // Flips the group's own flag together with the list expansion, the same pairing
            // onGroupClick keeps.
            g.setExpanded(!g.isExpanded());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Dispatches on the clicked view's id; the configuration is read once, so the lock and
     * full-screen cases see the orientation at the moment of the tap.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Configuration config = getResources().getConfiguration();
        switch (id){
            case R.id.video_layout:
                // Tapping the video shows the overlay and toolbar; tapping the overlay itself
                // hides both again.
                optionsView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                break;

            case R.id.OptionVideo:
                optionsView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                break;
            case R.id.imbPlay:
                // playing is flipped first, and the button then shows the opposite action: the
                // pause icon while playing, the play icon while paused.
                playing = !playing;
                if(true==playing){
                    videoView.start();
                    playButton.setImageResource(R.drawable.ic_pause);
                }else{
                    videoView.pause();
                    playButton.setImageResource(R.drawable.ic_play);
                }
                break;

            case R.id.imbLockScreen:
                // Locking captures the current orientation as 1 for portrait or 2 for landscape,
                // and unlocking returns to sensor rotation; either way the new state is saved.
                if(lockState==0){
                    if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
                        lockState = 1;
                    }
                    else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
                        lockState = 2;
                    }

                    lockButton.setImageResource(R.drawable.ic_lockscreen);
                    applyOrientationLock(lockState);
                }else{
                    lockState = 0;
                    lockButton.setImageResource(R.drawable.ic_unlockscreen);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                AppUtils.setLockScreenState(getApplicationContext(),lockState);
                break;
            case R.id.imbFullScreen:
                isFullScreen = !isFullScreen;

                // Only a portrait tap updates the remembered preference; after a landscape tap out
                // of full screen, applyFullScreen rotates back to portrait.
                if(config.orientation == Configuration.ORIENTATION_PORTRAIT)
                    fullScreenPreference = !fullScreenPreference;

                applyFullScreen();
                break;
            case R.id.imbCloseBottomSheet:
                if(sheetDialog!=null)
                    sheetDialog.dismiss();
                break;
        }
    }

    /**
     * Lays out the player from isFullScreen: full screen hides both system bars and lets the video
     * fill its parent. Leaving full screen in landscape forces and saves a portrait lock and then
     * rebuilds the layout from fullScreenPreference; in portrait it just shrinks the video to
     * videoHeight.
     */
    private void applyFullScreen(){
        if (true==isFullScreen) {
            hideSystemUi();
            videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreenButton.setImageResource(R.drawable.ic_normalscreen);
        }
        else{
            enterImmersiveMode();
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                lockState = 1;
                AppUtils.setLockScreenState(getApplicationContext(),lockState);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                screenHeight = displayMetrics.heightPixels;
                lockButton.setImageResource(R.drawable.ic_lockscreen);
                // After the forced rotation the portrait preference decides the layout, so a user
                // who chose full screen in portrait keeps it.
                isFullScreen = fullScreenPreference;

                if(true==isFullScreen){
                    videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    fullScreenButton.setImageResource(R.drawable.ic_normalscreen);
                }else {
                    videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            videoHeight));
                    fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
                }
            }else{
                videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        videoHeight));
                fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
            }
        }

    }

    /**
     * Below API 12 this changes nothing; API 12 to 18 hides both bars without the sticky flag,
     * which exists only from API 19.
     */
    public void hideSystemUi(){
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            //for new api versions: hide status and navigation bars in sticky immersive mode
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Unlike hideSystemUi, this hides only the status bar and leaves the navigation bar visible;
     * below API 12 it does nothing.
     */
    public void enterImmersiveMode(){
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else if (android.os.Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            // Hide the status bar while keeping a stable layout
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Recomputes sizes, then in portrait restores the remembered full-screen choice while
     * landscape always goes full screen; the last sheet is resized by the same height rule as
     * showScheduleSheet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        computeScreenSize();
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            isFullScreen = fullScreenPreference;
            applyFullScreen();
        }
        else if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            isFullScreen = true;
            applyFullScreen();
        }
        // Refreshes the shared displayMetrics object in place from the current display.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
            sheetHeight = screenHeight - videoHeight;
        else
            sheetHeight = (int) (screenHeight*0.8);

        // Resizes the last sheet shown to the new height.
        if(sheetDialog!=null){
            sheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, sheetHeight);
        }
    }

    // 0: follow the sensor, 1: locked portrait, 2: locked landscape
    private void applyOrientationLock(int state){
        // Any value other than 0, 1 or 2 leaves the requested orientation unchanged.
        switch (state){
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    /**
     * Replaces the static handler with one bound to this instance. Each message replaces the
     * current channel with the one in its bundle, and playback switches only if that channel's
     * link at the current quality differs; the same link leaves playback as it is.
     */
    private void createHandler(){
        messageHandler = new Handler(){
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                channel = (TiviChannel) bundle.getSerializable("Channel");
                String newLink = channel.getLink(qualityIndex);
                if(!newLink.equals(currentLink)){
                    changeChannel(newLink);
                }
            }
        };
    }

    /**
     * Stops the current stream and starts the new link, showing the spinner, toolbar and controls;
     * overlay taps stay off until onPrepared turns them on and schedules the fade. playing is set
     * true so the next play-button tap pauses.
     */
    private void changeChannel(String newLink){
        currentLink = newLink;
        videoView.stopPlayback();
        videoView.setVideoURI((Uri.parse(currentLink)));
        loadingView.setVisibility(View.VISIBLE);
        optionsView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.ic_play);
        optionsView.setClickable(false);
        videoView.start();
        playing = true;
    }

    /**
     * Toggles both the group and its flag, then returns true to consume the click so the list does
     * not toggle the group a second time.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ScheduleGroup g = scheduleGroups.get(groupPosition);
        g.setExpanded(!g.isExpanded());
        if(!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }else {
            parent.collapseGroup(groupPosition);
        }
        return true;
    }

    /**
     * The tapped row position is the quality index; the sheet closes and the index is saved only
     * when that quality gives a different link, otherwise nothing changes and the sheet stays
     * open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String newLink = channel.getLink(position);
        if(!newLink.equals(currentLink)){
            changeChannel(newLink);
            sheetDialog.dismiss();
            qualityIndex = position;
            AppUtils.setQuality(this,qualityIndex);
        }
    }
    /**
     * Closing either sheet hides the system bars again through hideSystemUi.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        hideSystemUi();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Clears the in-flight flag before showing, so a later requestAd can load again.
        synchronized (adLock){
            adRequested = false;
        }
        rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failed load also clears the flag; no retry is made here.
        synchronized (adLock){
            adRequested = false;
        }
    }
}
