/*
 * Shows a list of AddMachinePojo records as rows of a list widget, each row inflated from the
 * given layout and showing the machine number, serial number and machine type without labels.
 * getView creates a row and a ViewHolder only when no recycled view is given, and stores the
 * holder as the view tag. On reuse it takes the holder back from the tag. Each call then writes
 * the three values for that position and logs them under the MACHINE_ADAPTER tag.
 */
package com.rallafen.bluetek.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.AddMachinePojo;

import java.util.ArrayList;

public class MachineAdapter extends BaseAdapter {

	private ArrayList<AddMachinePojo> machinePojos;
	/**
	 * Cast to Activity in getView to reach its LayoutInflater, so it must be an Activity.
	 */
	private Context context;
	/**
	 * The layout must hold tv_machine_no, tv_serial_no and tv_machine_type; a missing id leaves a
	 * null holder field, and setText on it throws.
	 */
	private int layoutResourceId;

	public MachineAdapter(Context context, int layoutResourceId,
			ArrayList<AddMachinePojo> machinePojos) {

		super();
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.machinePojos = machinePojos;

	}

	@Override
	public int getCount() {
		return machinePojos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the AddMachinePojo.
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

		// Only a fresh row pays for inflation and the three lookups; the tag carries the holder to
		// every later reuse of that view.
		if (view == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();

			holder.tvMachineNo = (TextView) view
					.findViewById(R.id.tv_machine_no);
			holder.tvSerialNo = (TextView) view
					.findViewById(R.id.tv_serial_no);
			holder.tvMachineType = (TextView) view.findViewById(R.id.tv_machine_type);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Each text is cleared first, so a null or empty field leaves no text of whatever item a
		// recycled row showed before.
		holder.tvMachineNo.setText("");
		if ((null != machinePojos.get(position).getMachineNo())
				&& (machinePojos.get(position).getMachineNo().length() > 0)) {
			// The empty-string prefix only turns the value into text, so "M-07" shows as "M-07".
			holder.tvMachineNo.setText(""
					+ machinePojos.get(position).getMachineNo());
		}

		holder.tvSerialNo.setText("");
		if ((null != machinePojos.get(position).getSerialNo())
				&& (machinePojos.get(position).getSerialNo().length() > 0)) {
			holder.tvSerialNo.setText(""
					+ machinePojos.get(position).getSerialNo());
		}
		
		holder.tvMachineType.setText("");
		if ((null != machinePojos.get(position).getMachineType())
				&& (machinePojos.get(position).getMachineType().length() > 0)) {
			holder.tvMachineType.setText(""
					+ machinePojos.get(position).getMachineType());
		}

		// Logs the raw values after binding; string concatenation turns a null field into the word
		// null in the log line.
		Log.i("MACHINE_ADAPTER", machinePojos.get(position).getMachineNo()
				+ " , " + machinePojos.get(position).getSerialNo() + " , "
				+ machinePojos.get(position).getMachineType());

		return view;
	}

	static class ViewHolder {
		TextView tvMachineNo;
		TextView tvSerialNo;
		TextView tvMachineType;


	}

}
