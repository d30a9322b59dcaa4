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

	private Context mContext;

	GridViewAdapter mGridViewAdapter;

	private String[] tittleArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		mContext = this;

		getViewID();

	}

	private void getViewID() {

		gvMaster = (GridView) findViewById(R.id.gridViewCustom);
		gvMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {

				case 0:
					Intent mIntent2 = new Intent(MasterActivity.this,
							CompanyMasterActivity.class);

					mIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(mIntent2);

					break;

				case 1:
					if (CommonMethod.isOnline(mContext)) {
						Intent mIntent3 = new Intent(MasterActivity.this,
								BranchMasterActivity.class);

						mIntent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mIntent3.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(mIntent3);
					} else {
						Toast.makeText(
								mContext,
								"No network connection. Please connect with internet",
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 2:

					Intent mIntent4 = new Intent(MasterActivity.this,
							DepartMasterActivity.class);

					mIntent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent4.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(mIntent4);

					break;

				case 3:

					Intent desigMaster = new Intent(MasterActivity.this,
							DesignationMasterActivity.class);

					desigMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					desigMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(desigMaster);

					break;

				case 4:

					Intent dayMaster = new Intent(MasterActivity.this,
							OfficeMasterActivity.class);

					dayMaster.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dayMaster.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(dayMaster);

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
		tittleArray = getResources().getStringArray(R.array.master_tittle);
		mGridViewAdapter = new GridViewAdapter(this, R.layout.grid_row_master,
				tittleArray);
		gvMaster.setAdapter(mGridViewAdapter);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
