/*
 * Grid adapter that shows one cell per tracked employee, with employee code and name and a
 * tracker, GPS and online status over a matching background colour. getView inflates the given
 * cell layout only when no recycled view is offered, and caches its child views in a RecordHolder
 * stored as the view's tag. Recycled views get that holder back from the tag. getCount takes the
 * grid size from the list passed to the constructor, which is kept by reference.
 */
package com.rallafen.bluetek.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.GpsActiveEmpPojo;

import java.util.ArrayList;

public class ActiveGpsEmpGridAdapter extends BaseAdapter {

	/**
	 * The caller's list, stored as given; its size is the item count, and each position the grid
	 * asks for indexes into it.
	 */
	private ArrayList<GpsActiveEmpPojo> mGpsActiveEmpPojo;
	/**
	 * Must be an Activity, because getView casts it to get a layout inflater; any other Context
	 * type would throw ClassCastException.
	 */
	private Context mContext;
	/**
	 * Layout inflated for each new cell; it must contain every view id looked up in getView.
	 */
	private int layoutResourceId;

	public ActiveGpsEmpGridAdapter(final Context context, final int layoutResourceId, final ArrayList<GpsActiveEmpPojo> gpsActiveEmpPojo) {
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.mGpsActiveEmpPojo = gpsActiveEmpPojo;

	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		RecordHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			// Passing the parent with attachToRoot false gives the cell the parent's layout params
			// and leaves attaching it to the grid.
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.txtCode = (TextView) convertView.findViewById(R.id.grid_text_code);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.grid_text_empName);
			holder.txtTitleStatus = (TextView) convertView.findViewById(R.id.grid_text_status);
			holder.txtTitleGpsStatus = (TextView) convertView.findViewById(R.id.grid_text_gps_status);
			holder.txtTitleInternetStatus = (TextView) convertView.findViewById(R.id.grid_tv_internet_status);
			holder.imageItem = (ImageView) convertView.findViewById(R.id.grid_image);
			holder.GpsBG = (LinearLayout) convertView.findViewById(R.id.ll_gps_bg);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
		// Both log lines read the record at position, which exists for every position below
		// getCount.
		System.out.println("My Size of the Array List" + mGpsActiveEmpPojo.size());
		System.out.println(" My list  Download" + mGpsActiveEmpPojo.get(position).getEmpcode());
		// The texts and colour are cleared first, so a row with an empty or null code or status
		// shows nothing that a recycled view last showed.
		holder.txtCode.setText("");
		holder.txtTitle.setText("");
		if (mGpsActiveEmpPojo.get(position).getEmpcode() != null && mGpsActiveEmpPojo.get(position).getEmpcode().length() > 0) {
			holder.txtCode.setText((mGpsActiveEmpPojo.get(position).getEmpcode()));
			// The name is written only inside this check, after a " :" prefix, so code X with name
			// Y shows "X" and " :Y", and a record with a name but no code shows neither.
			holder.txtTitle.setText(" :" + mGpsActiveEmpPojo.get(position).getEmpName());
		}


		holder.GpsBG.setBackgroundResource(0);
		holder.txtTitleStatus.setText("");
		holder.txtTitleGpsStatus.setText("");
		holder.txtTitleInternetStatus.setText("");
		if (mGpsActiveEmpPojo.get(position).getGpsActive() != null && mGpsActiveEmpPojo.get(position).getGpsActive().length() > 0) {
			// The status string "0" means everything off, "1" means everything on, and "2" means
			// tracker online with GPS off. Any other value shows no colour and no status text.
			if (mGpsActiveEmpPojo.get(position).getGpsActive().equalsIgnoreCase("0")) {
				holder.GpsBG.setBackgroundResource(R.color.gps_off_bg);
				holder.txtTitleStatus.setText("Tracker:OFF");
				holder.txtTitleGpsStatus.setText("GPS:OFF");
				holder.txtTitleInternetStatus.setText("Offline");

			} else if (mGpsActiveEmpPojo.get(position).getGpsActive().equalsIgnoreCase("1")) {
				holder.GpsBG.setBackgroundResource(R.color.gps_on_bg);
				holder.txtTitleStatus.setText("Tracker:ON");
				holder.txtTitleGpsStatus.setText("GPS:ON");
				holder.txtTitleInternetStatus.setText("Online");
			}else if (mGpsActiveEmpPojo.get(position).getGpsActive().equalsIgnoreCase("2")) {
				holder.GpsBG.setBackgroundResource(R.color.gps_off1_bg);
				holder.txtTitleStatus.setText("Tracker:ON");
				holder.txtTitleGpsStatus.setText("GPS:OFF");
				holder.txtTitleInternetStatus.setText("Online");
			}
		}


		return convertView;
	}

	@Override
	public int getCount() {
		return mGpsActiveEmpPojo.size();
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
	 * Caches the cell's child views so findViewById runs only when a cell is first inflated.
	 */
	static class RecordHolder {
		ImageView imageItem;
		LinearLayout GpsBG;
		TextView txtCode, txtTitle, txtTitleStatus, txtTitleInternetStatus, txtTitleGpsStatus;
	}
}
