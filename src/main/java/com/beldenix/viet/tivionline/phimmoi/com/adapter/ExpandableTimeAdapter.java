/*
 * Shows a schedule as an expandable list. Each ScheduleGroup is a title row with an arrow icon,
 * and each ScheduleItem under it is a row with its time and info text. Group and child rows are
 * inflated fresh on every call, and getGroup, getChild and the ids give no data. Callers must work
 * from the groups list by position.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.object.ScheduleGroup;
import com.beldenix.viet.tivionline.phimmoi.com.object.ScheduleItem;

import java.util.ArrayList;

public class ExpandableTimeAdapter extends BaseExpandableListAdapter {
    Context context;
    ArrayList<ScheduleGroup> groups;
    int groupLayout, childLayout;

    /**
     * childLayout comes before groupLayout in the argument order, so swapping them would inflate
     * the wrong layouts.
     */
    public ExpandableTimeAdapter(Context context, int childLayout, int groupLayout, ArrayList<ScheduleGroup> groups) {
        this.context   = context;
        this.childLayout = childLayout;
        this.groupLayout = groupLayout;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getSchedule() must be non-null, or counting its children throws.
        return groups.get(groupPosition).getSchedule().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so every group row is newly inflated.
        View groupView = LayoutInflater.from(context).inflate(groupLayout, parent, false);
        TextView title = (TextView) groupView.findViewById(R.id.tvTitle);
        title.setText(groups.get(groupPosition).getName());
        ImageView icExpand = (ImageView) groupView.findViewById(R.id.imgExpand);
        // The arrow reflects the group's stored isExpanded flag rather than the isExpanded
        // parameter. Code that expands or collapses a group must keep that flag in step.
        if (groups.get(groupPosition).isExpanded()) {
            icExpand.setImageResource(R.drawable.ic_expand_more);
        } else {
            icExpand.setImageResource(R.drawable.ic_expand_less);
        }
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row per child means no recycled content can leak in, at the cost of an inflate
        // for every row drawn.
        View childView = LayoutInflater.from(context).inflate(childLayout, parent, false);
        TextView tvTime = (TextView) childView.findViewById(R.id.tvTime);
        TextView tvInfo = (TextView) childView.findViewById(R.id.tvInfo);
        // The time and info strings are copied straight from the ScheduleItem at this group and
        // child position.
        ScheduleItem item = groups.get(groupPosition).getSchedule().get(childPosition);
        tvTime.setText(item.getTime());
        tvInfo.setText(item.getInfo());
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
