package com.beldenix.viet.tivionline.phimmoi.com.object.model;

/**
 * One breadcrumb entry of the folder browser: the shown name and the folder path in url.
 */
public class ChannelLink {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
