/*
 * Shows a list of TiviChannel objects as RecyclerView rows, each with a logo loaded from a URL and
 * a check mark on the row whose name matches the app-wide current channel. onCreateViewHolder and
 * onBindViewHolder hand off to createChannelViewHolder and bindChannel. The nested touch listener
 * watches the RecyclerView's touches and reports single taps on a row, with its adapter position,
 * to a callback. The nested decoration pads every side of each item by the same pixel amount.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.object.TiviChannel;
import com.beldenix.viet.tivionline.phimmoi.com.root.Application;

import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show up here. A
	 * null list makes getItemCount throw.
	 */
	List<TiviChannel> channels;
	
	@Override
	public ChannelViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int viewType) {
		return createChannelViewHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(ChannelViewHolder channelViewHolder, int i) {
		bindChannel(channelViewHolder, i);
	}
	
	public ChannelListAdapter(List<TiviChannel> channels) {
		this.channels = channels;
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}
	
	/**
	 * The logo loads asynchronously, with default_img shown until it arrives. Both
	 * channel.getName() and Application.currentChannel must be non-null, or the comparison throws.
	 */
	public void bindChannel(ChannelViewHolder item, int position) {
		TiviChannel channel = channels.get(position);
		final ImageView ivLogo = item.logoView;
        ImageView ivCheck = item.checkView;
        UrlImageViewHelper.setUrlDrawable(ivLogo , channel.getLogo(), R.drawable.default_img);
        // Both branches are needed because rows are recycled: a row that showed the check for one
        // channel must hide it when it is rebound to another.
        if (true == channel.getName().equals(Application.currentChannel.getName())) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }
	}
	
	public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself. The parent is still
		// passed so the row's layout params are applied.
		View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.row_channel, parent, false);
        return new ChannelViewHolder(itemView);
    }
	
	/**
	 * Looks up the logo and check views once per inflated row, so binding does not search the view
	 * tree again.
	 */
	public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        protected ImageView logoView;
        protected ImageView checkView;
		
		public ChannelViewHolder(View itemView) {
            super(itemView);
            this.logoView = (ImageView) itemView
                    .findViewById(R.id.imgLogo);
            this.checkView = (ImageView) itemView
                    .findViewById(R.id.imgCheckChannel);
		}
	}
	
	/**
     * Intercepts touch events fired on the @{link RecyclerView} to see if any
     * of its children were clicked.
     */
    public static class ChannelTouchListener implements RecyclerView.OnItemTouchListener {
        private OnChannelClickListener listener;
        GestureDetector gestureDetector;

        public interface OnChannelClickListener {
            public void onItemClick(View view, int position);
        }

        public ChannelTouchListener(final Context context,
                final OnChannelClickListener listener) {
            this.listener = listener;
            // The detector serves only to recognise a completed single tap among the raw touch
            // events.
            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent motionEvent) {
                            return true;
                        }

						
                    });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * This is left empty because onInterceptTouchEvent always returns false, so the
         * RecyclerView never routes the rest of a touch stream here.
         */
        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {


        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView,
                MotionEvent motionEvent) {
            // The child view is found at the touch point. The position passed to the listener can
            // be RecyclerView.NO_POSITION (-1) if the child is no longer bound. Returning false
            // leaves scrolling and the children's own touch handling unaffected.
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(),
                    motionEvent.getY());
            if (childView != null && listener != null
                    && gestureDetector.onTouchEvent(motionEvent)) {
                listener.onItemClick(childView,
                        recyclerView.getChildAdapterPosition(childView));
            }
            return false;
        }

    }
    
    /**
     * Item Decoration Type that adds margins between items determined by a
     * given pixel size.
     */
    public class ItemSpacingDecoration extends
            RecyclerView.ItemDecoration {
        /**
         * Measured in pixels.
         */
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        public ItemSpacingDecoration(Context context, int spacingRes) {
            // getDimensionPixelSize turns the dimension resource into whole pixels.
            this(context.getResources().getDimensionPixelSize(spacingRes));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets spacing on all four sides, so adjacent items end up twice as far
            // apart as the outer edge. For example, a spacing of 8 gives 16 px between neighbours
            // and 8 px at the list border.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
