/*
 * Binds a list of ShiftPojo records to list rows that show the shift code, start time and end time
 * as unlabelled text. getView inflates a row and caches its three TextViews in a ViewHolder only
 * when no recycled view is passed. It stores the holder as the view tag, so reused rows skip the
 * lookups. Each call also prints the list size and the shift code to standard output.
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
import com.rallafen.bluetek.data.ShiftPojo;

import java.util.ArrayList;

public class ShiftListAdapter extends BaseAdapter{
	
	private ArrayList<ShiftPojo> mShiftPojo;
	   /**
	    * Cast to Activity in getView for its LayoutInflater, so it must be an Activity.
	    */
	   private Context context;
	   /**
	    * The layout must contain tv_shift, tv_start_time and tv_end_time, or the matching setText
	    * call throws on a null view.
	    */
	   private int layoutResourceId;

	 public ShiftListAdapter(Context context, int layoutResourceId,
				ArrayList<ShiftPojo> mShiftPojo) {

			super();
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.mShiftPojo = mShiftPojo;

		}
	  
	
	
	 @Override
	 public int getCount() {
			// The row count is the list size; an empty list yields no rows and no getView calls.
			return mShiftPojo.size();
		}

	 @Override
     public Object getItem(int position) {
     // Returns the index, not the ShiftPojo.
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
		 
		
 	 
		 // Inflate with attachToRoot false; the list view adds the returned row itself.
		 if (view == null) { 
		   	LayoutInflater inflater = ((Activity) context).getLayoutInflater();	
		   	view = inflater.inflate(layoutResourceId, parent, false);	
		   	holder = new ViewHolder();
		 	
		 	holder.tv_shift_code = (TextView) view.findViewById(R.id.tv_shift);
		    holder.tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);	
		 	holder.tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);	
		  
		 
		    view.setTag(holder);
		 } else {
			 holder = (ViewHolder)view.getTag();
		 }
		 System.out.println("Size of the Array List" + mShiftPojo.size());
		 // get(position) is read here first, so an index outside the list throws before any text
		 // is set.
		 System.out.println("Adpter Shift" + mShiftPojo.get(position).getShiftCode());
		 
		 // Each text is cleared first, so a null or empty value leaves no old text on a reused row.
		 holder.tv_shift_code.setText("");
		 if ((null!=mShiftPojo.get(position).getShiftCode())&&(mShiftPojo.get(position).getShiftCode().length()>0)) {
			holder.tv_shift_code.setText("" +  mShiftPojo.get(position).getShiftCode().toString());
		 }
		 holder.tv_start_time.setText("");
		 if ((null!=mShiftPojo.get(position).getStartTime())&&(mShiftPojo.get(position).getStartTime().length()>0)) {
			// Example: a start time of "09:00" is shown as "09:00"; a null or "" value keeps the
			// cleared text.
			holder.tv_start_time.setText(""  + mShiftPojo.get(position).getStartTime());
		 }
		holder.tv_end_time.setText("");
		if ((null!=mShiftPojo.get(position).getEndTime())&&(mShiftPojo.get(position).getEndTime().length()>0)) {
			holder.tv_end_time.setText(""  + mShiftPojo.get(position).getEndTime());
		 }
		
	
		 return view;
	}
	 
	 static class ViewHolder {
		 TextView tv_shift_code;
		 TextView tv_start_time;	
	   	 TextView tv_end_time;
	   }

}
