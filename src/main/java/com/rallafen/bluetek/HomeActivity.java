/*
 * Hosts a bottom navigation bar above a frame that shows DashboardFragment. On first creation,
 * onCreate wires the listener and adds the dashboard. Choosing Home replaces the frame's content
 * with a new dashboard, while Help and Log out only show toasts. The fragment, manager and
 * transaction fields are reused by both paths.
 */
package com.rallafen.bluetek;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.rallafen.bluetek.fragment.DashboardFragment;

public class HomeActivity extends AppCompatActivity {

    BottomNavigationView navigation;

    DashboardFragment dashboardFragment ;

    FragmentManager manager ;
    FragmentTransaction transaction;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected. Ids not listed here return false, so the
            // selection stays where it was.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    dashboardFragment= new DashboardFragment();
                    manager = getSupportFragmentManager();
                    transaction = manager.beginTransaction();
                    // replace swaps out whatever the frame holds, so repeated Home taps keep a
                    // single dashboard. No back stack entry is added.
                    transaction.replace(R.id.frameLayoutHome, dashboardFragment, "Main Fragment");
                    transaction.commit();
                    return true;
                case R.id.navigation_help:
                    Toast.makeText(HomeActivity.this, "Help", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.navigation_logout:
                     Toast.makeText(getApplicationContext(), "Log out ", Toast.LENGTH_SHORT).show();
                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);

        navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);



        // on a recreation the fragment manager restores the dashboard already shown
        if (savedInstanceState == null) {
        // add is used because on a first launch the frame is still empty.
        dashboardFragment = new DashboardFragment();
        manager = getSupportFragmentManager();

        //getting fragment tranction insatnce
        transaction = manager.beginTransaction();

        //adding fragment to activity
        transaction.add(R.id.frameLayoutHome, dashboardFragment, "Main Fragment");
        transaction.commit();
        }

    }

}
