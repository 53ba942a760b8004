package com.beldenix.viet.tivionline.phimmoi.com.object.model;

/**
 * One breadcrumb entry of the folder browser: the shown name and the folder path.
 */
public class ChannelLink {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
