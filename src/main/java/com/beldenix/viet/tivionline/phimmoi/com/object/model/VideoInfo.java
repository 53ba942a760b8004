package com.beldenix.viet.tivionline.phimmoi.com.object.model;

import java.util.List;

/**
 * One drawer group: title is the header, tags the child labels and episodeNumbers the icon
 * resource id of each child at the same index.
 */
public class VideoInfo {
    private String title;
    private List<String> tags;
    private List<Integer> episodeNumbers;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<Integer> getEpisodeNumbers() {
        return episodeNumbers;
    }

    public void setEpisodeNumbers(List<Integer> episodeNumbers) {
        this.episodeNumbers = episodeNumbers;
    }
}
