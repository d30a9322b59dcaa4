/*
 * Lists leave requests with row id, employee name, from date and to date, each row with a check
 * box that selects the request by its row id. Selections live in selectedStrings as trimmed row
 * ids and survive row recycling, because each bind recomputes the box state from that list. Every
 * check or uncheck passes the whole list, in ArrayList.toString form, to CommonMethod.setPrefsData
 * under Constants.leaveRowIdArrary, so other code can read the current selection from there or
 * through getSelectedString.
 */
package com.rallafen.bluetek.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.LeaveListPojo;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.util.ArrayList;

public class LeaveApprovelListView extends BaseAdapter {
    ArrayList<LeaveListPojo> LeaveApprovelListViews;
    /**
     * One holder field is shared by every getView call; it points at the holder of the row being
     * bound at that moment.
     */
    ViewHolder holder = null;
    public SparseBooleanArray mCheckStates;
    private Context context;
    private int layoutResourceId;
    /**
     * Trimmed row ids of the checked rows, in the order they were checked.
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();

    public LeaveApprovelListView(Context context, int layoutResourceId, ArrayList<LeaveListPojo> LeaveApprovelListViews) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.LeaveApprovelListViews = LeaveApprovelListViews;
        mCheckStates = new SparseBooleanArray(LeaveApprovelListViews.size());
    }

    @Override
    public int getCount() {
        return LeaveApprovelListViews.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.tvRowId = (TextView) convertView.findViewById(R.id.tv_rowid);
            holder.tvEmpName = (TextView) convertView.findViewById(R.id.tv_EmpName);
            holder.tvFromDate = (TextView) convertView.findViewById(R.id.tv_FromDate);
            holder.tvToDate = (TextView) convertView.findViewById(R.id.tv_toDate);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_leave);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "item click...", Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (LeaveApprovelListViews.get(position).getRwID() != null) {
            holder.tvRowId.setText("" + LeaveApprovelListViews.get(position).getRwID());

        }
        if (LeaveApprovelListViews.get(position).getEmpName() != null) {
            holder.tvEmpName.setText("" + LeaveApprovelListViews.get(position).getEmpName());
        }

        if (LeaveApprovelListViews.get(position).getFromDate() != null) {
            holder.tvFromDate.setText("" + LeaveApprovelListViews.get(position).getFromDate());
        }
        if (LeaveApprovelListViews.get(position).getToDate() != null) {
            holder.tvToDate.setText("" + LeaveApprovelListViews.get(position).getToDate());
        }

        // The box shows whether this row's id is selected; the old listener is dropped first so
        // that a recycled box does not change another row's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        // A row is checked only if its id is non-null and its trimmed form is in selectedStrings;
        // ids " 12" and "12" both match a stored "12".
        holder.checkBox.setChecked(LeaveApprovelListViews.get(position).getRwID() != null && selectedStrings.contains(LeaveApprovelListViews.get(position).getRwID().trim()));
        // Keep the selected row ids in the preferences as the list string
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The handler trims the row id without a null test, so a box can only be
                    // toggled on a row whose id is non-null.
                    selectedStrings.add(LeaveApprovelListViews.get(position).getRwID().trim());
                    Log.i(getClass().getName(), "RowID... " + LeaveApprovelListViews.get(position).getRwID());
                    // ArrayList.toString writes the ids as "[12, 7]" after checks of rows 12 and
                    // then 7, and that string replaces the stored value each time.
                    CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, getSelectedString().toString());
                } else {
                    // remove(Object) drops the first equal id, so unchecking a box returns the
                    // list to how it was before that check.
                    selectedStrings.remove(LeaveApprovelListViews.get(position).getRwID().trim());
                    CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, getSelectedString().toString());

                }
                Log.i(getClass().getName(), "value in adapter" + CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, ""));
            }
        });


        return convertView;
    }

    /**
     * Returns the list the adapter itself uses, so callers see the current selection and any
     * change they make affects the adapter.
     */
    public ArrayList<String> getSelectedString() {
        return selectedStrings;
    }

    static class ViewHolder {
        TextView tvRowId;
        TextView tvEmpName;
        TextView tvFromDate;
        TextView tvToDate;
        CheckBox checkBox;
    }
}
