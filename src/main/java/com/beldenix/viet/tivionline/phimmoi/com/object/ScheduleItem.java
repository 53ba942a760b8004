/*
 * Holds one schedule entry as a time string and an info string, serializable so it can be stored
 * with a channel. groupByTimeOfDay sorts a list into three fixed groups by the hour in the first
 * two characters of each time.
 */
package com.beldenix.viet.tivionline.phimmoi.com.object;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleItem implements Serializable {
    String time;
    String info;

    public ScheduleItem(String time, String info) {
        this.time = time;
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public String getInfo() {
        return info;
    }

    public static ArrayList<ScheduleGroup> groupByTimeOfDay(ArrayList<ScheduleItem> lstInput) {
        ArrayList<ScheduleGroup> lstGroupSchedule = new ArrayList<>();
        ArrayList<ScheduleItem> listMorning = new ArrayList<>();
        ArrayList<ScheduleItem> listNood = new ArrayList<>();
        ArrayList<ScheduleItem> listNight = new ArrayList<>();

        // Groups are created before the loop around the same lists the loop fills. Their order is
        // therefore always 0–11, 12–17, then 18–23.
        lstGroupSchedule.add(new ScheduleGroup("Sáng", listMorning));
        lstGroupSchedule.add(new ScheduleGroup("Trưa", listNood));
        lstGroupSchedule.add(new ScheduleGroup("Tối", listNight));
        for (int i = 0; i < lstInput.size(); i++) {
            ScheduleItem tmpScheduleItem = lstInput.get(i);
            String timeOfDay = tmpScheduleItem.getTime();
            // An empty time stops the scan, so items after it are not grouped.
            if (timeOfDay.equals("")) {
                break;
            }
            // Time must start with two digits. For example, "07:30" gives 7 and goes to the first
            // group, "18:05" goes to the third, and a non-numeric prefix throws
            // NumberFormatException.
            int hours = Integer.parseInt(timeOfDay.substring(0, 2));
            if (hours >= 0 && hours < 12) {
                listMorning.add(tmpScheduleItem);
            } else if (hours >= 12 && hours < 18) {
                listNood.add(tmpScheduleItem);
            } else if (hours >= 18 && hours <= 23) {
                listNight.add(tmpScheduleItem);
            }
        }
        // Empty groups get a placeholder entry
        if (listMorning.size() == 0) {
            listMorning.add(new ScheduleItem("", "Không có dữ liệu"));
        }
        if (listNood.size() == 0) {
            listNood.add(new ScheduleItem("", "Không có dữ liệu"));
        }
        if (listNight.size() == 0) {
            listNight.add(new ScheduleItem("", "Không có dữ liệu"));
        }
        return lstGroupSchedule;
    }
}
