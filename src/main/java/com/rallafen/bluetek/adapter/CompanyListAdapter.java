/*
 * List adapter for companies, one row per CompanyPojo with its name and address shown without
 * labels. A new row is inflated from the given layout and its two text views are cached in a
 * ViewHolder set as the tag; a recycled row reads the holder back. Count and position ids come
 * from the list passed to the constructor.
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
import com.rallafen.bluetek.data.CompanyPojo;

import java.util.ArrayList;

public class CompanyListAdapter extends BaseAdapter {

	/**
	 * The caller's list, stored by reference; each position indexes into it.
	 */
	private ArrayList<CompanyPojo> mCompanyPojo;
	/**
	 * Must be an Activity, because getView casts it to call getLayoutInflater.
	 */
	private Context context;
	private int layoutResourceId;

	public CompanyListAdapter(final Context context,
			final int layoutResourceId,
			final ArrayList<CompanyPojo> companyPojo) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.mCompanyPojo = companyPojo;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			holder.tvaddress=(TextView)convertView.findViewById(R.id.tv_company_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("Size of the Array List" + mCompanyPojo.size());
		// The log reads the record at position, which exists for every position below getCount.
		System.out.println("Adpter Company"
				+ mCompanyPojo.get(position).getCompanyName());
	
		// Each text is cleared first, so a null or empty name or address leaves no old text on a
		// recycled row.
		holder.tvCompany.setText("");
		if (mCompanyPojo.get(position).getCompanyName() != null
				&& mCompanyPojo.get(position).getCompanyName().length() > 0) {
			// The empty-string prefix only builds a String; the name shows bare.
			holder.tvCompany.setText(""
					+ mCompanyPojo.get(position).getCompanyName().toString());
		}
		holder.tvaddress.setText("");
		if (mCompanyPojo.get(position).getAddress() != null
				&& mCompanyPojo.get(position).getAddress().length() > 0) {
			holder.tvaddress.setText(""
					+ mCompanyPojo.get(position).getAddress().toString());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mCompanyPojo.size();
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
	 * Caches the two text views so lookups happen only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView tvCompany,tvaddress;
	}

}
