package com.rallafen.bluetek.GpsLocTracker.GpsEmpStatusReciver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.rallafen.bluetek.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.rallafen.bluetek.R;
import com.rallafen.bluetek.gps.GPSTracker;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsStatusRecieverServic extends Service {

    private AlarmManager alarmManager;
    private Intent gpsTrackerIntent;
    private PendingIntent pendingIntent;
    private int intervalInMinutes = 5;

    private boolean currentlyTracking = false;
    private boolean smsStatus = false;
    private String Statusmsg;

    private SoapPrimitive response;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/EmpActiveGpsStatus";
    private final String USER_LOGIN_METHOD_NAME = "EmpActiveGpsStatus";
    private String results;

    private SoapPrimitive response1;
    private final String NAMESPACE1 = "http://tempuri.org/";
    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
    private final String USER_LOGIN_METHOD_NAME1 = "UpdateActiveGps";
    private String results1;

    GPSTracker gps;
    public String URL = "";
    public String URL1 = "";

    private Context mContext;
    private Thread.UncaughtExceptionHandler defaultUEH;
    // Schedules a restart shortly after a crash, then terminates the process
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.d("ASDFASDFASDFASDFASDF", "Uncaught exception start!");
            ex.printStackTrace();
            PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1001,
                    new Intent(getApplicationContext(), GpsStatusAlarmReceiver.class), PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, restartServicePendingIntent);
            System.exit(2);
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")
                + "/android.asmx?op=EmpActiveGpsStatus";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(CommonMethod.isOnline(mContext)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                startMyOwnForeground();
            } else {
                startForeground(1, new Notification());
            }
            startGetingTrackingStatus();
        } else {
            getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
            if(smsStatus == false) {
                smsStatus = true;
            } else {
                Log.i("My service tag", "SMS already SEND SUCCESSFULLY");
            }
        }
        return START_STICKY;
    }

    // Fetch the tracking status from the server
    private void startGetingTrackingStatus() {
        Log.i(getClass().getName(), "EVERY TWO MINUTES");
        new StatServicesTesting().execute("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("restartservice");
        broadcastIntent.setClass(this, GpsStatusAlarmReceiver.class);
        this.sendBroadcast(broadcastIntent);
    }

    public void startAlarmManager() {
        Log.i("My TAG", "startAlarmManager111");
        Context context = getBaseContext();
        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);

        boolean alarmUp = (PendingIntent.getBroadcast(mContext, 0, gpsTrackerIntent, PendingIntent.FLAG_NO_CREATE) != null);

        if (alarmUp)
        {
            Log.d("alarm", "is working");
        }
        else
        {
            Log.d("alarm", "is not working");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, gpsTrackerIntent, 0);

            int intervalInMinutes = CommonMethod.getIntPrefData(mContext, Constants.intervalInMinutes, 30);

            /*set alarm repating based on time*/
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(), (intervalInMinutes * 60 * 1000), pendingIntent);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        super.onTaskRemoved(rootIntent);
        Log.i(getClass().getName(), "ON TASK REMOVED ... ");
        PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1001,
                new Intent(getApplicationContext(), GpsStatusAlarmReceiver.class), PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,1000, restartServicePendingIntent);

        System.exit(2);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "emp_tracking";
        String channelName = getString(R.string.app_name);
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        int notificationId = 2;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_notificaiton)
                .setContentTitle("App is running in background")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(notificationId, notification);
    }

    private void cancelAlarmManager() {
        Context context = getBaseContext();
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, GpsTrackerAlarmReceiver.class), 0);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    @SuppressLint("InlinedApi")
    class StatServicesTesting extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {

            try {
                String un = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,"");
                String uc = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo unpi = new PropertyInfo();
                unpi.setName("loginname");
                unpi.setValue(un);
                unpi.setType(String.class);
                request.addProperty(unpi);
                PropertyInfo ucpi = new PropertyInfo();
                ucpi.setName("Empcode");
                ucpi.setValue(uc);
                ucpi.setType(String.class);
                request.addProperty(ucpi);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION, envelope);
                response = (SoapPrimitive) envelope.getResponse();
                results = response.toString();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                SharedPreferences.Editor editor = mContext.getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE).edit();

                try {
                    if (result.equalsIgnoreCase("1")) {
                        editor.putBoolean("currentlyTracking", true);
                        editor.apply();
                        gps = new GPSTracker(mContext);
                        if(gps.canGetLocation()) {
                            if(!currentlyTracking) {
                                currentlyTracking = true;
                                startAlarmManager();
                            }
                        } else {
                            Statusmsg = "2";
                            new UpdateTackerStatusAysnTask().execute("");
                        }
                    }

                    if (result.equalsIgnoreCase("2")) {
                        editor.putBoolean("currentlyTracking", true);
                        editor.commit();
                        gps = new GPSTracker(mContext);
                        if(gps.canGetLocation()) {
                            if(!currentlyTracking) {
                                currentlyTracking = true;
                                startAlarmManager();
                            }
                            Statusmsg = "1";
                            new UpdateTackerStatusAysnTask().execute("");
                        }
                    }

                    if (result.equalsIgnoreCase("0")) {
                        currentlyTracking =  false;
                        editor.putBoolean("currentlyTracking", false);
                        editor.commit();
                        cancelAlarmManager();
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }

            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }
    }

    // Update Tracking Status Call in Server
    @SuppressLint("InlinedApi")
    class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {
        String URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")
                + "/android.asmx?op=UpdateActiveGps";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {

            try {
                String un = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,"");
                String uc = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);
                PropertyInfo unpi = new PropertyInfo();
                unpi.setName("loginname");
                unpi.setValue(un);
                unpi.setType(String.class);
                request.addProperty(unpi);
                PropertyInfo uname = new PropertyInfo();
                uname.setName("username");
                uname.setValue(uc);
                uname.setType(String.class);
                request.addProperty(uname);
                PropertyInfo ucpi = new PropertyInfo();
                ucpi.setName("empcode");
                ucpi.setValue(uc);
                ucpi.setType(String.class);
                request.addProperty(ucpi);
                PropertyInfo status = new PropertyInfo();
                status.setName("status");
                status.setValue(Statusmsg);
                status.setType(String.class);
                request.addProperty(status);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL1);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION1, envelope);
                response1 = (SoapPrimitive) envelope.getResponse();
                results1 = response1.toString();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return results1;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ("Update Done".equalsIgnoreCase(result)) {
                System.out.println("RESULTS..... " +result);
            } else {
                Toast.makeText(getApplicationContext(), "Error occurred during updating status. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
