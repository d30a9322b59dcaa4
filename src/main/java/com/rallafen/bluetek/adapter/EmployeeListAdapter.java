/*
 * List adapter for employees, one row per EmployeePojo showing name, card number and employee code
 * without labels. A new row is inflated from the given layout, and its three text views are cached
 * in a ViewHolder set as the row's tag. Recycled rows take the holder back from the tag instead of
 * searching the layout again. The row count and position ids come from the list passed to the
 * constructor.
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
import com.rallafen.bluetek.data.EmployeePojo;

import java.util.ArrayList;

public class EmployeeListAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept by reference; each position the list view asks for indexes into it.
	 */
	private ArrayList<EmployeePojo> mEmployeePojo;
	/**
	 * Must be an Activity, because getView casts it to call getLayoutInflater.
	 */
	private Context context;
	private int layoutResourceId;

	public EmployeeListAdapter(final Context context,
			final int layoutResourceId,
			final ArrayList<EmployeePojo> employeePojo) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mEmployeePojo = employeePojo;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			// Passing the parent with attachToRoot false applies its layout params but leaves
			// attaching to the list view.
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvEmpName = (TextView) convertView
					.findViewById(R.id.tv_emp_name);
			holder.tvEmpCardNo=(TextView)convertView.findViewById(R.id.tv_emp_Card_no);
			holder.tvEmpCode=(TextView)convertView.findViewById(R.id.tv_emp_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("Size of the Array List" + mEmployeePojo.size());
		// The log reads the record at position, which exists for every position below getCount.
		System.out.println("Adapter Employee"
				+ mEmployeePojo.get(position).getEmpName());
	
		// Each text is cleared first and set only when the field is present and not empty, so no
		// value that the recycled view showed for another employee is left.
		holder.tvEmpName.setText("");
		if (mEmployeePojo.get(position).getEmpName() != null
				&& mEmployeePojo.get(position).getEmpName().length() > 0) {
			// The empty-string prefix only builds a String; all three values are shown bare.
			holder.tvEmpName.setText(""
					+ mEmployeePojo.get(position).getEmpName());
		}
		holder.tvEmpCardNo.setText("");
		if (mEmployeePojo.get(position).getCardNo() != null
				&& mEmployeePojo.get(position).getCardNo().length() > 0) {
			holder.tvEmpCardNo.setText(""
					+ mEmployeePojo.get(position).getCardNo());
		}
		holder.tvEmpCode.setText("");
		if (mEmployeePojo.get(position).getEmpCode() != null
				&& mEmployeePojo.get(position).getEmpCode().length() > 0) {
			holder.tvEmpCode.setText(""
					+ mEmployeePojo.get(position).getEmpCode());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mEmployeePojo.size();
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
	 * Caches the three text views so lookups happen only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView tvEmpName,tvEmpCardNo,tvEmpCode;
	}

}
