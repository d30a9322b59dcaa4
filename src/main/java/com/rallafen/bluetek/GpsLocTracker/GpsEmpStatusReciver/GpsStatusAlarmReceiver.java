package com.rallafen.bluetek.GpsLocTracker.GpsEmpStatusReciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class GpsStatusAlarmReceiver extends BroadcastReceiver {
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, GpsStatusRecieverServic.class));
                Log.i(getClass().getName(), "Running service ... ");
            } else {
                context.startService(new Intent(context, GpsStatusRecieverServic.class));
                Log.i(getClass().getName(), "Running service ... ");
            }
        } catch (Exception ee) {
            Log.i(getClass().getName(), "EXCEPTION " +ee.toString());
        }
    }
}
