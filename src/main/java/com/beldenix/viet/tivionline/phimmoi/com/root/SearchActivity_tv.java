/*
 * Lets the user filter the channel list passed in the intent by name and open a result in
 * PlayChannelActivity. allChannels stays as received, while displayedChannels is refilled in place
 * on every query change and the adapter is then notified through refreshEmptyState, which also
 * toggles the empty message. Tapping a grid cell opens the channel at that position of
 * displayedChannels, and touching the list hides the keyboard.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.ChannelListAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;

import java.util.ArrayList;

public class SearchActivity_tv extends AppCompatActivity implements SearchView.OnQueryTextListener,View.OnTouchListener {

    //Views
    TextView emptyView;
    View loadingView;
    /**
     * Used both as the toolbar title and as the search hint.
     */
    final String searchTitle = "Tìm kiếm";
    SearchView searchView;
    ChannelListAdapter channelAdapter;
    RecyclerView recyclerView;
    Toolbar toolbar;

    Tivi tivi;
    ArrayList<TiviChannel> allChannels;
    ArrayList<TiviChannel> displayedChannels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tv);
        readIntent();
        setupViews();
    }

    /**
     * displayedChannels starts as a separate copy, so clearing it during filtering never empties
     * allChannels.
     */
    private void readIntent(){
        Intent intent = getIntent();
        allChannels = (ArrayList<TiviChannel>) intent.getSerializableExtra("ListTotalChannel");
        tivi = (Tivi) intent.getSerializableExtra("Tivi");
        displayedChannels = new ArrayList<>();
        displayedChannels.addAll(allChannels);
    }

    private void setupViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(searchTitle);

        loadingView =  findViewById(R.id.Loading);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        channelAdapter = new ChannelListAdapter(displayedChannels);
        recyclerView = (RecyclerView) findViewById(R.id.grvChannel);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnItemTouchListener(new ChannelListAdapter.ChannelTouchListener(getApplicationContext(),
                new ChannelListAdapter.ChannelTouchListener.OnChannelClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openChannel(position);
                    }
                }));
        ChannelListAdapter.
                ItemSpacingDecoration itemSpacingDecoration = channelAdapter.new ItemSpacingDecoration(this,R.dimen.item_offset);
        recyclerView.addItemDecoration(itemSpacingDecoration);
        // Two-column grid, with spacing from the item_offset dimension.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setOnTouchListener(this);
        recyclerView.setAdapter(channelAdapter);
    }

    /**
     * The position refers to displayedChannels, so after filtering it picks from the filtered
     * results. The channel's type is sent as the player's title, and the channel is also stored in
     * Application.currentChannel.
     */
    private void openChannel(int position){
        TiviChannel channel = displayedChannels.get(position);
        Application.currentChannel = channel;
        Intent intent = new Intent(this,PlayChannelActivity.class);
        intent.putExtra("title",channel.getType());
        intent.putExtra("Channel",displayedChannels.get(position));
        intent.putExtra("Tivi",tivi);
        startActivityForResult(intent,1);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_tv, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Expanding the action view and clearing iconified open the search field at once, ready
        // for typing.
        searchItem.expandActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setIconified(false);
        searchView.setQueryHint(searchTitle);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;
        // The search item is consumed with true and not passed on; home finishes and then still
        // reaches the super call.
        if(id == R.id.action_search){

        }else{
            if(id==android.R.id.home){
                finish();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The list is already filtered by onQueryTextChange, so submit only refreshes and clears
        // focus to close the keyboard; returning true stops the SearchView's default submit
        // action.
        refreshEmptyState();
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change refilters from allChannels; an empty query matches every channel, since
        // contains("") is always true.
        displayedChannels.clear();
        displayedChannels.addAll(filterChannels(newText));
        refreshEmptyState();
        return true;
    }

    private void refreshEmptyState(){
        if(displayedChannels.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on the name, comparing upper-case forms in the default
     * locale: "news" matches "World News 24".
     */
    private ArrayList<TiviChannel> filterChannels(String title){
        ArrayList<TiviChannel> temp = new ArrayList<>();
        for (int i=0;i<allChannels.size();i++){
            TiviChannel channel = allChannels.get(i);
            if(channel.getName().toUpperCase().contains(title.toUpperCase()))
                temp.add(channel);
        }
        return temp;
    }

    /**
     * Hides the soft keyboard for whichever view has focus, then returns false so the RecyclerView
     * still gets the touch for scrolling and taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = SearchActivity_tv.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

}
