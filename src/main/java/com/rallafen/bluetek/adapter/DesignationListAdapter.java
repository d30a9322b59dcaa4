/*
 * List adapter for designations, one row per DesignationPojo showing only its name. A new row is
 * inflated from the given layout and its text view cached in a ViewHolder tag; a recycled row
 * reads the holder back instead of searching again. Count and ids come from the list passed to the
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
import com.rallafen.bluetek.data.DesignationPojo;

import java.util.ArrayList;

public class DesignationListAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept by reference; each position indexes into it.
	 */
	private ArrayList<DesignationPojo> mDesignationPojo;
	/**
	 * Must be an Activity, because getView casts it to reach getLayoutInflater.
	 */
	private Context context;
	private int layoutResourceId;

	public DesignationListAdapter(final Context context,
			final int layoutResourceId,
			final ArrayList<DesignationPojo> designationPojo) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mDesignationPojo = designationPojo;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvDesignation = (TextView) convertView
					.findViewById(R.id.tv_designation_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("Size of the Array List" + mDesignationPojo.size());
		System.out.println("Adapter Designation"
				+ mDesignationPojo.get(position).getDesName());
	
		// The text is cleared first, so a null or empty designation name leaves no earlier text
		// on a reused row.
		holder.tvDesignation.setText("");
		if (mDesignationPojo.get(position).getDesName() != null
				&& mDesignationPojo.get(position).getDesName().length() > 0) {
			// The name is shown without a label; the empty-string prefix only builds a String.
			holder.tvDesignation.setText(""
					+ mDesignationPojo.get(position).getDesName().toString());
		}
	
		return convertView;
	}

	@Override
	public int getCount() {
		return mDesignationPojo.size();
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
	 * Keeps the row's text view so findViewById runs only on first inflation.
	 */
	static class ViewHolder {
		TextView tvDesignation;
	}

}
