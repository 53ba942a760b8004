/*
 * A named group of schedule items with a mutable expanded flag.
 */
package com.beldenix.viet.tivionline.phimmoi.com.object;

import java.util.ArrayList;

public class ScheduleGroup {
    String name;
    ArrayList<ScheduleItem> schedule;
    boolean expanded;


    public ScheduleGroup(String name, ArrayList<ScheduleItem> schedule) {
        this.name = name;
        // The list is stored by reference, so items added to it later still appear in the group.
        this.schedule = schedule;
        // Groups start collapsed.
        this.expanded = false;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ScheduleItem> getSchedule() {
        return schedule;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
