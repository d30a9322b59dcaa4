package com.rallafen.bluetek.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.ReportPojo;

import java.util.ArrayList;

/**
 * Backs a list of ReportPojo rows; the list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
public class ListAdapter extends BaseAdapter{
	
	private ArrayList<ReportPojo> mReportPojo;
	   private Context context;
	   private int layoutResourceId;

	 public ListAdapter(Context context, int layoutResourceId,
				ArrayList<ReportPojo> mReportPojo) {

			super();
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.mReportPojo = mReportPojo;

		}
	  
	
	
	 @Override
	 public int getCount() {
			return mReportPojo.size();
		}

	 @Override
     public Object getItem(int position) {
     // Returns the position, not the ReportPojo; callers must index the list themselves.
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
		   	// The context must be an Activity, otherwise this cast throws ClassCastException on
		   	// the first inflate.
		   	LayoutInflater inflater = ((Activity) context).getLayoutInflater();	
		   	// Passing false for attachToRoot lets the list attach the row itself while still using
		   	// the parent's layout params.
		   	view = inflater.inflate(layoutResourceId, parent, false);	
		   	holder = new ViewHolder();
		 	
		 	holder.tvEmployeeCode = (TextView) view.findViewById(R.id.tv_employee_code);
		    holder.tvEmployeeName = (TextView) view.findViewById(R.id.tv_employee_name);	
		 	holder.intime = (TextView) view.findViewById(R.id.tv_intime);	
		 	holder.outtime = (TextView) view.findViewById(R.id.tv_outtime);
		 	holder.status = (TextView) view.findViewById(R.id.tv_status);
		 	holder.hours = (TextView) view.findViewById(R.id.tv_hours);
		 
		    // The holder travels with the recycled row, so findViewById runs only once per
		    // inflated view.
		    view.setTag(holder);
		 } else {
			 holder = (ViewHolder)view.getTag();
		 }
		 System.out.println("Size of the Array List" + mReportPojo.size());
		 System.out.println("Adpter Employee" + mReportPojo.get(position).getEmpCode().toString());
		 
		 // Each getter's toString result is dereferenced, so a null field throws
		 // NullPointerException before the null check. An empty value skips setText, which leaves
		 // a recycled row showing the previous item's text.
		 if ((null!=mReportPojo.get(position).getEmpCode().toString())&&(mReportPojo.get(position).getEmpCode().toString().length()>0)) {
			holder.tvEmployeeCode.setText("Employee Code: " +  mReportPojo.get(position).getEmpCode().toString());
		 }
		 if ((null!=mReportPojo.get(position).getEmployeeName().toString())&&(mReportPojo.get(position).getEmployeeName().toString().length()>0)) {
			holder.tvEmployeeName.setText("Employee Name: " +  mReportPojo.get(position).getEmployeeName().toString());
		 }
		if ((null!=mReportPojo.get(position).getIn1().toString())&&(mReportPojo.get(position).getIn1().toString().length()>0)) {
			holder.intime.setText("In: " + mReportPojo.get(position).getIn1().toString());
		 }
		if ((null!=mReportPojo.get(position).getOut1().toString())&&(mReportPojo.get(position).getOut1().toString().length()>0)) {
			holder.outtime.setText("Out: " +  mReportPojo.get(position).getOut1().toString());
		 }
	    if ((null!=mReportPojo.get(position).getStatus().toString())&&(mReportPojo.get(position).getStatus().toString().length()>0)) {
			holder.status.setText( "Status: " + mReportPojo.get(position).getStatus().toString());
		 }
	   if ((null!=mReportPojo.get(position).getHoursWorks().toString())&&(mReportPojo.get(position).getHoursWorks().toString().length()>0)) {
			holder.hours.setText("Hours Work: " +  mReportPojo.get(position).getHoursWorks().toString());
		 }
	
		 return view;
	}
	 
	 static class ViewHolder {
	   	 TextView tvEmployeeCode;
		 TextView tvEmployeeName;
	   	 TextView intime;
	   	 TextView outtime;
	   	 TextView status;
	   	 TextView hours;
	} 

}
