/*
 * Binds a list of AccessControlActiveUsers records to rows of the user_validity_item layout. Each
 * row shows a user's name, card number, validity start and end, and up to four week time zones.
 * The adapter keeps the list reference it was given, so getItemCount and every bind read that same
 * list. Tapping a row reads the record at the row's layout position and starts
 * AssignValidityOfBlockedUsers with that record's fields as intent extras.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.AccessControlActiveUsers;

import java.util.List;

public class RecycleAdapter3 extends RecyclerView.Adapter<RecycleAdapter3.ViewHolder> {
    /**
     * Backing data indexed by adapter position; the item count is its size.
     */
    List<AccessControlActiveUsers> list;

    public RecycleAdapter3(List<AccessControlActiveUsers> glistdata) {
        this.list = glistdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // passed only so the root's layout params are resolved against it.
        View view = layoutInflater.inflate(R.layout.user_validity_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.valUserName.setText(list.get(position).getEmpName());
        holder.valCardNo.setText(list.get(position).getCardNo());
        holder.validityStart.setText(list.get(position).getValiditystart());
        holder.validityEnd.setText(list.get(position).getValidityend());
        holder.weekZoneId.setText(list.get(position).getWeekTimeZone());

        // The first week zone is always written, while zones 1 to 3 are written only when the
        // record has a value for them.
        if(! (list.get(position).getWeekTimeZone1() == null))
        {
            holder.weekZoneId1.setText(list.get(position).getWeekTimeZone1());
        }
        if(!(list.get(position).getWeektimeZone2() == null))
        {
            holder.weekZoneId2.setText(list.get(position).getWeektimeZone2());
        }
        if(!(list.get(position).getWeektimeZone3() == null))
        {
            holder.weekZoneId3.setText(list.get(position).getWeektimeZone3());
        }

    }

    @Override
    public int getItemCount() {
        return  list.size();
    }

    /**
     * Holds the row's views and handles taps on the whole row; as an inner class it reads the
     * adapter's list directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView  valCardNo,valUserName,weekZoneId,validityStart,validityEnd,weekZoneId1,
                  weekZoneId2,weekZoneId3;

        ImageView totalUserList;

        public ViewHolder(View itemView) {
            super(itemView);
            totalUserList = (ImageView)itemView.findViewById(R.id.totalUserList);
            // The totalUserList icon is hidden in every row this adapter creates; INVISIBLE keeps
            // its space in the layout.
            totalUserList.setVisibility(View.INVISIBLE);
            valUserName=(TextView)itemView.findViewById(R.id.valUserName);
            valCardNo=(TextView)itemView.findViewById(R.id.valCardNo);
            weekZoneId=(TextView)itemView.findViewById(R.id.weekZoneId);
            validityStart=(TextView)itemView.findViewById(R.id.validityStart);
            validityEnd=(TextView)itemView.findViewById(R.id.validityEnd);
            weekZoneId1=(TextView)itemView.findViewById(R.id.weekZoneId1);
            weekZoneId2=(TextView)itemView.findViewById(R.id.weekZoneId2);
            weekZoneId3=(TextView)itemView.findViewById(R.id.weekZoneId3);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition picks the record for the row as currently laid out, so every extra
            // comes from the same list entry shown in the tapped row.
            Intent intent = new Intent(v.getContext(), AssignValidityOfBlockedUsers.class);
            intent.putExtra("name", list.get(getLayoutPosition()).getEmpName());
            intent.putExtra("cardno", list.get(getLayoutPosition()).getCardNo());
            intent.putExtra("userid", list.get(getLayoutPosition()).getEmpid());
            intent.putExtra("valstart", list.get(getLayoutPosition()).getValiditystart());
            intent.putExtra("valend", list.get(getLayoutPosition()).getValidityend());
            intent.putExtra("weekzone", list.get(getLayoutPosition()).getWeekTimeZone());
            intent.putExtra("activeFlag", list.get(getLayoutPosition()).getActiveFlag());
            // The employee id goes out under both "userid" and "empID" with the same value.
            intent.putExtra("empID", list.get(getLayoutPosition()).getEmpid());
            intent.putExtra("weekzone1", list.get(getLayoutPosition()).getWeekTimeZone1());
            intent.putExtra("weekzone2", list.get(getLayoutPosition()).getWeektimeZone2());
            intent.putExtra("weekzone3", list.get(getLayoutPosition()).getWeektimeZone3());
            v.getContext().startActivity(intent);
        }
    }

}
