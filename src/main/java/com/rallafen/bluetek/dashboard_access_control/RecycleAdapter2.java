/*
 * Lists active users in the shared user_validity_item row with the status icon hidden. Tapping a
 * row opens AssignValidityOfActiveUsers with that user's fields as extras.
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

public class RecycleAdapter2 extends RecyclerView.Adapter<RecycleAdapter2.ViewHolder> {

    /**
     * The list is kept by reference and read on every bind and click.
     */
    List<AccessControlActiveUsers> list;

    public RecycleAdapter2(List<AccessControlActiveUsers> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_validity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.valUserName.setText(list.get(position).getEmpName());
        holder.valCardNo.setText(list.get(position).getCardNo());
        holder.validityStart.setText(list.get(position).getValiditystart());
        holder.validityEnd.setText(list.get(position).getValidityend());
        holder.weekZoneId.setText(list.get(position).getWeekTimeZone());
        // Here getter numbers match view ids one to one: getWeekTimeZone1 fills weekZoneId1, and
        // so on. A null value leaves that view's text unchanged.
        if (list.get(position).getWeekTimeZone1()!=null) {
            holder.weekZoneId1.setText(list.get(position).getWeekTimeZone1());
        }
        if (list.get(position).getWeektimeZone2()!=null) {
            holder.weekZoneId2.setText(list.get(position).getWeektimeZone2());
        }
        if (list.get(position).getWeektimeZone3()!=null) {
            holder.weekZoneId3.setText(list.get(position).getWeektimeZone3());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView valUserName, valCardNo, validityStart,validityEnd,weekZoneId,weekZoneId1,weekZoneId2,weekZoneId3;
        ImageView totalUserList;

        public ViewHolder(View v) {
            super(v);
            totalUserList = v.findViewById(R.id.totalUserList);
            // INVISIBLE rather than GONE, so the icon still takes up its space in the shared row
            // layout.
            totalUserList.setVisibility(View.INVISIBLE);
            valUserName = v.findViewById(R.id.valUserName);
            valCardNo = v.findViewById(R.id.valCardNo);
            weekZoneId = v.findViewById(R.id.weekZoneId);
            validityStart = v.findViewById(R.id.validityStart);
            validityEnd=v.findViewById(R.id.validityEnd);
            weekZoneId1=v.findViewById(R.id.weekZoneId1);
            weekZoneId2=v.findViewById(R.id.weekZoneId2);
            weekZoneId3=v.findViewById(R.id.weekZoneId3);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only this user's own card number is sent, as a single string. The employee id is
            // sent under both the userid and empID keys, and the flag goes under activeFlag, so
            // the receiver must read these exact keys.
            Intent intent1=new Intent(v.getContext(),AssignValidityOfActiveUsers.class);
            intent1.putExtra("name", list.get(getLayoutPosition()).getEmpName());
            intent1.putExtra("cardno",list.get(getLayoutPosition()).getCardNo());
            intent1.putExtra("userid",list.get(getLayoutPosition()).getEmpid());
            intent1.putExtra("valstart",list.get(getLayoutPosition()).getValiditystart());
            intent1.putExtra("valend",list.get(getLayoutPosition()).getValidityend());
            intent1.putExtra("weekzone",
                    list.get(getLayoutPosition()).getWeekTimeZone());
            intent1.putExtra("activeFlag",list.get(getLayoutPosition()).getActiveFlag());
            intent1.putExtra("empID",list.get(getLayoutPosition()).getEmpid());
            intent1.putExtra("weekzone1",list.get(getLayoutPosition()).getWeekTimeZone1());
            // The weekzone1 to weekzone3 extras map directly to getWeekTimeZone1, getWeektimeZone2
            // and getWeektimeZone3, matching the bind.
            intent1.putExtra("weekzone2",list.get(getLayoutPosition()).getWeektimeZone2());
            intent1.putExtra("weekzone3",list.get(getLayoutPosition()).getWeektimeZone3());
            v.getContext().startActivity(intent1);
        }
    }
}
