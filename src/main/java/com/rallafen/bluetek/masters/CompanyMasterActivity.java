package com.rallafen.bluetek.masters;

import android.os.Bundle;
import android.widget.ListView;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.adapter.CompanyListAdapter;
import com.rallafen.bluetek.data.CompanyPojo;

import java.util.ArrayList;

/*
 * Company master shows the list of companies of the login.
 */
public class CompanyMasterActivity extends NameListActivity {

    private ListView lvCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_master);
        lvCompany = (ListView) findViewById(R.id.company_list);
        loadNames("Select_All_Company");
    }

    @Override
    protected void showNames(ArrayList<String> names) {
        ArrayList<CompanyPojo> mArrayList = new ArrayList<CompanyPojo>();
        for (String name : names) {
            CompanyPojo p = new CompanyPojo();
            p.setCompanyName(name);
            p.setAddress("");
            mArrayList.add(p);
        }
        lvCompany.setAdapter(new CompanyListAdapter(mContext, R.layout.companylist, mArrayList));
    }
}
