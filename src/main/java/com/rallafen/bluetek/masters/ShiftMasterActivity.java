package com.rallafen.bluetek.masters;

import android.os.Bundle;
import android.widget.ListView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.ShiftListAdapter;
import com.rallafen.bluetek.data.ShiftPojo;

import java.util.ArrayList;

/*
 * Shift master shows the list of shifts of the login.
 */
public class ShiftMasterActivity extends NameListActivity {

    private ListView lvShift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_master);
        lvShift = (ListView) findViewById(R.id.shift_list);
        loadNames("Select_All_Shift");
    }

    @Override
    protected void showNames(ArrayList<String> names) {
        ArrayList<ShiftPojo> mArrayList = new ArrayList<ShiftPojo>();
        for (String name : names) {
            ShiftPojo p = new ShiftPojo();
            p.setShiftCode(name);
            mArrayList.add(p);
        }
        lvShift.setAdapter(new ShiftListAdapter(mContext, R.layout.shiftlist, mArrayList));
    }
}
