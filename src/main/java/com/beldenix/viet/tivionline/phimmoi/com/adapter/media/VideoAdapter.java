/*
 * Lists Episode videos in a RecyclerView as linear rows or grid cells and keeps a multi-selection
 * keyed by adapter position. The constructor fixes the layout mode, and onCreateViewHolder builds
 * a linear holder for 1 and a grid holder for 2. onBindViewHolder fills the holder and colours its
 * card from the selection array that toggleSelection, selectAll and clearSelection change before
 * they call notify. getSelectedCount and getSelectedIds read that same array. Row taps, long
 * presses and icon taps go to three listener fields that the setters must fill before rows are
 * touched.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter.media;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnImageClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnItemClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewLongClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode list as linear rows or grid cells with position-based multi-selection. Linear rows also
 * show a favourite icon taken from isFavorite.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the caller passed it. Positions in the selection array index into this list, so
     * reordering it moves the selection to different videos.
     */
    private List<Episode> videos;
    private Context context;
    /**
     * Layout mode: 1 for linear rows and 2 for grid cells. The row-type argument given to
     * onCreateViewHolder is not used.
     */
    private int viewType;
    private OnViewLongClickListener clickListener;
    /**
     * Receives long presses on rows and cells through onItemClick.
     */
    private OnItemClickListener longClickListener;
    private OnImageClickListener actionListener;
    /**
     * Holds only selected positions as keys, because deselecting deletes the entry. Its size is
     * therefore the selected count.
     */
    private SparseBooleanArray selectedItems;

    public VideoAdapter(Context context, List<Episode> videos, int viewType) {
        this.videos = videos;
        this.context = context;
        this.viewType = viewType;
        selectedItems = new SparseBooleanArray();
    }

    public void setOnItemClickListener(OnViewLongClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemActionListener(OnImageClickListener listener) {
        this.actionListener = listener;
    }

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (this.viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_linear_rv_video, parent, false);
            holder = new LinearVideoHolder(view);
        } else if (this.viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_grid_rv_video, parent, false);
            holder = new GridVideoHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Episode video = videos.get(position);

        // The two instanceof checks are separate ifs, and each holder class passes only one of
        // them.
        if (holder instanceof LinearVideoHolder) {
            LinearVideoHolder lVideoHolder = (LinearVideoHolder) holder;
            lVideoHolder.titleView.setText(video.getName());
            // getPath serves as both the Glide image source and the FileHelper.formatSize input.
            loadImage(lVideoHolder.thumbView, video.getPath());
            String size = FileHelper.formatSize(video.getPath());
            lVideoHolder.sizeView.setText(size);
            lVideoHolder.durationView.setText(video.getDuration());
            // Both branches set the icon so a recycled row shows the current entry's favourite
            // state, not the previous one's.
            if (video.isFavorite()) lVideoHolder.favView.setImageResource(R.mipmap.ic_favorite);
            else lVideoHolder.favView.setImageResource(R.mipmap.ic_non_favorite);

            // The selection colour is reapplied on every bind for the same reason, because the
            // card is shared across positions as rows are recycled.
            if (selectedItems.get(position, false)) {
                lVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_Select));
            } else {
                lVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_nonSelect));
            }
        }

        if (holder instanceof GridVideoHolder) {
            GridVideoHolder gVideoHolder = (GridVideoHolder) holder;
            // Grid cells bind only the thumbnail and the selection colour.
            loadImage(gVideoHolder.imageView, video.getPath());

            if (selectedItems.get(position, false)) {
                gVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_Select));
            } else {
                gVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_nonSelect));
            }
        }
    }

    private void loadImage(ImageView imageView, String path) {
        // Glide loads asynchronously into the view, and a later load into the same recycled view
        // replaces the earlier request.
        Glide
                .with(context)
                .load(path)
                .into(imageView);
    }

    /**
     * A position that is selected is deleted and one that is not is stored as true. Two toggles of
     * the same position therefore leave the selection as it was. Only that row is rebound.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * With seven videos this stores keys 0 to 6, and getSelectedCount then returns 7. All rows are
     * rebound so every card takes the selected colour.
     */
    public void selectAll() {
        for (int i = 0; i < videos.size(); i++) {
            selectedItems.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Empties the array and rebinds every row, so every card returns to color_nonSelect.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Builds the list from the array's keys in index order, which SparseBooleanArray keeps
     * ascending. For example, selecting 5, 0 and 2 gives [0, 2, 5].
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.add(selectedItems.keyAt(i));
        }

        return ids;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Grid cell, with a thumbnail inside a card for the selection colour.
     */
    class GridVideoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView cardView;

        public GridVideoHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imv_Row_Grid_Video);
            cardView = (CardView) itemView.findViewById(R.id.cardview_grid);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemClick(itemView, getAdapterPosition());
                    // Returning true marks the long press as handled, so the view does not report
                    // a click for the same touch.
                    return true;
                }
            });
        }
    }

    /**
     * Linear row, with a thumbnail, title, size, duration, favourite icon and more icon inside a
     * card.
     */
    class LinearVideoHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbView;
        ImageView favView;
        ImageView moreView;
        TextView sizeView;
        TextView durationView;
        CardView cardView;

        public LinearVideoHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle_Row_Linear_Video);
            thumbView = (ImageView) itemView.findViewById(R.id.imv_Linear_Video);
            favView = (ImageView) itemView.findViewById(R.id.imvFav_Row_Linear_Video);
            moreView = (ImageView) itemView.findViewById(R.id.imvMore_Row_Linear_Video);
            sizeView = (TextView) itemView.findViewById(R.id.tvSize_Row_Linear_Video);
            durationView = (TextView) itemView.findViewById(R.id.tvDuration_Linear_Video);
            cardView = (CardView) itemView.findViewById(R.id.cardview_linear);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemClick(itemView, getAdapterPosition());
                    return true;
                }
            });

            favView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The favourite icon reports through onImageLongClick, which separates it from
                    // the more icon's onImageClick on the same listener.
                    actionListener.onImageLongClick(favView, getAdapterPosition());
                }
            });

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The more icon's own click listener handles its taps, so they are not
                    // reported as row taps.
                    actionListener.onImageClick(moreView, getAdapterPosition());
                }
            });
        }
    }
}
