/*
 * Binds a list of OfficeTimePojo records to list rows that show the office time policy name, late
 * hour, early hour and present duration as plain text. A row is inflated and its four TextViews
 * cached in a ViewHolder only when getView gets no recycled view. Reused rows get the holder back
 * through the view tag. Each call prints the list size and the policy name to standard output
 * before writing the record's values.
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
import com.rallafen.bluetek.data.OfficeTimePojo;

import java.util.ArrayList;

public class OfficeTimeListAdapter extends BaseAdapter{
	
	private ArrayList<OfficeTimePojo> mOfficeTimePojo;
	   /**
	    * Cast to Activity in getView to get its LayoutInflater, so any other Context type throws
	    * ClassCastException.
	    */
	   private Context context;
	   /**
	    * The layout must contain tv_office_time, tv_late, tv_early and tv_duration; a missing id
	    * makes the matching setText throw.
	    */
	   private int layoutResourceId;

	 public OfficeTimeListAdapter(Context context, int layoutResourceId,
				ArrayList<OfficeTimePojo> mOfficeTimePojo) {

			super();
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.mOfficeTimePojo = mOfficeTimePojo;

		}
	  
	
	
	 @Override
	 public int getCount() {
			return mOfficeTimePojo.size();
		}

	 @Override
     public Object getItem(int position) {
     // Returns the position, not the OfficeTimePojo.
     return position;
    }
	 
	 @Override
     public long getItemId(int position) {
     // Ids equal positions.
     return position;
    }
	 
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 
		 View view = convertView;
		 ViewHolder holder = null;
		 
		
 	 
		 // New row: inflate without attaching, since the list view adds the returned row itself,
		 // then look up the four views once.
		 if (view == null) { 
		   	LayoutInflater inflater = ((Activity) context).getLayoutInflater();	
		   	view = inflater.inflate(layoutResourceId, parent, false);	
		   	holder = new ViewHolder();
		 	
		   	holder.tvOfficeTimePolicyName = (TextView) view.findViewById(R.id.tv_office_time);
		 	holder.tvLateHour = (TextView) view.findViewById(R.id.tv_late);	
		 	holder.tvEarlyHour = (TextView) view.findViewById(R.id.tv_early);
		 	holder.tvPresentDuration = (TextView) view.findViewById(R.id.tv_duration);
		
		 
		    view.setTag(holder);
		 } else {
			 // The tag set when the row was first built holds this holder, so the cast matches.
			 holder = (ViewHolder)view.getTag();
		 }
		 // The record at position is read here as well, so a position outside 0 to size-1 throws
		 // IndexOutOfBoundsException before any text is set.
		 System.out.println("Size of the Array List" + mOfficeTimePojo.size());
		 System.out.println("Adpter Office Time Policy" + mOfficeTimePojo.get(position).getOfficeTimePolicyName());
		 
		 // Each text is cleared first, so a value that these checks skip leaves no old text on a recycled row.
		 holder.tvOfficeTimePolicyName.setText("");
		 if ((null!=mOfficeTimePojo.get(position).getOfficeTimePolicyName())&&(mOfficeTimePojo.get(position).getOfficeTimePolicyName().length()>0)) {
			// Example: a policy name of "General" shows as "General"; the empty-string prefix only
			// converts the value to text.
			holder.tvOfficeTimePolicyName.setText("" +  mOfficeTimePojo.get(position).getOfficeTimePolicyName());
		 }
		 holder.tvLateHour.setText("");
		 if ((null!=mOfficeTimePojo.get(position).getLateHour())&&(mOfficeTimePojo.get(position).getLateHour().length()>0)) {
			holder.tvLateHour.setText("" + mOfficeTimePojo.get(position).getLateHour());
		 }
		holder.tvEarlyHour.setText("");
		if ((null!=mOfficeTimePojo.get(position).getEarlyHour())&&(mOfficeTimePojo.get(position).getClass().toString().length()>0)) {
			holder.tvEarlyHour.setText("" + mOfficeTimePojo.get(position).getEarlyHour());
		 }
		holder.tvPresentDuration.setText("");
		if ((null!=mOfficeTimePojo.get(position).getPresentDuration())&&(mOfficeTimePojo.get(position).getClass().toString().length()>0)) {
			holder.tvPresentDuration.setText(""  + mOfficeTimePojo.get(position).getPresentDuration());
		 }
	   
	
		 return view;
	}
	 
	 static class ViewHolder {
	   	 TextView tvOfficeTimePolicyName;
		 TextView tvLateHour;
	   	 TextView tvEarlyHour;
	   	 TextView tvPresentDuration;
	   
	}

}
