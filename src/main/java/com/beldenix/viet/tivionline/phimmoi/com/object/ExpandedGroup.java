/*
 * A named group of ChannelCategory entries with a mutable expanded flag. Name and entries are set
 * once in the constructor.
 */
package com.beldenix.viet.tivionline.phimmoi.com.object;

import java.util.ArrayList;

public class ExpandedGroup {
    String name;
    ArrayList<ChannelCategory> entries;
    boolean expanded;


    public ExpandedGroup(String name, ArrayList<ChannelCategory> entries) {
        this.name = name;
        this.entries = entries;
        // Groups start expanded, unlike ScheduleGroup.
        this.expanded = true;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ChannelCategory> getEntries() {
        return entries;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
