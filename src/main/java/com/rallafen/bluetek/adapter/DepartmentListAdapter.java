/*
 * List adapter for departments, one row per DepartmentPojo showing only its name. getView inflates
 * the row layout when no recycled view is offered and keeps the single text view in a ViewHolder
 * tag so recycled rows skip the lookup. The row count and ids come from the list given to the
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
import com.rallafen.bluetek.data.DepartmentPojo;

import java.util.ArrayList;

public class DepartmentListAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept by reference; each row position indexes into it.
	 */
	private ArrayList<DepartmentPojo> mDepartmentPojo;
	/**
	 * Must be an Activity, since getView casts it to get the inflater.
	 */
	private Context context;
	private int layoutResourceId;

	public DepartmentListAdapter(final Context context,
			final int layoutResourceId,
			final ArrayList<DepartmentPojo> departmentPojo) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mDepartmentPojo = departmentPojo;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvDeptName = (TextView) convertView
					.findViewById(R.id.tv_dept_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("Size of the Array List" + mDepartmentPojo.size());
		System.out.println("Adapter Department"
				+ mDepartmentPojo.get(position).getDepartmentName());
	
		// The text is cleared first, so a null or empty department name leaves no old text on a
		// recycled row.
		holder.tvDeptName.setText("");
		if (mDepartmentPojo.get(position).getDepartmentName() != null
				&& mDepartmentPojo.get(position).getDepartmentName().length() > 0) {
			// Shown bare; the empty-string prefix only builds a String.
			holder.tvDeptName.setText(""
					+ mDepartmentPojo.get(position).getDepartmentName().toString());
		}
	
		return convertView;
	}

	@Override
	public int getCount() {
		return mDepartmentPojo.size();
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
	 * Holds the one text view found when a row is first inflated.
	 */
	static class ViewHolder {
		TextView tvDeptName;
	}

}
