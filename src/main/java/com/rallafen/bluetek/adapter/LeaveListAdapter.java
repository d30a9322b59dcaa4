/*
 * Lists leave types, one row each with the type code and type name from the caller's leave
 * records. getView inflates the row once, keeps both text views in a ViewHolder tag, and on every
 * bind clears each view before writing the non-empty value without a label.
 */
package com.rallafen.bluetek.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.LeavePojo;

import java.util.ArrayList;

public class LeaveListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LeavePojo> leavePojo;
    private int layoutResourceId;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public LeaveListAdapter(Context context, int layoutResourceId, ArrayList<LeavePojo> leavePojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.leavePojo = leavePojo;
    }

    static class ViewHolder {
        TextView tvLeaveCode;
        TextView tvLeaveName;
    }

    @Override
    public int getCount() {
        return leavePojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the leave record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvLeaveCode = (TextView) convertView.findViewById(R.id.tv_leave_code);
            holder.tvLeaveName = (TextView) convertView.findViewById(R.id.tv_leave_name);


            // Storing the holder on the row lets a recycled row skip its two lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        System.out.println("Size of the Array List" + leavePojo.size());
        // A null type code prints as "null"; the checks below skip it.
        System.out.println("Adpter Holiday" + leavePojo.get(position).getLTypeCode());
        // Each text is cleared first, so a recycled row keeps no old text for a null or empty field.
        holder.tvLeaveCode.setText("");
        if (leavePojo.get(position).getLTypeCode() != null && leavePojo.get(position).getLTypeCode().length() > 0) {
            // The empty-string prefix writes the code as it is, so a code "CL" shows as "CL".
            holder.tvLeaveCode.setText("" + leavePojo.get(position).getLTypeCode().toString());
        }
        holder.tvLeaveName.setText("");
        if (leavePojo.get(position).getLTypeName() != null && leavePojo.get(position).getLTypeName().length() > 0) {
            holder.tvLeaveName.setText("" + leavePojo.get(position).getLTypeName().toString());
        }

        return convertView;


    }
}
