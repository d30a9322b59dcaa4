/*
 * Shows late-arrival reports in a list, one employee report per row, with code, name, in time, out
 * time, status and the late-arrival value. getView inflates the row once and caches the six text
 * views in a ViewHolder tag. For each field it clears the view and writes a labelled value only
 * when the field is non-null and non-empty. It reads the caller's list on every call, so the row
 * count and contents follow that list.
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
import com.rallafen.bluetek.data.ReportPojo;

import java.util.ArrayList;

public class LateArrivalListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ReportPojo> mReportPojo;
    private int layoutResourceId;

    /**
     * The context must be an Activity, since getView casts it for the inflater, and the layout
     * must hold all six view ids.
     */
    public LateArrivalListAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    static class ViewHolder {
        TextView tvEmployeeCode;
        TextView tvEmployeeName;
        TextView intime;
        TextView outtime;
        TextView status;
        TextView hours;

    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the report at that position.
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
            holder.tvEmployeeCode = (TextView) convertView.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) convertView.findViewById(R.id.tv_employee_name);
            holder.intime = (TextView) convertView.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) convertView.findViewById(R.id.tv_outtime);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            // tv_hours receives the late-arrival text set near the end of getView.
            holder.hours = (TextView) convertView.findViewById(R.id.tv_hours);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        System.out.println("Size of the Array List" + mReportPojo.size());
        // A null employee code prints as "null"; the checks below skip it.
        System.out.println("Adpter Employee" + mReportPojo.get(position).getEmpCode());
        holder.tvEmployeeCode.setText("");
        if (mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length() > 0) {
            holder.tvEmployeeCode.setText("Employee Code: " + mReportPojo.get(position).getEmpCode().toString());
        }
        holder.tvEmployeeName.setText("");
        if (mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length() > 0) {
            holder.tvEmployeeName.setText("Employee Name: " + mReportPojo.get(position).getEmployeeName().toString());
        }

        holder.intime.setText("");
        // getIn1 is shown under the label "In:"; a value 09:40 reads "In: 09:40".
        if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0) {
            holder.intime.setText("In: " + mReportPojo.get(position).getIn1().toString());
        }

        holder.outtime.setText("");
        if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0) {
            // getOut1 is shown under the label "Out:" in the same way, so a value 18:10 reads
            // "Out: 18:10".
            holder.outtime.setText("Out: " + mReportPojo.get(position).getOut1().toString());
        }

        // Each text is cleared first, so a recycled row shows no other employee's text for an
        // empty field.
        holder.status.setText("");
        if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0) {
            holder.status.setText("Status: " + mReportPojo.get(position).getStatus().toString());
        }
        holder.hours.setText("");
        // The value from getHoursWorks is labelled as the late arrival; a value "00:25" reads
        // "Late Arrival: 00:25".
        if (mReportPojo.get(position).getHoursWorks() != null && mReportPojo.get(position).getHoursWorks().length() > 0) {
            holder.hours.setText("Late Arrival: " + mReportPojo.get(position).getHoursWorks().toString());
        }
        return convertView;


    }
}
