/*
 * List adapter that shows attendance punches, one row per AttendancePojo with a labelled card
 * number and punch date-time. New rows are inflated from the given layout, and their two text
 * views are cached in a ViewHolder set as the row's tag. Recycled rows fetch the holder back from
 * that tag. The row count and position ids come from the list handed to the constructor.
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
import com.rallafen.bluetek.data.AttendancePojo;

import java.util.ArrayList;

public class AttendanceListAdaptor extends BaseAdapter {

	/**
	 * The caller's list, not copied; every position the list view asks for indexes into it.
	 */
	private ArrayList<AttendancePojo> mReportPojo;
	/**
	 * Must be an Activity, because getView casts it to reach getLayoutInflater.
	 */
	private Context context;
	private int layoutResourceId;

	public AttendanceListAdaptor(final Context context,
			final int layoutResourceId,
			final ArrayList<AttendancePojo> reportPojo) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mReportPojo = reportPojo;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvCardNo = (TextView) convertView
					.findViewById(R.id.tv_card_no);
			holder.tvPunchDateTime=(TextView)convertView.findViewById(R.id.tv_punch_date_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("Size of the Array List" + mReportPojo.size());
		System.out.println("Adapter Attendance Download"
				+ mReportPojo.get(position).getCardno());
	
		// Each text is cleared first, so a recycled row shows no text of the record it showed
		// before when this record's card number or punch time is null or empty.
		holder.tvCardNo.setText("");
		if (mReportPojo.get(position).getCardno() != null
				&& mReportPojo.get(position).getCardno().length() > 0) {
			// Labels go before the values, so card 1001 shows as "Card No : 1001".
			holder.tvCardNo.setText("Card No : "
					+ mReportPojo.get(position).getCardno().toString());
		}
		holder.tvPunchDateTime.setText("");
		if (mReportPojo.get(position).getPunchDateTime() != null
				&& mReportPojo.get(position).getPunchDateTime().length() > 0) {
			// This label ends in two spaces, so a time 10:05 shows as "Punch Date Time :  10:05".
			holder.tvPunchDateTime.setText("Punch Date Time :  "
					+ mReportPojo.get(position).getPunchDateTime().toString());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mReportPojo.size();
	}

	@Override
	public Object getItem(final int position) {

		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Keeps the row's two text views so findViewById runs only on first inflation.
	 */
	static class ViewHolder {
		TextView tvCardNo,tvPunchDateTime;
	}

}
