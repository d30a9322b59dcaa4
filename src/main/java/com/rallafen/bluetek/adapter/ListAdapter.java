/*
 * Adapts a list of ReportPojo records to the rows of a list widget, one row per record, each row
 * built from the layout id passed to the constructor. The constructor keeps the caller's list
 * itself rather than a copy, so getCount and getView read its current contents on each call.
 * getView inflates a row only when no recycled view is offered and caches the row's six TextViews
 * in a ViewHolder stored as the view tag. On reuse it reads the holder back from the tag, then
 * writes labelled text for the record at that position.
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
import com.rallafen.bluetek.data.ReportPojo;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter{
	
	/**
	 * The adapter only reads this list, calling size and get; it never adds to or removes from it.
	 */
	private ArrayList<ReportPojo> mReportPojo;
	   /**
	    * Must be an Activity, because getView casts it to Activity to reach its LayoutInflater;
	    * any other Context type throws ClassCastException there.
	    */
	   private Context context;
	   /**
	    * The layout must contain tv_employee_code, tv_employee_name, tv_intime, tv_outtime,
	    * tv_status and tv_hours, or findViewById returns null and the later setText calls throw.
	    */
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
			// The row count equals the list size, so getView is asked only for positions 0 to
			// size-1, and an empty list shows no rows.
			return mReportPojo.size();
		}

	 @Override
     public Object getItem(int position) {
     // Returns the position boxed as an Integer, not the ReportPojo, so a caller of getItem gets
     // back the index it passed.
     return position;
    }
	 
	 @Override
     public long getItemId(int position) {
     // Ids are the positions themselves, so an item's id changes when an earlier item is removed
     // from the list.
     return position;
    }
	 
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 
		 View view = convertView;
		 ViewHolder holder = null;
		 
		
 	 
		 // A null convertView means no row is free for reuse. A new row is inflated with
		 // attachToRoot false, because the list view adds the returned row itself, and its views
		 // are looked up once.
		 if (view == null) { 
		   	LayoutInflater inflater = ((Activity) context).getLayoutInflater();	
		   	view = inflater.inflate(layoutResourceId, parent, false);	
		   	holder = new ViewHolder();
		 	
		 	holder.tvEmployeeCode = (TextView) view.findViewById(R.id.tv_employee_code);
		    holder.tvEmployeeName = (TextView) view.findViewById(R.id.tv_employee_name);	
		 	holder.intime = (TextView) view.findViewById(R.id.tv_intime);	
		 	holder.outtime = (TextView) view.findViewById(R.id.tv_outtime);
		 	holder.status = (TextView) view.findViewById(R.id.tv_status);
		 	holder.hours = (TextView) view.findViewById(R.id.tv_hours);
		 
		    view.setTag(holder);
		 } else {
			 // A recycled row already carries the ViewHolder set in the branch above, so no
			 // findViewById lookups are repeated.
			 holder = (ViewHolder)view.getTag();
		 }
		 System.out.println("Size of the Array List" + mReportPojo.size());
		 System.out.println("Adpter Employee" + mReportPojo.get(position).getEmpCode());
		 
		 // Each text is cleared first and set only for a field that is not null or empty, so a
		 // recycled row never shows the previous item's text.
		 holder.tvEmployeeCode.setText("");
		 // Example: an empCode of "E12" shows as "Employee Code: E12"; a null or "" value leaves
		 // the cleared text.
		 if ((null!=mReportPojo.get(position).getEmpCode())&&(mReportPojo.get(position).getEmpCode().length()>0)) {
			holder.tvEmployeeCode.setText("Employee Code: " +  mReportPojo.get(position).getEmpCode().toString());
		 }
		 holder.tvEmployeeName.setText("");
		 if ((null!=mReportPojo.get(position).getEmployeeName())&&(mReportPojo.get(position).getEmployeeName().length()>0)) {
			holder.tvEmployeeName.setText("Employee Name: " +  mReportPojo.get(position).getEmployeeName().toString());
		 }
		holder.intime.setText("");
		// The In1 and Out1 fields fill the in-time and out-time views, labelled "In: " and "Out:
		// ".
		if ((null!=mReportPojo.get(position).getIn1())&&(mReportPojo.get(position).getIn1().length()>0)) {
			holder.intime.setText("In: " + mReportPojo.get(position).getIn1().toString());
		 }
		holder.outtime.setText("");
		if ((null!=mReportPojo.get(position).getOut1())&&(mReportPojo.get(position).getOut1().length()>0)) {
			holder.outtime.setText("Out: " +  mReportPojo.get(position).getOut1().toString());
		 }
	    holder.status.setText("");
	    if ((null!=mReportPojo.get(position).getStatus())&&(mReportPojo.get(position).getStatus().length()>0)) {
			holder.status.setText( "Status: " + mReportPojo.get(position).getStatus().toString());
		 }
	   holder.hours.setText("");
	   if ((null!=mReportPojo.get(position).getHoursWorks())&&(mReportPojo.get(position).getHoursWorks().length()>0)) {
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
