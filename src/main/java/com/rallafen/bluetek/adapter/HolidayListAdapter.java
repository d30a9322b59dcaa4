/*
 * Fills a list with holidays, one row each, showing the holiday's name and date from a list of
 * holiday records. getView inflates the row layout once, keeps the two text views in a ViewHolder
 * tag for recycled rows, and writes each non-empty value as it stands, with no label.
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
import com.rallafen.bluetek.data.HolidayPojo;

import java.util.ArrayList;

public class HolidayListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HolidayPojo> mHolidayPojo;
    private int layoutResourceId;


    /**
     * The context must be an Activity: getView casts it to obtain the layout inflater.
     */
    public HolidayListAdapter(Context context, int layoutResourceId, ArrayList<HolidayPojo> mHolidayPojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mHolidayPojo = mHolidayPojo;
    }

    static class ViewHolder {
        TextView tvHolidayName;
        TextView tvHolidayDate;


    }

    @Override
    public int getCount() {
        // The row count follows the list's current size on each call.
        return mHolidayPojo.size();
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
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvHolidayName = (TextView) convertView.findViewById(R.id.tv_holiday_name);
            // The capital H in this id must match the row layout exactly, as resource ids are
            // case-sensitive.
            holder.tvHolidayDate = (TextView) convertView.findViewById(R.id.tv_Holiday_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        System.out.println("Size of the Array List" + mHolidayPojo.size());
        // Logs the name on every bind; a null name prints as "null" while the checks below leave
        // the view empty.
        System.out.println("Adpter Holiday" + mHolidayPojo.get(position).getHolidayName());
        // Each text is cleared first, so a null or empty value leaves no old text on a recycled row.
        holder.tvHolidayName.setText("");
        if (mHolidayPojo.get(position).getHolidayName() != null && mHolidayPojo.get(position).getHolidayName().length() > 0) {
            // Joining with an empty string writes the value unchanged, so a name "New Year" shows
            // as "New Year".
            holder.tvHolidayName.setText("" + mHolidayPojo.get(position).getHolidayName().toString());
        }
        holder.tvHolidayDate.setText("");
        if (mHolidayPojo.get(position).getHolidayDate() != null && mHolidayPojo.get(position).getHolidayDate().length() > 0) {
            holder.tvHolidayDate.setText("" + mHolidayPojo.get(position).getHolidayDate().toString());
        }

        return convertView;


    }
}
