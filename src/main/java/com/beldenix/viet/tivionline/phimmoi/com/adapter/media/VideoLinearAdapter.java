/*
 * Shows a list of Episode entries as linear rows with title, thumbnail, size, duration, favourite
 * icon and a more button, using a single holder type. The RecyclerView overrides only forward to
 * createLinearViewHolder and bindLinearViewHolder, so the actual work sits in those two public
 * methods. Taps are passed, with the row's current adapter position, to two listeners set after
 * construction. Those listeners must be set before the user can tap, because the click handlers
 * call them without a null check.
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

public class VideoLinearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Episode> videos;
    /**
     * Gets taps on the whole row.
     */
    private OnViewLongClickListener videoClickListener;
    /**
     * Gets taps on the favourite button through onImageLongClick and on the more button through
     * onImageClick.
     */
    private OnImageClickListener actionListener;

    public VideoLinearAdapter(Context context, List<Episode> videos) {
        this.videos = videos;
        this.context = context;
    }

    public void setVideoClickListener(OnViewLongClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setActionListener(OnImageClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * position is not used. Every row inflates the same layout, and parent is passed with
     * attachToRoot false so the RecyclerView attaches the row itself.
     */
    public LinearViewHolder createLinearViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_linear_rv_video, parent, false);
        LinearViewHolder holder = new LinearViewHolder(view);
        return holder;
    }

    /**
     * Episodes built by the scan tasks carry the file name and the absolute path. The row text
     * comes from getName while the thumbnail and size come from getPath.
     */
    public void bindLinearViewHolder(LinearViewHolder holder, int position) {
        Episode episode = videos.get(position);
        holder.titleView.setText(episode.getName());
        loadImage(holder.thumbnailView, episode.getPath());
        String fileSize = FileHelper.formatSize(episode.getPath());
        holder.sizeView.setText(fileSize);
        holder.durationView.setText(episode.getDuration());

        // Both branches set an icon, so a recycled row never keeps the favourite icon of the
        // episode it showed before.
        if (episode.isFavorite()) {
            holder.favoriteView.setImageResource(R.mipmap.ic_favorite);
        } else {
            holder.favoriteView.setImageResource(R.mipmap.ic_non_favorite);
        }
    }

    /**
     * into(view) cancels any earlier Glide request on this recycled view before it starts the new
     * load.
     */
    private void loadImage(ImageView view, String filePath) {
        Glide.with(context).load(filePath).into(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates LinearViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindLinearViewHolder((LinearViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createLinearViewHolder(parent, position);
    }

    /**
     * The list is shared by reference. If the caller edits it, it must notify the adapter so the
     * count and the bound rows agree.
     */
    @Override
    public int getItemCount() {
        return videos.size();
    }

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
            // getAdapterPosition is read at tap time. It gives RecyclerView.NO_POSITION (-1) when
            // the row is being removed, and the listener receives that value unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoClickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });

            // The favourite button and the more button call different listener methods, so the
            // listener can tell which one was tapped.
            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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


}
