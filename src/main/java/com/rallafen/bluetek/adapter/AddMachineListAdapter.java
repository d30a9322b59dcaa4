/*
 * List adapter that shows machines, one row each with the machine number, serial number and
 * machine type from an AddMachinePojo. getView inflates the row layout only when no recycled view
 * is offered, and stores the three text views in a ViewHolder tag so later calls skip the lookups.
 * The row count and the id for each position come straight from the list passed to the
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
import com.rallafen.bluetek.data.AddMachinePojo;

import java.util.ArrayList;

public class AddMachineListAdapter extends BaseAdapter {

	/**
	 * Held as the caller passed it, not copied; edits to it appear when the list view next reads
	 * rows after the adapter reports a data change.
	 */
	private ArrayList<AddMachinePojo> machinePojos;
	/**
	 * Must be an Activity, since getView casts it to reach getLayoutInflater.
	 */
	private Context context;
	private int layoutResourceId;

	public AddMachineListAdapter(final Context context,
			final int layoutResourceId,
			final ArrayList<AddMachinePojo> machinePojos) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.machinePojos = machinePojos;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.tvMachineNo = (TextView) convertView
					.findViewById(R.id.tv_machine_no);
			holder.tvSerialNo=(TextView)convertView.findViewById(R.id.tv_serial_no);
			holder.tvMachineType=(TextView)convertView.findViewById(R.id.tv_machine_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both prints read the record at position, which exists for every position below getCount.
		System.out.println("Size of the Array List" + machinePojos.size());
		System.out.println("Adapter Machine"
				+ machinePojos.get(position).getMachineNo());
	
		// Each text is cleared first and written only when the field is present and not empty,
		// so no text from the row this view showed before is left.
		holder.tvMachineNo.setText("");
		if (machinePojos.get(position).getMachineNo() != null
				&& machinePojos.get(position).getMachineNo().length() > 0) {
			// The empty-string prefix only builds a String; the value is shown bare, with no
			// label.
			holder.tvMachineNo.setText(""
					+ machinePojos.get(position).getMachineNo());
		}
		holder.tvSerialNo.setText("");
		if (machinePojos.get(position).getSerialNo() != null
				&& machinePojos.get(position).getSerialNo().length() > 0) {
			holder.tvSerialNo.setText(""
					+ machinePojos.get(position).getSerialNo());
		}
		holder.tvMachineType.setText("");
		if (machinePojos.get(position).getMachineType() != null
				&& machinePojos.get(position).getMachineType().length() > 0) {
			holder.tvMachineType.setText(""
					+ machinePojos.get(position).getMachineType());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return machinePojos.size();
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
	 * Holds the three text views found once per inflated row, reused through the row's tag.
	 */
	static class ViewHolder {
		TextView tvMachineNo,tvSerialNo,tvMachineType;
	}

}
