package com.beldenix.viet.tivionline.phimmoi.com.object.model;

import java.util.List;

/**
 * One drawer group: title is the header, labels the child labels and iconIds the icon
 * resource id of each child at the same index.
 */
public class VideoInfo {
    private String title;
    private List<String> labels;
    private List<Integer> iconIds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<Integer> getIconIds() {
        return iconIds;
    }

    public void setIconIds(List<Integer> iconIds) {
        this.iconIds = iconIds;
    }
}
