/*
 * Shows Episode videos as linear rows (mode 1) or grid cells (mode 2) and keeps a multi-selection
 * keyed by adapter position. toggleSelection, selectAll and clearSelection change a
 * SparseBooleanArray and then call notify. onBindViewHolder then colours each card with
 * color_Select or color_nonSelect. getSelectedCount and getSelectedIds read that same array, so
 * the selection follows positions rather than Episode objects. Row taps, long presses and icon
 * taps are forwarded to three listener fields that the setters fill.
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

public class SelectableVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Episode> videos;
    private Context context;
    /**
     * Layout mode: 1 builds linear rows and 2 builds grid cells. The row-type argument given to
     * onCreateViewHolder is not used.
     */
    private int viewType;
    private OnViewLongClickListener clickListener;
    private OnItemClickListener longClickListener;
    private OnImageClickListener actionListener;
    /**
     * Keys are adapter positions, and only selected positions are stored, because deselecting
     * deletes the key instead of storing false. size() is therefore the number of selected items.
     */
    private SparseBooleanArray selectedItems;

    public SelectableVideoAdapter(Context context, List<Episode> videos, int viewType) {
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

        // Each holder class matches only one of the two instanceof checks, so exactly one block
        // runs for any holder built by onCreateViewHolder.
        if (holder instanceof LinearVideoHolder) {
            LinearVideoHolder lVideoHolder = (LinearVideoHolder) holder;
            // The same getPath value goes to Glide as the image source and to
            // FileHelper.formatSize for the size text.
            lVideoHolder.titleView.setText(video.getName());
            loadImage(lVideoHolder.thumbView, video.getPath());
            String size = FileHelper.formatSize(video.getPath());
            lVideoHolder.sizeView.setText(size);
            lVideoHolder.durationView.setText(video.getDuration());
            // The colour is set in both branches so a recycled card does not keep the selection
            // colour of the position it showed before.
            if (selectedItems.get(position, false)) {
                lVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_Select));
            } else {
                lVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_nonSelect));
            }
        }

        if (holder instanceof GridVideoHolder) {
            GridVideoHolder gVideoHolder = (GridVideoHolder) holder;
            loadImage(gVideoHolder.imageView, video.getPath());

            if (selectedItems.get(position, false)) {
                gVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_Select));
            } else {
                gVideoHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.color_nonSelect));
            }
        }
    }

    private void loadImage(ImageView imageView, String path) {
        Glide
                .with(context)
                .load(path)
                .into(imageView);
    }

    /**
     * For example, toggling 4 on an empty selection stores 4=true, and toggling 4 again deletes
     * the key, so getSelectedCount goes from 1 to 0. notifyItemChanged rebinds only that row so
     * its colour updates.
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
     * Stores every position from 0 to videos.size()-1, so with five videos the selected count
     * becomes 5. Every row changes, so the whole list is rebound.
     */
    public void selectAll() {
        for (int i = 0; i < videos.size(); i++) {
            selectedItems.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Removes every key, so getSelectedCount returns 0 and getSelectedIds returns an empty
        // list.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns positions rather than Episode ids, in ascending order because SparseBooleanArray
     * keeps its keys sorted. For example, selecting 3 and then 1 gives [1, 3].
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
     * Grid cell: a thumbnail inside a card whose background shows the selection state.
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
                    // Returning true consumes the long press, so the view does not also report it
                    // as a click.
                    return true;
                }
            });
        }
    }

    /**
     * Linear row with a thumbnail, title, size, duration and two icons. Its card background shows
     * the selection state.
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
                    // A favourite tap is sent through onImageLongClick and a more tap through
                    // onImageClick, both with the position read at tap time.
                    actionListener.onImageLongClick(favView, getAdapterPosition());
                }
            });

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onImageClick(moreView, getAdapterPosition());
                }
            });
        }
    }
}
