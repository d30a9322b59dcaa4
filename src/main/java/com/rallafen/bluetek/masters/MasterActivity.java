/*
 * Shows a grid of master-data screens and opens the one the user taps. onCreate inflates the
 * layout and calls getViewID. getViewID attaches an item listener to the grid, then fills the grid
 * through GridViewAdapter with the titles from the master_tittle string array. The tapped position
 * alone picks the target activity, so the order of the cells and the order of the titles must
 * agree. Positions 1 and 6 open their screens only when CommonMethod.isOnline reports a
 * connection; otherwise a short toast asks the user to connect.
 */
package com.rallafen.bluetek.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.GridViewAdapter;
import com.rallafen.bluetek.utils.CommonMethod;

public class MasterActivity extends Activity implements
		android.view.View.OnClickListener {
	private GridView gvMaster;

	/**
	 * Holds this activity so the anonymous listener can pass it to isOnline and Toast without
	 * writing MasterActivity.this.
	 */
	private Context mContext;

	GridViewAdapter mGridViewAdapter;

	/**
	 * Titles read from the master_tittle array; a title's index is the position that the click
	 * switch below expects.
	 */
	private String[] tittleArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		mContext = this;

		getViewID();

	}

	/**
	 * Looks up the grid, registers the click handler and then binds the adapter. It must run after
	 * setContentView in onCreate, or findViewById returns null and the listener call fails.
	 */
	private void getViewID() {

		gvMaster = (GridView) findViewById(R.id.gridViewCustom);
		gvMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each position maps to a screen by title index: 0 company, 1 branch, 2
				// department, 3 designation, 4 office time, 5 shift, 6 employee, 7 holiday, 8
				// leave, 9 machine. Any other position falls to default and opens nothing.
				switch (position) {

				case 0:
					Intent companyMaster = new Intent(MasterActivity.this,
							CompanyMasterActivity.class);

					companyMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					companyMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(companyMaster);

					break;

				case 1:
					// Branch and employee are the only screens checked for connectivity here; the
					// other screens open even when offline.
					if (CommonMethod.isOnline(mContext)) {
						Intent branchMaster = new Intent(MasterActivity.this,
								BranchMasterActivity.class);

						branchMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						branchMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(branchMaster);
					} else {
						Toast.makeText(
								mContext,
								"No network connection. Please connect with internet",
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 2:

					Intent deptMaster = new Intent(MasterActivity.this,
							DepartMasterActivity.class);

					deptMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					deptMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(deptMaster);

					break;

				case 3:

					Intent desigMaster = new Intent(MasterActivity.this,
							DesignationMasterActivity.class);

					desigMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					desigMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(desigMaster);

					break;

				case 4:

					Intent officeMaster = new Intent(MasterActivity.this,
							OfficeMasterActivity.class);

					officeMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					officeMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(officeMaster);

					break;

				case 5:
					Intent shiftMaster = new Intent(MasterActivity.this,
							ShiftMasterActivity.class);

					shiftMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					shiftMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(shiftMaster);

					break;

				case 6:
					if (CommonMethod.isOnline(mContext)) {

						Intent employeeMaster = new Intent(MasterActivity.this,
								EmployeeMasterActivity.class);

						employeeMaster
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						employeeMaster
								.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(employeeMaster);
					} else {
						Toast.makeText(
								mContext,
								"No network connection. Please connect with internet",
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 7:

					Intent holidaymaster = new Intent(MasterActivity.this,
							HolidayMasterActivity.class);

					holidaymaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					holidaymaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(holidaymaster);

					break;

				case 8:

					Intent leaveMaster = new Intent(MasterActivity.this,
							LeaveMasterActivity.class);

					leaveMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					leaveMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(leaveMaster);

					break;

				case 9:

					Intent nmasterMachine = new Intent(MasterActivity.this,
							AddMachineActivity.class);

					nmasterMachine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					nmasterMachine.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(nmasterMachine);

					break;

				default:
					break;
				}

			}
		});
		// The titles are handed to the adapter together with the grid_row_master row layout.
		tittleArray = getResources().getStringArray(R.array.master_tittle);
		mGridViewAdapter = new GridViewAdapter(this, R.layout.grid_row_master,
				tittleArray);
		gvMaster.setAdapter(mGridViewAdapter);

	}

	/**
	 * Left empty because grid taps arrive through the item listener, and nothing in this class
	 * registers the activity as a click listener.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
