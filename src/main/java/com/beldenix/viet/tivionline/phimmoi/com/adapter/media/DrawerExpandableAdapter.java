/*
 * Feeds an ExpandableListView from a list of VideoInfo entries, with one group per entry and one
 * child per label. Group rows inflate row_header_drawer and child rows inflate row_drawer, and
 * both reuse convertView when the list offers one. Each time a header is drawn, its group is
 * expanded as well. A child row takes its label and its icon resource id from the same index of
 * the group's two lists, so those lists must line up.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.VideoInfo;

import java.util.List;

/**
 * One group per VideoInfo: its getTitle is the header, its getLabels are the child labels, and
 * getIconIds at the same index supplies each child's icon resource.
 */
public class DrawerExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held as the caller passed it, not copied; every count, item and view is read from it at the
     * time of the call.
     */
    private List<VideoInfo> groups;

    public DrawerExpandableAdapter(Context context, List<VideoInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null label list counts as zero children, so that group shows only its header. For
        // example, a group with three labels reports 3 and gets child positions 0, 1 and 2.
        return groups.get(i).getLabels() == null ? 0 : groups.get(i).getLabels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLabels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions as well, and hasStableIds below tells the list view to
        // treat them as fixed identities.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they stay stable only while groups and labels keep their
        // order.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_header_drawer, parent, false);
        }

        // Keep every group expanded
        ExpandableListView eLV = (ExpandableListView) parent;
        // The cast needs the parent handed to getGroupView to be the ExpandableListView itself.
        // Expanding here, during the bind, means a group cannot stay collapsed while its header is
        // on screen.
        eLV.expandGroup(groupPosition);

        String title = groups.get(groupPosition).getTitle();

        TextView tvHeader = (TextView) convertView.findViewById(R.id.tvHeader_Drawer);
        // The header TextView is made non-focusable so it does not take focus away from its row.
        tvHeader.setFocusable(false);
        tvHeader.setText(title);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_drawer, parent, false);
        }

        TextView tvChild = (TextView) convertView.findViewById(R.id.tvChild_Drawer);
        ImageView imvDrawer = (ImageView) convertView.findViewById(R.id.imv_Child_Drawer);

        // getIconIds must hold at least as many entries as getLabels, each a drawable
        // resource id.
        int resId = groups.get(groupPosition).getIconIds().get(childPosition);
        // Text and icon are both set on every bind, because a recycled convertView still shows the
        // previous child's label and image.
        tvChild.setText(groups.get(groupPosition).getLabels().get(childPosition));
        imvDrawer.setImageResource(resId);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so the list view's child click handling applies to
        // every row.
        return true;
    }
}
