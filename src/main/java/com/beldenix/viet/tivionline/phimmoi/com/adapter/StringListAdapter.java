/*
 * Lists strings in rows of the given layout, putting each string into tvTitle and giving the row
 * at selectedIndex the selected background colour.
 */
package com.beldenix.viet.tivionline.phimmoi.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldenix.viet.tivionline.phimmoi.com.R;

import java.util.ArrayList;

public class StringListAdapter extends ArrayAdapter<String>{
    ArrayList<String> items;
    Context context;
    int layoutRes;
    /**
     * Fixed at construction. A value outside 0 to size-1, such as -1, highlights no row.
     */
    int selectedIndex;

    public StringListAdapter(Context context, int resource, ArrayList<String> objects, int selectIdx) {
        super(context, resource, objects);
        this.context = context;
        this.layoutRes = resource;
        this.items = objects;
        this.selectedIndex = selectIdx;
    }

    @Override
    public int getCount() {
        // The count comes from the same list that was handed to the superclass.
        return items.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Each row is inflated fresh, so unselected rows never need their background reset.
        View rowView = LayoutInflater.from(context).inflate(layoutRes,parent,false);
        if (selectedIndex==position)
            rowView.setBackgroundColor(context.getResources().getColor(R.color.color_bottomsheet_selected));
        TextView tvTitle = (TextView)rowView.findViewById(R.id.tvTitle);
        tvTitle.setText(items.get(position));
        return rowView;
    }
}
