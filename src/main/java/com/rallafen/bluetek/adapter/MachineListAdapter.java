/*
 * Shows a list of MachineListPojo records in a list widget, one row per record, with the machine
 * number, IP address and branch as unlabelled text. getView inflates a row and fills a ViewHolder
 * only when no recycled view is offered, and keeps the holder as the view tag. On reuse it reads
 * the holder back from the tag before writing the record at that position.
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
import com.rallafen.bluetek.data.MachineListPojo;

import java.util.ArrayList;

public class MachineListAdapter extends BaseAdapter {

	private ArrayList<MachineListPojo> machinePojos;
	/**
	 * Must be an Activity, since getView casts it to get the LayoutInflater.
	 */
	private Context context;
	/**
	 * The layout must define tv_machine_no, tv_serial_no and tv_machine_type, the same ids
	 * MachineAdapter looks up.
	 */
	private int layoutResourceId;

	public MachineListAdapter(Context context, int layoutResourceId,
			ArrayList<MachineListPojo> machinePojos) {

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
		// Gives back the index rather than the record.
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

		if (view == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();

			holder.tvMachineNo = (TextView) view
					.findViewById(R.id.tv_machine_no);
			holder.tvMachineSerialNo = (TextView) view
					.findViewById(R.id.tv_serial_no);
			// The branch goes into the view with id tv_machine_type, and the IP below goes into
			// tv_serial_no.
			holder.tvBranch = (TextView) view.findViewById(R.id.tv_machine_type);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Each text is cleared first, so an empty or null value leaves no earlier text on a recycled view.
		holder.tvMachineNo.setText("");
		if ((null != machinePojos.get(position).getMachineNo())
				&& (machinePojos.get(position).getMachineNo().length() > 0)) {
			holder.tvMachineNo.setText(""
					+ machinePojos.get(position).getMachineNo());
		}

		holder.tvMachineSerialNo.setText("");
		// The IP value fills the holder field named for the serial number; a null or empty IP
		// leaves that view blank.
		if ((null != machinePojos.get(position).getMachineIp())
				&& (machinePojos.get(position).getMachineIp().length() > 0)) {
			holder.tvMachineSerialNo.setText(""
					+ machinePojos.get(position).getMachineIp());
		}
		
		holder.tvBranch.setText("");
		if ((null != machinePojos.get(position).getBranch())
				&& (machinePojos.get(position).getBranch().length() > 0)) {
			// Example: a branch of "North" shows as "North"; the empty-string prefix adds nothing.
			holder.tvBranch.setText(""
					+ machinePojos.get(position).getBranch());
		}


	

		return view;
	}

	static class ViewHolder {
		TextView tvMachineNo;
		TextView tvMachineSerialNo;
		TextView tvBranch;


	}

}
