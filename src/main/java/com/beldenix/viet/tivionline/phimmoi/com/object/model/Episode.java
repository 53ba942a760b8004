package com.beldenix.viet.tivionline.phimmoi.com.object.model;

/**
 * One file-system entry found by the scan tasks: link holds the file name, title the absolute path,
 * timestamp the size in bytes (a folder's item count for folders), hd marks a video file, live a
 * folder, and subscribed a favorite.
 */
public class Episode {
    private String title;
    private String link;
    private String duration;
    private long timestamp;
    private boolean hd;
    private boolean live;
    private boolean subscribed;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isHd() {
        return hd;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
