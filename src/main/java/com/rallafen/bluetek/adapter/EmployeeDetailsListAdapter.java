/*
 * List adapter that shows employees from ReportPojo records, one row each with a labelled employee
 * code and name. getView inflates the row layout only when no recycled view is offered and caches
 * both text views in a ViewHolder stored as the row's tag; recycled rows fetch it back. The row
 * count and position ids come from the list handed to the constructor.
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

public class EmployeeDetailsListAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept by reference; every row position indexes into it.
	 */
	private ArrayList<ReportPojo> mReportPojo;
	/**
	 * Must be an Activity, since getView casts it to get the layout inflater; another Context type
	 * throws ClassCastException.
	 */
	private Context context;
	private int layoutResourceId;

	public EmployeeDetailsListAdapter(final Context context,
			final int layoutResourceId,
			final ArrayList<ReportPojo> reportPojo) {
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
			holder.tvEmployeeCode = (TextView) convertView
					.findViewById(R.id.tv_employee_code);
			holder.tvEmployeeName=(TextView)convertView.findViewById(R.id.tv_employee_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("Size of the Array List" + mReportPojo.size());
		// The log reads the record at position, which exists for every position below getCount.
		System.out.println("Adpter Employee"
				+ mReportPojo.get(position).getEmpCode());
	
		// Each text is cleared first, so a recycled row shows no text of the employee it showed
		// before when this code or name is null or empty.
		holder.tvEmployeeCode.setText("");
		if (mReportPojo.get(position).getEmpCode() != null
				&& mReportPojo.get(position).getEmpCode().length() > 0) {
			// Labels go before the values, so code E7 shows as "Employee Code: E7".
			holder.tvEmployeeCode.setText("Employee Code: "
					+ mReportPojo.get(position).getEmpCode().toString());
		}
		holder.tvEmployeeName.setText("");
		if (mReportPojo.get(position).getEmployeeName() != null
				&& mReportPojo.get(position).getEmployeeName().length() > 0) {
			holder.tvEmployeeName.setText("Employee Name: "
					+ mReportPojo.get(position).getEmployeeName().toString());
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
	 * Holds the two text views found once per inflated row and reused through the tag.
	 */
	static class ViewHolder {
		TextView tvEmployeeCode,tvEmployeeName;
	}

}
