/*
 * Shows report entries as rows of in time, out time and status, each set in the kionaregular font
 * in bold. Unlike the adapters that clear a view and leave it blank, every field here always gets
 * text: a null or empty value is replaced by a fixed default. Because each branch writes both text
 * and typeface, a recycled row never shows an older entry's text.
 */
package com.rallafen.bluetek.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.ReportPojo;

import java.util.ArrayList;

public class ListAdapteForCurrentStatus extends BaseAdapter {
    private Context context;
    private ArrayList<ReportPojo> mReportPojo;
    private int layoutResourceId;

    /**
     * The context must be an Activity, since getView casts it for the inflater, and it is also
     * used to load the font.
     */
    public ListAdapteForCurrentStatus(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    static class ViewHolder {

        TextView intime;
        TextView outtime;
        TextView status;

    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Looked up on each bind and applied to all three views in every branch.
        Typeface font = ResourcesCompat.getFont(context, R.font.kionaregular);
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.intime = (TextView) convertView.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) convertView.findViewById(R.id.tv_outtime);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A value "09:05" shows as "IN : 09:05"; a null or empty value shows "IN : 00:00".
        if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0) {
            holder.intime.setText("IN : " + mReportPojo.get(position).getIn1());
            holder.intime.setTypeface(font, Typeface.BOLD);
        } else {
            holder.intime.setText("IN : 00:00");
            holder.intime.setTypeface(font, Typeface.BOLD);
        }

        // The out time follows the same rule, with "OUT : 00:00" as the default.
        if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0) {
            holder.outtime.setText("OUT : " + mReportPojo.get(position).getOut1());
            holder.outtime.setTypeface(font, Typeface.BOLD);
        } else {
            holder.outtime.setText("OUT : 00:00");
            holder.outtime.setTypeface(font, Typeface.BOLD);
        }

        // A missing status is shown as "STATUS : A" rather than left blank.
        if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0) {
            holder.status.setText("STATUS : " + mReportPojo.get(position).getStatus());
            holder.status.setTypeface(font, Typeface.BOLD);
        } else {
            holder.status.setText("STATUS : A");
            holder.status.setTypeface(font, Typeface.BOLD);
        }

        return convertView;

    }
}
