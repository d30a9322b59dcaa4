/*
 * Shows an editor for one weekly time zone, picked by id from 1 to 8, with one text field per
 * weekday. It can load those fields from a SOAP service or save them back to it; the service
 * address is built from the IP stored in preferences. Clicks go through onClick to
 * getWeeklyTimeZone or saveWeeklyTimeZone, and each starts an AsyncTask only when
 * CommonMethod.isOnline reports a connection. Each task reads the picked zone id on the UI thread
 * in onPreExecute and makes the blocking SOAP call in doInBackground. It then updates the screen
 * in onPostExecute, but only while the fragment is still added. The two tasks share tZoneSpinner's
 * text as the zone id and rootView as the place to find the seven day fields.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;
import com.rallafen.bluetek.utils.Constants;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DayPassTimeZoneFragment extends Fragment implements View.OnClickListener {
    /**
     * tZoneSpinner is a plain TextView used as a picker, and its text is the zone id that both
     * tasks parse and send.
     */
    TextView tZoneSpinner,tDayGet,tDaySave;

    /**
     * These are the choices in the picker dialog; tapping row i copies spinnerArray[i] into
     * tZoneSpinner, so only ids 1 to 8 can be picked.
     */
    String[] spinnerArray = {"1","2","3","4","5","6","7","8"};

    ImageView arrowLeft;
    /**
     * rootView is kept so that showDataToDisplay and getServerData can look up the day fields
     * after view creation.
     */
    View rootView;
    /**
     * This only inflates the layout, and all views are wired in onViewCreated once the hierarchy
     * exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.day_pass_t_zone, container,false);
    }

    /**
     * Stores the root, registers this fragment as the click listener for the picker, Get, Save and
     * back arrow, and starts the arrow's pulse.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        tZoneSpinner = (TextView) view.findViewById(R.id.tDaySpinner);
        tZoneSpinner.setOnClickListener(this);
        tDayGet = (TextView) view.findViewById(R.id.tDayGet);
        tDayGet.setOnClickListener(this);
        tDaySave = (TextView) view.findViewById(R.id.tDaySave);
        tDaySave.setOnClickListener(this);

        arrowLeft = (ImageView) view.findViewById(R.id.arrowLeft);
        // Fades the arrow between 10% and 80% opacity; with a 1000 ms duration and REVERSE mode,
        // one full in-and-out cycle takes 2 seconds and repeats without end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f,0.8f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        arrowLeft.startAnimation(alphaAnimation);

        // Tapping the arrow moves the host activity's ViewPager back to page 0.
        arrowLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The four registered views are dispatched by id; the final else can only be reached from
        // tZoneSpinner, the one remaining view with this listener.
        if (view.getId() == R.id.arrowLeft) {
            ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
            viewPager.setCurrentItem(0);
        } else if(view.getId() == R.id.tDayGet){
            getWeeklyTimeZone();
        } else if (view.getId() == R.id.tDaySave) {
            saveWeeklyTimeZone();
        } else {
            // Builds a list dialog from spinnerArray instead of a real Spinner, so the picked
            // value lives only in tZoneSpinner's text.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select Timezone");
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, spinnerArray);

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    tZoneSpinner.setText(spinnerArray[i]);
                }
            });
            AlertDialog alertDialog = builder.create();

            ListView listView = alertDialog.getListView();
            // Sets a 1-pixel light gray divider between the rows, applied to the list before the
            // dialog is shown.
            listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            listView.setDividerHeight(1);

            alertDialog.show();
        }
    }

    /**
     * Each tap starts a fresh TimezoneGetTask when online; when offline it only shows a toast and
     * nothing is sent.
     */
    private void getWeeklyTimeZone() {
        boolean isAvaiable = CommonMethod.isOnline(getContext());
        if (isAvaiable) {
            new TimezoneGetTask().execute();
        } else {
            Toast.makeText(getContext(),"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like getWeeklyTimeZone, but starts WeekTimeZoneSaveTask, which sends the current field
     * contents.
     */
    private void saveWeeklyTimeZone() {
        boolean isAvaiable = CommonMethod.isOnline(getContext());
        if (isAvaiable) {
            new WeekTimeZoneSaveTask().execute();
        } else {
            Toast.makeText(getContext(),"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the value of the first direct child that is a DOM text node, for example "08:00" for
     * <sun>08:00</sun>. A null element, an element with no children, or one with no text child
     * gives "". A value held only in a CDATA section also gives "", because that node type is not
     * TEXT_NODE.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            Node child = e.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
                child = child.getNextSibling();
            }
        }
        return "";
    }

    /**
     * Loads one zone and returns the raw response text, which onPostExecute parses as XML and
     * spreads over the picker and the seven day fields.
     */
    private class TimezoneGetTask extends AsyncTask<String,String,String> {
        ProgressDialog pDialog;
        String url;

        /**
         * zoneName holds the numeric zone id captured before the background work starts.
         */
        int zoneName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The id is read here on the UI thread, so the request uses whatever the picker showed
            // when the task was started.
            zoneName = Integer.parseInt(tZoneSpinner.getText().toString());

            String ip = CommonMethod.getPrefsData(getContext(),Constants.PREF_USER_IP,"");
            // The operation name goes in the query string, and the same name is also sent as the
            // SOAP action in doInBackground.
            url = "http://"+ip+"/android.asmx?op=WeekTimeZone_Get";

            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getContext(),ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String SOAP_ACTION = "http://tempuri.org/WeekTimeZone_Get";
            String METHOD_NAME = "WeekTimeZone_Get";
            try {
                String loginName = CommonMethod.getPrefsData(getContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getContext(), Constants.PREF_USER_NAME, "");

                SoapObject soapObject = new SoapObject("http://tempuri.org/", METHOD_NAME);

                PropertyInfo prop = new PropertyInfo();
                prop.setName("loginname");
                prop.setValue(loginName);
                prop.setType(String.class);
                soapObject.addProperty(prop);

                PropertyInfo prop1 = new PropertyInfo();
                prop1.setName("username");
                prop1.setValue(username);
                prop1.setType(String.class);
                soapObject.addProperty(prop1);

                PropertyInfo prop2 = new PropertyInfo();
                prop2.setName("WeekTimeZoneId");
                prop2.setValue(zoneName);
                prop2.setType(Integer.class);
                soapObject.addProperty(prop2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode makes ksoap2 serialize the request in the form an ASP.NET .asmx
                // service expects.
                envelope.dotNet = true;

                // Set output SOAP object
                envelope.setOutputSoapObject(soapObject);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                // This call blocks until the server replies, which is why it runs in
                // doInBackground and not on the UI thread.
                httpTransport.call(SOAP_ACTION, envelope);
                // Get the response
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                // The reply is a single primitive whose string is itself an XML document, parsed
                // in onPostExecute.
                return response.toString();
            }  catch (Exception e) {
                String err = String.valueOf(e);
                Log.i("apiresult",err);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isAdded()) return; // the screen went away while the request ran
            Log.i("apiresult",String.valueOf(result));
            // The dialog is dismissed before the result is checked, so it closes on success, on an
            // empty result and on failure.
            pDialog.dismiss();
            if (result != null) {
                try {
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    // The response string is parsed into a DOM so the zone's element and its day
                    // tags can be looked up by name.
                    Document doc = db.parse(is);
                    NodeList loginNodeList = doc.getElementsByTagName("tobias");
                    // An empty list means the reply had no element with that tag name, so nothing
                    // on screen is changed.
                    if (loginNodeList.getLength() == 0) {
                        Toast.makeText(getContext(),"Sorry No Data Found !",Toast.LENGTH_LONG).show();
                    } else {
                        // Only the first matching element is used, and any later ones are ignored.
                        Element element = (Element) loginNodeList.item(0);

                        Element tzElement = (Element) element.getElementsByTagName("Tz").item(0);
                        String tz = getCharacterDataFromElement(tzElement);
                        if (tz.matches("\\d+")) // a reply without a zone id keeps the picked one
                            tZoneSpinner.setText(tz);

                        // Each day tag is looked up inside that element. A missing tag makes
                        // item(0) null, the helper returns "", and the field is cleared.
                        Element sunElement = (Element) element.getElementsByTagName("sun").item(0);
                        String sun = getCharacterDataFromElement(sunElement);
                        showDataToDisplay(R.id.sunText,sun);

                        Element monElement = (Element) element.getElementsByTagName("mon").item(0);
                        String mon = getCharacterDataFromElement(monElement);
                        showDataToDisplay(R.id.monText,mon);

                        Element tueElement = (Element) element.getElementsByTagName("tue").item(0);
                        String tue = getCharacterDataFromElement(tueElement);
                        showDataToDisplay(R.id.tuesText,tue);

                        Element wedElement = (Element) element.getElementsByTagName("wed").item(0);
                        String wed = getCharacterDataFromElement(wedElement);
                        showDataToDisplay(R.id.wedText,wed);

                        Element thuElement = (Element) element.getElementsByTagName("thu").item(0);
                        String thu = getCharacterDataFromElement(thuElement);
                        showDataToDisplay(R.id.thusText,thu);

                        Element friElement = (Element) element.getElementsByTagName("fri").item(0);
                        String fri = getCharacterDataFromElement(friElement);
                        showDataToDisplay(R.id.friText,fri);

                        Element satElement = (Element) element.getElementsByTagName("sat").item(0);
                        String sat = getCharacterDataFromElement(satElement);
                        showDataToDisplay(R.id.satText,sat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getContext(), "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes one day's value into the EditText with the given id under rootView.
     */
    private void showDataToDisplay(int resId,String value) {
        EditText editText = rootView.findViewById(resId);
        editText.setText(value);
    }

    /**
     * Reads one day field, trimmed at both ends, so " 08:00 " is sent as "08:00".
     */
    private String getServerData(int resId) {
        EditText editText = rootView.findViewById(resId);
        return editText.getText().toString().trim();
    }

    /**
     * Saves one zone and returns the server's reply as a complex SoapObject; onPostExecute uses it
     * only to decide between the success and error toasts.
     */
    private class WeekTimeZoneSaveTask extends AsyncTask<String,String,SoapObject> {

        ProgressDialog pDialog;
        String url;

        int zoneName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The zone id is captured on the UI thread, as in TimezoneGetTask.
            zoneName = Integer.parseInt(tZoneSpinner.getText().toString());

            String ip = CommonMethod.getPrefsData(getContext(),Constants.PREF_USER_IP,"");
            url = "http://"+ip+"/android.asmx?op=WeekTimeZone_Save";

            pDialog = new ProgressDialog(getContext(),ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            String SOAP_ACTION = "http://tempuri.org/WeekTimeZone_Save";
            String METHOD_NAME = "WeekTimeZone_Save";
            try {
                String loginName = CommonMethod.getPrefsData(getContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getContext(), Constants.PREF_USER_NAME, "");

                SoapObject soapObject = new SoapObject("http://tempuri.org/", METHOD_NAME);

                PropertyInfo prop = new PropertyInfo();
                prop.setName("loginname");
                prop.setValue(loginName);
                prop.setType(String.class);
                soapObject.addProperty(prop);

                PropertyInfo prop1 = new PropertyInfo();
                prop1.setName("username");
                prop1.setValue(username);
                prop1.setType(String.class);
                soapObject.addProperty(prop1);

                PropertyInfo prop2 = new PropertyInfo();
                prop2.setName("WeekTimeZoneId");
                prop2.setValue(zoneName);
                prop2.setType(Integer.class);
                soapObject.addProperty(prop2);

                PropertyInfo prop3 = new PropertyInfo();
                prop3.setName("sun");
                prop3.setValue(getServerData(R.id.sunText));
                prop3.setType(String.class);
                soapObject.addProperty(prop3);

                PropertyInfo prop4 = new PropertyInfo();
                String mon = getServerData(R.id.monText);
                prop4.setName("mon");
                prop4.setValue(mon);
                prop4.setType(String.class);
                soapObject.addProperty(prop4);

                PropertyInfo prop5 = new PropertyInfo();
                String tue = getServerData(R.id.tuesText);
                prop5.setName("tue");
                prop5.setValue(tue);
                prop5.setType(String.class);
                soapObject.addProperty(prop5);

                PropertyInfo prop6 = new PropertyInfo();
                String wed = getServerData(R.id.wedText);
                prop6.setName("wed");
                prop6.setValue(wed);
                prop6.setType(String.class);
                soapObject.addProperty(prop6);

                PropertyInfo prop7 = new PropertyInfo();
                String thu = getServerData(R.id.thusText);
                prop7.setName("thu");
                prop7.setValue(thu);
                prop7.setType(String.class);
                soapObject.addProperty(prop7);

                PropertyInfo prop8 = new PropertyInfo();
                String fri = getServerData(R.id.friText);
                prop8.setName("fri");
                prop8.setValue(fri);
                prop8.setType(String.class);
                soapObject.addProperty(prop8);

                PropertyInfo prop9 = new PropertyInfo();
                String sat = getServerData(R.id.satText);
                prop9

                        .setName("sat");
                prop9.setValue(sat);
                prop9.setType(String.class);
                soapObject.addProperty(prop9);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;

                // Set output SOAP object
                envelope.setOutputSoapObject(soapObject);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                // The call blocks the worker thread until the save reply arrives.
                httpTransport.call(SOAP_ACTION, envelope);
                // Get the response
                SoapObject response = (SoapObject) envelope.getResponse();

                return response;
            }  catch (Exception e) {
                String err = String.valueOf(e);
                Log.i("apiresult",err);
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (!isAdded()) return; // the screen went away while the request ran
            Log.i("apiresult",String.valueOf(result));
            pDialog.dismiss();
            // Success needs a non-null reply that has a first property; every other outcome shows
            // the generic error toast.
            if (result != null && result.getProperty(0) != null) {
                Toast.makeText(getContext(),"Week TimeZone Save Successfully",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
