package com.beldenix.viet.tivionline.phimmoi.com.object.model;

/**
 * One file-system entry found by the scan tasks: name is the file name, path the absolute path and
 * size the size in bytes (a folder's item count for folders).
 */
public class Episode {
    private String path;
    private String name;
    private String duration;
    private long size;
    private boolean video;
    private boolean folder;
    private boolean favorite;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
