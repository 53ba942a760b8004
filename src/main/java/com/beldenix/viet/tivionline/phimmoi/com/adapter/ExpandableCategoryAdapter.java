/*
 * Feeds an expandable list a two-level menu: groups of ExpandedGroup, each holding ChannelCategory
 * entries. Group rows show the group name and an arrow icon. Child rows show the category name and
 * icon. getGroup and getChild return null and every id is 0, so callers must read data from the
 * groups list by position.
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
import com.beldenix.viet.tivionline.phimmoi.com.object.ChannelCategory;
import com.beldenix.viet.tivionline.phimmoi.com.object.ExpandedGroup;

import java.util.ArrayList;

public class ExpandableCategoryAdapter extends BaseExpandableListAdapter {
    Context context;
    ArrayList<ExpandedGroup> groups;
    int childLayout, groupLayout;
    /**
     * Overwritten on every getGroupView call. It holds the group drawn most recently, not
     * necessarily the one the user acted on.
     */
    ExpandedGroup currentGroup;

    public ExpandableCategoryAdapter(Context context, int chidLayout, int groupLayout, ArrayList<ExpandedGroup> groups) {
        this.context   = context;
        this.childLayout = chidLayout;
        this.groupLayout = groupLayout;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getEntries() must be non-null, or counting its children throws.
        return groups.get(groupPosition).getEntries().size();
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
        // A new group row is inflated on every call and convertView is ignored.
        View groupView = LayoutInflater.from(context).inflate(groupLayout, parent, false);
        TextView title = (TextView) groupView.findViewById(R.id.tvTitle);
        ImageView icExpand = (ImageView) groupView.findViewById(R.id.imgExpand);
        currentGroup = groups.get(groupPosition);
        title.setText(currentGroup.getName());
        // The arrow follows the model's isExpanded flag, not the isExpanded parameter. Whatever
        // expands or collapses a group must update that flag for the icon to change.
        if (currentGroup.isExpanded()) {
            icExpand.setImageResource(R.drawable.ic_expand_more);
        } else {
            icExpand.setImageResource(R.drawable.ic_expand_less);
        }
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child row is reused. This is safe because both the title and the icon are
        // overwritten below, so no previous category's content remains.
        if (null == convertView)
            convertView = LayoutInflater.from(context).inflate(childLayout, parent, false);

        TextView title = (TextView) convertView.findViewById(R.id.tvTitle);
        ImageView icImg = (ImageView) convertView.findViewById(R.id.ic_img);
        ChannelCategory cat = groups.get(groupPosition).getEntries().get(childPosition);
        title.setText(cat.getName());
        // getIconResId must return a valid drawable resource id, or setImageResource fails.
        icImg.setImageResource(cat.getIconResId());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
