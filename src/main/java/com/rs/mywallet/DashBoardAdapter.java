/*
 * Shows each DashBoardModel's title as one row of the platform's simple_list_item_1 layout. It
 * reads directly from the list it was given, which it keeps by reference.
 */
package com.rs.mywallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DashBoardAdapter extends BaseAdapter {
    Context context;
    List<DashBoardModel> list;

    public DashBoardAdapter(Context context, List<DashBoardModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. The TextView cast below works because simple_list_item_1's
        // root is a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getTitle());
        return convertView;
    }
}
