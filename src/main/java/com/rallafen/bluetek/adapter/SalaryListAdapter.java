/*
 * Binds a list of SalaryReportPojo records to list rows, writing seven labelled values per record.
 * These are the employee code and name, then the In1, Out1, status, leave and hours-worked fields
 * under attendance and salary labels. getView inflates a row and caches its seven TextViews in a
 * ViewHolder only when no recycled view is offered; a reused row gets its holder back from the
 * view tag. Every field is cleared and then filled only if non-null and non-empty, and each call
 * prints the list size and employee code to standard output.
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
import com.rallafen.bluetek.data.SalaryReportPojo;

import java.util.ArrayList;

public class SalaryListAdapter extends BaseAdapter {

	private ArrayList<SalaryReportPojo> mReportPojo;
	/**
	 * Cast to Activity in getView to get the LayoutInflater; another Context type throws
	 * ClassCastException.
	 */
	private Context context;
	/**
	 * The layout must contain tv_employee_code, tv_employee_name, tv_intime, tv_outtime,
	 * tv_status, tv_leave and tv_hours_work; a missing id leaves a null holder field, and setText
	 * on it then throws.
	 */
	private int layoutResourceId;

	public SalaryListAdapter(Context context, int layoutResourceId,
			ArrayList<SalaryReportPojo> mReportPojo) {

		super();
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mReportPojo = mReportPojo;

	}

	@Override
	public int getCount() {
		// The row count is the list size, so positions passed to getView stay within 0 to size-1.
		return mReportPojo.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the SalaryReportPojo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;

		// Only a fresh row pays for inflation and the seven findViewById lookups; the holder set
		// as the tag carries them to later reuses.
		if (view == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();

			holder.tvEmployeeCode = (TextView) view
					.findViewById(R.id.tv_employee_code);
			holder.tvEmployeeName = (TextView) view
					.findViewById(R.id.tv_employee_name);
			holder.intime = (TextView) view.findViewById(R.id.tv_intime);
			holder.outtime = (TextView) view.findViewById(R.id.tv_outtime);
			holder.status = (TextView) view.findViewById(R.id.tv_status);
			holder.leave = (TextView) view.findViewById(R.id.tv_leave);
			holder.hourwork = (TextView) view.findViewById(R.id.tv_hours_work);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The record at position is read here first, so an index outside the list throws before
		// any view is touched.
		System.out.println("Size of the Array List" + mReportPojo.size());
		System.out.println("Adpter Employee"
				+ mReportPojo.get(position).getEmpCode());

		// Each text is cleared first and set only for a field that is not null or empty, so a
		// recycled row never shows the previous item's text.
		holder.tvEmployeeCode.setText("");
		if ((null != mReportPojo.get(position).getEmpCode())
				&& (mReportPojo.get(position).getEmpCode().length() > 0)) {
			holder.tvEmployeeCode.setText("Employee Code: "
					+ mReportPojo.get(position).getEmpCode().toString());
		}
		holder.tvEmployeeName.setText("");
		if ((null != mReportPojo.get(position).getEmployeeName())
				&& (mReportPojo.get(position).getEmployeeName()
						.length() > 0)) {
			holder.tvEmployeeName.setText("Employee Name: "
					+ mReportPojo.get(position).getEmployeeName().toString());
		}
		holder.intime.setText("");
		if ((null != mReportPojo.get(position).getIn1())
				&& (mReportPojo.get(position).getIn1().length() > 0)) {
			// The In1 value is shown under the Absent label, e.g. In1 "3" shows as "Absent: 3".
			holder.intime.setText("Absent: "
					+ mReportPojo.get(position).getIn1().toString());
		}
		holder.outtime.setText("");
		if ((null != mReportPojo.get(position).getOut1())
				&& (mReportPojo.get(position).getOut1().length() > 0)) {
			// Out1 is shown under the Present label with no space after the colon, so Out1 "22"
			// gives "Present:22".
			holder.outtime.setText("Present:"
					+ mReportPojo.get(position).getOut1().toString());
		}
		holder.status.setText("");
		if ((null != mReportPojo.get(position).getStatus())
				&& (mReportPojo.get(position).getStatus().length() > 0)) {
			// The status value follows the label "Leave,WO,HLD:" with no space.
			holder.status.setText("Leave,WO,HLD:"
					+ mReportPojo.get(position).getStatus().toString());
		}

		holder.leave.setText("");
		if ((null != mReportPojo.get(position).getLeave())
				&& (mReportPojo.get(position).getLeave().length() > 0)) {
			holder.leave.setText("Leave: "
					+ mReportPojo.get(position).getLeave().toString());
		}

		holder.hourwork.setText("");
		if ((null != mReportPojo.get(position).getHoursWorks())
				&& (mReportPojo.get(position).getHoursWorks()
						.length() > 0)) {
			// The hours-worked field is shown under the Net Salary label, e.g. "15000" gives "Net
			// Salary:15000".
			holder.hourwork.setText("Net Salary:"+mReportPojo.get(position).getHoursWorks().toString());
		}

		return view;
	}

	static class ViewHolder {
		TextView tvEmployeeCode;
		TextView tvEmployeeName;
		TextView intime;
		TextView outtime;
		TextView status;
		TextView leave;
		TextView hourwork;
	}

}
