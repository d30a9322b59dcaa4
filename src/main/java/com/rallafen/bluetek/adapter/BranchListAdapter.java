/*
 * List adapter for branches, one row per BranchPojo with its name and address shown unlabelled.
 * getView inflates the row layout only for a new view and caches the two text views in a
 * ViewHolder kept as the row's tag, so recycled rows reuse them. The count and the id of each row
 * come from the list given to the constructor.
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
import com.rallafen.bluetek.data.BranchPojo;

import java.util.ArrayList;

public class BranchListAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept by reference; each position indexes into it.
	 */
	private ArrayList<BranchPojo> mBranchPojo;
	/**
	 * Must be an Activity, as getView casts it to get an inflater; another Context type throws
	 * ClassCastException.
	 */
	private Context context;
	private int layoutResourceId;

	public BranchListAdapter(final Context context,
			final int layoutResourceId,
			final ArrayList<BranchPojo> branchPojo) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mBranchPojo = branchPojo;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvBranchName = (TextView) convertView
					.findViewById(R.id.tv_branch_name);
			holder.tvaddress=(TextView)convertView.findViewById(R.id.tv_branch_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("Size of the Array List" + mBranchPojo.size());
		System.out.println("Adapter Branch"
				+ mBranchPojo.get(position).getBranchName());
	
		// Each text is cleared first, so a reused row keeps no earlier text for a null or empty
		// name or address.
		holder.tvBranchName.setText("");
		if (mBranchPojo.get(position).getBranchName() != null
				&& mBranchPojo.get(position).getBranchName().length() > 0) {
			// The empty-string prefix only builds a String; no label is added.
			holder.tvBranchName.setText(""
					+ mBranchPojo.get(position).getBranchName());
		}
		holder.tvaddress.setText("");
		if (mBranchPojo.get(position).getAddress() != null
				&& mBranchPojo.get(position).getAddress().length() > 0) {
			holder.tvaddress.setText(""
					+ mBranchPojo.get(position).getAddress());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mBranchPojo.size();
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
	 * Holds the two text views found once per inflated row.
	 */
	static class ViewHolder {
		TextView tvBranchName,tvaddress;
	}

}
