package com.beldenix.viet.tivionline.phimmoi.com.object;

/**
 * A channel category of the menu: its name (a Tivi.KENH_* type) and its icon resource id.
 */
public class ChannelCategory {
    String name;
    int iconResId;

    public ChannelCategory(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
