/*
 * Binds a list of GPS reports to list rows, one report per row, with four texts: employee code,
 * employee name, report time and location. A list view calls getCount for the row count and
 * getView for each visible row. getView inflates the row layout once, keeps its four text views in
 * a ViewHolder tag, and reuses them when a row view is recycled. The adapter stores the caller's
 * list itself and reads it on every call, so counts and texts follow that list.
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
import com.rallafen.bluetek.data.GPSReportPojo;

import java.util.ArrayList;

public class GPSListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GPSReportPojo> mReportPojo;
    /**
     * Layout inflated for each new row; it must contain the four text view ids looked up in
     * getView.
     */
    private int layoutResourceId;

    /**
     * The context must be an Activity, since getView casts it to get the layout inflater.
     */
    public GPSListAdapter(Context context, int layoutResourceId, ArrayList<GPSReportPojo> mReportPojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    static class ViewHolder {
        TextView tvEmployeeCode;
        TextView tvEmployeeName;
        TextView intime;
        TextView outtime;


    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the report; callers look the report up in
        // their own list.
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
            // Passing the parent with false gives the row the parent's layout parameters without
            // attaching it, since the list view attaches the row itself.
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvEmployeeCode = (TextView) convertView.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) convertView.findViewById(R.id.tv_employee_name);
            holder.intime = (TextView) convertView.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) convertView.findViewById(R.id.tv_outtime);

            // The tag lets a recycled row skip the four findViewById lookups on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        System.out.println("Size of the Array List" + mReportPojo.size());
        System.out.println("Adpter Employee" + mReportPojo.get(position).getEmpCode());
        // Each text is cleared first, so a recycled row shows no text of the previous report for
        // a null or empty field.
        holder.tvEmployeeCode.setText("");
        if (mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length() > 0) {
            holder.tvEmployeeCode.setText("Employee Code: " + mReportPojo.get(position).getEmpCode().toString());
        }
        holder.tvEmployeeName.setText("");
        if (mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length() > 0) {
            holder.tvEmployeeName.setText("Employee Name: " + mReportPojo.get(position).getEmployeeName().toString());
        }

        holder.intime.setText("");
        if (mReportPojo.get(position).gettime() != null && mReportPojo.get(position).gettime().length() > 0) {
            holder.intime.setText("At time: " + mReportPojo.get(position).gettime().toString());
        }

        holder.outtime.setText("");
        if (mReportPojo.get(position).getlocation() != null && mReportPojo.get(position).getlocation().length() > 0) {
            // The location is written into the view whose id names an out time; the label, not the
            // id, tells what the view holds.
            holder.outtime.setText("Location: " + mReportPojo.get(position).getlocation().toString());
        }

        return convertView;

    }
}
