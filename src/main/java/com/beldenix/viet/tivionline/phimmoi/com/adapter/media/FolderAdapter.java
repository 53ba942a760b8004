/*
 * Shows a mixed list of Episode entries, folders and videos, in a RecyclerView as either linear
 * rows or grid cells. getItemViewType gives each position type 0 for a folder or 1 for a video.
 * onCreateViewHolder combines that type with the layout mode fixed in the constructor to choose
 * one of four holders and layouts. onBindViewHolder then fills the holder through the same two-way
 * split, choosing by the holder's class. Taps are handed to the two listener fields, which the
 * setters must fill before any row is tapped, because each holder calls them directly.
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
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnImageClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewLongClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import java.util.List;

/**
 * One Episode list holds both folders and videos, and isFolder decides the row a position gets. A
 * constructor viewType of 1 gives linear rows; any other value gives grid cells.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position on every call and kept as the caller passed it, so the item count and row
     * types follow any change to this list.
     */
    private List<Episode> folders;
    private Context context;
    /**
     * Layout mode: 1 gives linear rows and any other value gives grid cells. No method in this
     * class changes it after construction.
     */
    private int viewType;
    /**
     * Receives taps on whole rows and cells, for folders and videos alike, through
     * onViewLongClick.
     */
    private OnViewLongClickListener clickListener;
    /**
     * Receives taps on the more icon through onImageClick, and taps on the favourite icon of
     * linear video rows through onImageLongClick.
     */
    private OnImageClickListener actionListener;

    public FolderAdapter(Context context, List<Episode> folders, int viewType) {
        this.folders = folders;
        this.context = context;
        this.viewType = viewType;
    }

    public void setOnItemClickListener(OnViewLongClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemActionListener(OnImageClickListener listener) {
        this.actionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches of each if below assign a holder, so the null set here is never returned.
        RecyclerView.ViewHolder holder = null;

        // this.viewType is the layout mode, while the parameter viewType is the row type from
        // getItemViewType. For example, in mode 1 a folder at position 2 has row type 0, which
        // gives a FolderHolder built from row_linear_folder_folder.
        if (this.viewType == 1) {
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.row_linear_folder_folder, parent, false);
                holder = new FolderHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.row_linear_video_folder, parent, false);
                holder = new LinearFolderHolder(view);
            }
        } else {
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.row_grid_folder_folder, parent, false);
                holder = new GridFolderHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.row_grid_video_folder, parent, false);
                holder = new GridVideoFolderHolder(view);
            }
        }

        return holder;
    }

    // 0 for folders, 1 for videos
    @Override
    public int getItemViewType(int position) {
        return isFolder(position) ? 0 : 1;
    }

    /**
     * True when the entry at this position is a folder.
     */
    private boolean isFolder(int position) {
        // The folder flag is read from the entry on every call, and no type is cached in the
        // adapter.
        return folders.get(position).isFolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Episode video = folders.get(position);
        // The branch is picked again from the layout mode and the holder's class, which matches
        // what onCreateViewHolder built for this position's row type.
        if (viewType == 1) {
            if (holder instanceof FolderHolder) {
                FolderHolder folderHolder = (FolderHolder) holder;
                folderHolder.titleView.setText(video.getName());
                // A folder's size is its item count; for example, 3 becomes "3
                // item".
                folderHolder.sizeView.setText(video.getSize() + " item");
            } else {
                LinearFolderHolder linearFolderHolder = (LinearFolderHolder) holder;
                linearFolderHolder.titleView.setText(video.getName());
                // getPath is both the Glide image source and the input to FileHelper.formatSize.
                loadImage(linearFolderHolder.thumbView, video.getPath());
                String size = FileHelper.formatSize(video.getPath());
                linearFolderHolder.sizeView.setText(size);
                // The duration text is set from getDuration exactly as the entry returns it.
                linearFolderHolder.durationView.setText(video.getDuration());
                // Both branches set an icon, so a recycled row never keeps the favourite state of
                // the entry it showed before.
                if (video.isFavorite()) linearFolderHolder.favView.setImageResource(R.mipmap.ic_favorite);
                else linearFolderHolder.favView.setImageResource(R.mipmap.ic_non_favorite);
            }
        } else {
            if (holder instanceof GridFolderHolder) {
                GridFolderHolder gridFolderHolder = (GridFolderHolder) holder;
                // Grid folder cells show only the name. The item count appears only in linear
                // folder rows.
                gridFolderHolder.titleView.setText(video.getName());
            } else {
                GridVideoFolderHolder gridVideoFolderHolder = (GridVideoFolderHolder) holder;
                // Grid video cells show only the thumbnail, with no title, size or duration.
                loadImage(gridVideoFolderHolder.imageView, video.getPath());
            }
        }
    }

    private void loadImage(ImageView imageView, String path) {
        // Glide loads the image asynchronously. When a recycled view is given a new path, Glide
        // replaces the earlier request on that same view.
        Glide
                .with(context)
                .load(path)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Linear folder row, with a title, an item count and a more icon.
     */
    class FolderHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView moreView;
        TextView sizeView;

        public FolderHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle_folder);
            moreView = (ImageView) itemView.findViewById(R.id.imvMore_Linear_folder_Folder);
            sizeView = (TextView) itemView.findViewById(R.id.tvSize_Row_Linear_Folder);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A plain tap on the row goes to onViewLongClick, together with the row view
                    // and the position read at tap time. getAdapterPosition can return
                    // RecyclerView.NO_POSITION (-1) while the item is being removed.
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The more icon has its own click listener, so tapping it is reported through
                    // onImageClick instead of as a row tap.
                    actionListener.onImageClick(moreView, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Linear video row, with a thumbnail, title, size, duration, favourite icon and more icon.
     */
    class LinearFolderHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbView;
        ImageView favView;
        ImageView moreView;
        TextView sizeView;
        TextView durationView;

        public LinearFolderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle_Row_Linear_Folder);
            thumbView = (ImageView) itemView.findViewById(R.id.imv_Linear_Folder);
            favView = (ImageView) itemView.findViewById(R.id.imvFav_Row_Linear_Folder);
            moreView = (ImageView) itemView.findViewById(R.id.imvMore_Row_Linear_Folder);
            sizeView = (TextView) itemView.findViewById(R.id.tvSize_Row_Linear_Folder);
            durationView = (TextView) itemView.findViewById(R.id.tvDuration_Linear_Folder);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });

            favView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The favourite tap goes to onImageLongClick and the more tap goes to
                    // onImageClick, so the listener tells the two icons apart by which method is
                    // called.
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

    /**
     * Grid folder cell, holding only a title and a tap handler.
     */
    class GridFolderHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public GridFolderHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle_folder_grid);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Grid video cell, holding only a thumbnail and a tap handler.
     */
    class GridVideoFolderHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GridVideoFolderHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imv_video_grid_folder);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onViewLongClick(itemView, getAdapterPosition());
                }
            });
        }
    }
}
