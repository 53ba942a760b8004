/*
 * Shows the segments of a path as rows in a RecyclerView, with one ChannelLink name per row and a
 * trailing icon on every row except the last. A tap reports its position to the listener given to
 * setOnPathClickListener, and that listener must be set before any row is tapped.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.ChannelLink;

import java.util.List;

public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathHolder> {
    /**
     * Ordered from the first segment to the last. The last index decides which row hides its icon.
     */
    private List<ChannelLink> paths;
    private Context context;
    private OnViewClickListener listener;

    public PathAdapter(Context context, List<ChannelLink> paths) {
        this.paths = paths;
        this.context = context;
    }

    public void setOnPathClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PathHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so the viewType argument is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.row_path_folder, parent, false);
        return new PathHolder(view);
    }

    @Override
    public void onBindViewHolder(PathHolder holder, int position) {
        String name = paths.get(position).getName();
        holder.titleView.setText(name);

        // No icon after the last path segment
        if (position == paths.size() - 1) {
            holder.thumbView.setVisibility(View.GONE);
        } else {
            // The icon is made visible again in this branch because a recycled holder may come
            // from the last position, where it was hidden. For example, with three segments, rows
            // 0 and 1 show the icon and row 2 hides it.
            holder.thumbView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class PathHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbView;

        public PathHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle_Path);
            thumbView = (ImageView) itemView.findViewById(R.id.imv_Path);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it reflects any inserts or removals
                    // made since the row was bound.
                    listener.onViewClick(itemView, getAdapterPosition());
                }
            });
        }
    }
}
