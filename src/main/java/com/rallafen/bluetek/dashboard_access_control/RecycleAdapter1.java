/*
 * Shows access-control employees as rows with name, card number, validity dates and up to four
 * week time zones, plus a status icon tinted green when the active flag is "1". Tapping a row
 * opens AssignValidity with that employee's fields, every card number in the list, and the tapped
 * row's index into that array.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.data.AccessControlEmployee;

import java.util.List;

public class RecycleAdapter1 extends RecyclerView.Adapter<RecycleAdapter1.ViewHolder> {

    /**
     * The list is kept by reference and read on every bind and click, so rows reflect its contents
     * only after the adapter is notified of changes.
     */
    List<AccessControlEmployee> list;
    /**
     * Used only to resolve tint colors during binding.
     */
    Context context;

    public RecycleAdapter1(Context context,List<AccessControlEmployee> list) {
        this.list = list;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_validity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.valUserName.setText(list.get(position).getEmpName());
        holder.valCardNo.setText(list.get(position).getCardno());
        holder.validityStart.setText(list.get(position).getValiditystart());
        holder.validityEnd.setText(list.get(position).getValidityend());
        holder.weekZoneId.setText(list.get(position).getWeekTimeZone());
        // Only the exact string "1" counts as active, and getActiveFlag must return non-null for
        // this comparison.
        if (list.get(position).getActiveFlag().equals("1")) {
            holder.totalUserList.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_green_dark));
        } else {
            holder.totalUserList.setColorFilter(ContextCompat.getColor(context, R.color.status_tint));
        }
        // Getter numbers run one higher than the view ids: getWeektimeZone2 fills weekZoneId1, and
        // so on. A null value leaves that view's text unchanged.
        if (list.get(position).getWeektimeZone2()!=null) {
            holder.weekZoneId1.setText(list.get(position).getWeektimeZone2());
        }
        if (list.get(position).getWeektimeZone3()!=null) {
            holder.weekZoneId2.setText(list.get(position).getWeektimeZone3());
        }
        if (list.get(position).getWeektimeZone4()!=null) {
            holder.weekZoneId3.setText(list.get(position).getWeektimeZone4());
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
            // Sends every card number, trimmed and in list order, plus the tapped position as
            // cardIndex, so the receiver can find this employee's card in the array. Each extra
            // reads getLayoutPosition again.
            Intent intent=new Intent(v.getContext(),AssignValidity.class);
            intent.putExtra("name",list.get(getLayoutPosition()).getEmpName());
            String[] arrayCard=new String[list.size()];
            for(int x=0;x<list.size();x++){
                arrayCard[x]=list.get(x).getCardno().trim();
            }
            Log.i("sendingfromhere", String.valueOf(arrayCard));
            intent.putExtra("cardno",arrayCard);
            intent.putExtra("cardIndex",getLayoutPosition());
            intent.putExtra("valstart",list.get(getLayoutPosition()).getValiditystart());
            intent.putExtra("valend",list.get(getLayoutPosition()).getValidityend());
            intent.putExtra("weekzone",
                    list.get(getLayoutPosition()).getWeekTimeZone());
            intent.putExtra("activeflag",list.get(getLayoutPosition()).getActiveFlag());
            intent.putExtra("userid", list.get(getLayoutPosition()).getEmpId());
            // The weekzone1 to weekzone3 extras carry getWeektimeZone2 to getWeektimeZone4, using
            // the same offset numbering as the bind.
            intent.putExtra("weekzone1",list.get(getLayoutPosition()).getWeektimeZone2());
            intent.putExtra("weekzone2",list.get(getLayoutPosition()).getWeektimeZone3());
            intent.putExtra("weekzone3",list.get(getLayoutPosition()).getWeektimeZone4());
            v.getContext().startActivity(intent);
        }
    }
}
