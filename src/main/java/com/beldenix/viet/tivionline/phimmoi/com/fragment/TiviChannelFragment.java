/*
 * Shows the channels of one type from a Tivi in a two-column grid and hands a tapped channel to
 * the player. newInstance packs the arguments, and onCreate reads them back and takes the channel
 * list for the title. onCreateView then inflates the layout once, and bindViews wires up the grid,
 * the adapter, the tap listener, the spacing and the empty view. A tap sets
 * Application.currentChannel and then either starts PlayChannelActivity for a result or, when
 * playVideo is set, posts the channel to the running player's handler. A rewarded-video ad is
 * loaded on each view creation and may be shown after a tap.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.ChannelListAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.object.Tivi;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;
import com.beldenix.viet.tivionline.phimmoi.com.root.Application;
import com.beldenix.viet.tivionline.phimmoi.com.root.MainActivity_tv;
import com.beldenix.viet.tivionline.phimmoi.com.root.PlayChannelActivity;

import java.util.ArrayList;

public class TiviChannelFragment extends Fragment {
	/**
	 * Source of the channel lists, and also passed on to PlayChannelActivity.
	 */
	Tivi tivi;
	/**
	 * Channel type that selects the list and is compared with the current channel's type.
	 */
	String title;
	TextView emptyView;
	/**
	 * Chooses the tap branch: false starts PlayChannelActivity, true sends the channel to its
	 * static handler.
	 */
	boolean playVideo;
	
	/**
	 * The adapter and onChannelClick both index into this list by position, so the two must stay
	 * the same list.
	 */
	ArrayList<TiviChannel> channels;
	RecyclerView channelList;
	ChannelListAdapter adapter;
	View rootView =  null;
	private StartAppAd ad;

	/**
	 * The keys "Tivi", "title" and "isPlayVideo" must match the reads in onCreate. Tivi must be
	 * Serializable for putSerializable.
	 */
	public static TiviChannelFragment newInstance(Tivi t, String title, boolean isPlayVideo) {
		TiviChannelFragment f = new TiviChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable("Tivi", t);
        args.putString("title", title);
        args.putBoolean("isPlayVideo", isPlayVideo);
        f.setArguments(args);
        return f;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance, so a fragment created without them fails here
        // with a null dereference.
        tivi = (Tivi) getArguments().getSerializable("Tivi");
        title = getArguments().getString("title");
        playVideo = getArguments().getBoolean("isPlayVideo");
        
        // bindViews reads this list, so onCreate must run before onCreateView. An empty list shows
        // tvEmpty instead.
        channels = tivi.getListTypeChannel(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
       // A new ad object is made on every view creation, even when rootView is reused. It is
       // loaded below and shown from onChannelClick.
       ad = new StartAppAd(getActivity());
    	// The layout is inflated and bound once per fragment instance and reused when the view is
    	// created again.
    	if(rootView == null){
	        rootView = inflater.inflate(R.layout.fragment_channel, container, false);     
	        bindViews(rootView);
    	}
		ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        initLayout();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Sets a fresh adapter over the same list. channelList comes from bindViews, so the view
    	// must already exist.
    	adapter = new ChannelListAdapter(channels);
    	channelList.setAdapter(adapter);
    }
    
    void initLayout(){
    	
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
	void bindViews(View v){
    	// The adapter is created first because ItemSpacingDecoration is an inner class built
    	// through this adapter instance.
    	adapter = new ChannelListAdapter(channels);
    	channelList = (RecyclerView) v.findViewById(R.id.grvChannel);
    	channelList.setHasFixedSize(true);
    
    	// The touch listener turns a tap into an adapter position and passes it to onChannelClick.
    	channelList.addOnItemTouchListener(new ChannelListAdapter.ChannelTouchListener(getActivity().getApplicationContext(),
                new ChannelListAdapter.ChannelTouchListener.OnChannelClickListener() {
        
                    @Override
                    public void onItemClick(View view, int position) {
                    	onChannelClick(position);
                    }
                }));

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        channelList.setLayoutManager(mLayoutManager);
        
        ChannelListAdapter.ItemSpacingDecoration spacingDecoration= adapter.new ItemSpacingDecoration(getActivity(),R.dimen.item_offset);
        channelList.addItemDecoration(spacingDecoration);
        channelList.setAdapter(adapter);
        
        emptyView = (TextView) v.findViewById(R.id.tvEmpty);
        // Visibility is decided once, at bind time, from whether the list is empty.
        emptyView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
        
        // Application.currentChannel must be non-null here. Its type is matched against title,
        // then its name against each entry.
        TiviChannel channel = Application.currentChannel;
        if(channel.getType().equals(title)){
        	// Find the position of the current channel in this list
        	int index = 0;
	        for(; index < channels.size(); index++){
	        	if(channels.get(index).getName().equals(channel.getName()))
	        		break;
        	}
        }
    }

	public void onChannelClick(int position) {
		// Set before either branch, so it holds the tapped channel whichever path follows.
		Application.currentChannel = channels.get(position);
	
		if(!playVideo){
			// The extras keys are "title", "Channel" and "Tivi". Request code 1 is the one
			// onActivityResult checks.
			Intent intent = new Intent(getActivity(), PlayChannelActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("Channel", channels.get(position));
			intent.putExtra("Tivi", tivi);
			startActivityForResult(intent, 1);
		}
		else{
			// Redraws the grid after currentChannel has changed.
			adapter.notifyDataSetChanged();
			Message msgObj = new Message();
            Bundle bb = new Bundle();
            bb.putSerializable("Channel", channels.get(position));
            msgObj.setData(bb);
            // The player is already open, so the channel goes through its handler instead of a new
            // activity. This assumes PlayChannelActivity.messageHandler is non-null.
            PlayChannelActivity.messageHandler.sendMessage(msgObj);
		}
		
		 // The ad shows when openedChannelCount % adDisplayCount == adDisplayCount - 1. For example,
		 // a count of 3 shows it at opened counts 2, 5, 8 and so on. A count of 0 throws
		 // ArithmeticException.
		 if (MainActivity_tv.adsEnabled == false && MainActivity_tv.openedChannelCount % MainActivity_tv.adDisplayCount == MainActivity_tv.adDisplayCount - 1) {
		        // Shows the loaded ad, then loads the next one in the default mode rather than
		        // rewarded video.
		        ad.showAd();
		        ad.loadAd();
		    }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 from onChannelClick refreshes the grid; resultCode and data are not
		// read.
		if(requestCode == 1){
			adapter.notifyDataSetChanged();
		}
	}
}
