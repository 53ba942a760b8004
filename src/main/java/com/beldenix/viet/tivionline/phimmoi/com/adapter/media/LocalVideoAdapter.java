/*
 * Shows a list of Episode entries in a RecyclerView, either as detailed rows or as thumbnail-only
 * grid cells, with the layout picked once by the constructor's viewType. onCreateViewHolder reads
 * that stored viewType to choose a layout and holder class. onBindViewHolder then fills whichever
 * holder class it receives with data from the episode at that position. Taps do not act here; they
 * are passed to two listeners set after construction, together with the holder's current adapter
 * position. Both listeners must be set before the first tap, because the click handlers call them
 * without a null check.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnImageClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewLongClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;

import java.util.List;

public class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Episode> videos;
    /**
     * Fixed for the adapter's lifetime. 1 and 2 are the only values onCreateViewHolder handles;
     * with any other value it returns a null holder.
     */
    private int viewType;
    /**
     * Gets taps on a whole row or a whole grid cell.
     */
    private OnViewLongClickListener clickListener;
    /**
     * Gets taps on the favourite and more buttons, which only linear rows have.
     */
    private OnImageClickListener actionListener;

    public LocalVideoAdapter(Context context, List<Episode> videos, int viewType) {
        this.videos = videos;
        this.context = context;
        this.viewType = viewType;
    }

    public void setClickListener(OnViewLongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setActionListener(OnImageClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The int parameter is the view type that RecyclerView passes in, here named position. It is
     * ignored because the layout comes from the viewType field. getItemViewType is not overridden,
     * so every item has the same type anyway.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // 1: linear rows, 2: grid cells
        if (viewType == 1) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the row's layout params are resolved against it.
            view = LayoutInflater.from(context).inflate(R.layout.row_linear_rv_video, parent, false);
            holder = new LinearViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.row_grid_rv_video, parent, false);
            holder = new GridViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position comes from RecyclerView and lies between 0 and getItemCount() - 1, so it
        // indexes the same list that getItemCount measures.
        Episode episode = videos.get(position);
        // Binding is chosen by holder class rather than by viewType. Grid cells show only the
        // thumbnail, loaded from the path.
        if (viewHolder instanceof LinearViewHolder) {
            LinearViewHolder holder = (LinearViewHolder) viewHolder;
            holder.titleView.setText(episode.getName());
            loadImage(holder.thumbnailView, episode.getPath());
            // The size text is worked out again from the file path on each bind, not taken from
            // the episode's stored size.
            String fileSize = FileHelper.formatSize(episode.getPath());
            holder.sizeView.setText(fileSize);
            holder.durationView.setText(episode.getDuration());

            // Both branches set an icon, so a recycled row never keeps the favourite state of the
            // episode it showed before.
            if (episode.isFavorite()) {
                holder.favoriteView.setImageResource(R.mipmap.ic_favorite);
            } else {
                holder.favoriteView.setImageResource(R.mipmap.ic_non_favorite);
            }
        }

        if (viewHolder instanceof GridViewHolder) {
            loadImage(((GridViewHolder) viewHolder).thumbnailView, episode.getPath());
        }


    }

    /**
     * Glide ties the load to context. into(view) replaces any earlier request on the same recycled
     * view, so a late image cannot land in the wrong row.
     */
    private void loadImage(ImageView view, String filePath) {
        Glide.with(context).load(filePath).into(view);
    }

    @Override
    public int getItemCount() {
        // The list is shared by reference. If the caller changes it, it must notify the adapter,
        // or the count and positions get out of step.
        return videos.size();
    }

    /**
     * Looks up the child views once per inflated row, so binding does not repeat the lookups.
     */
    class LinearViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sizeView;
        TextView durationView;
        ImageView thumbnailView;
        ImageView favoriteView;
        ImageView moreView;


        public LinearViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle_Row_Linear_Video);
            thumbnailView = (ImageView) itemView.findViewById(R.id.imv_Linear_Video);
            favoriteView = (ImageView) itemView.findViewById(R.id.imvFav_Row_Linear_Video);
            moreView = (ImageView) itemView.findViewById(R.id.imvMore_Row_Linear_Video);
            sizeView = (TextView) itemView.findViewById(R.id.tvSize_Row_Linear_Video);
            durationView = (TextView) itemView.findViewById(R.id.tvDuration_Linear_Video);
            // getAdapterPosition is read when the tap happens, not when the row is bound. A row
            // that has moved then reports its current index, and a row being removed reports
            // RecyclerView.NO_POSITION (-1).
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A plain tap on the row is reported through onViewLongClick, along with the
                    // row view.
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });

            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The favourite button is reported through onImageLongClick and the more
                    // button through onImageClick. The listener tells the two buttons apart by
                    // which method is called.
                    actionListener.onImageLongClick(favoriteView, getAdapterPosition());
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

    /**
     * Grid cells bind only a thumbnail and report only whole-cell taps, through the same listener
     * as linear rows.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;

        public GridViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.imv_Row_Grid_Video);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });
        }
    }
}
