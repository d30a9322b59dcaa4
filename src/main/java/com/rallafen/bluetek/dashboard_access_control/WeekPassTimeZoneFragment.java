/*
 * Lets the user pick an access zone number from 1 to 8, edit five start and end time pairs, load
 * the stored pairs from a SOAP service with TimeZone_Get and send them back with TimeZone_Save.
 * The time fields and their labels are bound in onViewCreated and must exist before any click or
 * task runs. onClick routes every tap: a time field stores its slot code in whichTextView and
 * opens a picker, and the shared timesetListener uses that code to choose which field receives the
 * picked time. Both tasks read the zone number and build the service URL on the UI thread, show
 * the shared pDialog, make the call in the background and dismiss the dialog in onPostExecute.
 */
package com.rallafen.bluetek.dashboard_access_control;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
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

public class WeekPassTimeZoneFragment extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * tZoneSpinner is a plain TextView that acts as a picker; its text is parsed as an int by both
     * tasks, so it must always hold digits.
     */
    TextView stHour1, stHour2, stHour3, stHour4, stHour5, endHour1, endHour2, endHour3, endHour4, endHour5, tZoneSpinner;
    ImageView arrowRight;
    TextView dayGetTimezone, saveTimezone;
    /**
     * Shared by both tasks: each onPreExecute replaces it, and each onPostExecute dismisses
     * whatever instance the field holds at that moment.
     */
    ProgressDialog pDialog;
    /**
     * Slot code of the time field that opened the picker: 1 to 5 are stHour1 to stHour5 and 6 to
     * 10 are endHour1 to endHour5. It is written just before a picker is shown and read when the
     * user confirms.
     */
    int whichTextView = 1;
    /**
     * Zone choices for the selection dialog; the chosen entry becomes tZoneSpinner's text and is
     * later passed to Integer.parseInt, so every entry must stay a digit string.
     */
    String[] spinnerArray = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.week_pass_t_zone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be assigned before the next call, which looks up the ten time fields
        // through it.
        rootView = view;
        setInputFilterToEditTexts();
        dayGetTimezone = (TextView) view.findViewById(R.id.dayGetTimezone);
        saveTimezone = (TextView) view.findViewById(R.id.saveTimezone);
        dayGetTimezone.setOnClickListener(this);
        saveTimezone.setOnClickListener(this);
        tZoneSpinner = (TextView) view.findViewById(R.id.tWeekSpinner);
        arrowRight = (ImageView) view.findViewById(R.id.arrowRight);
        // The arrow pulses between 10% and 80% opacity, reversing every 1000 ms with no end, to
        // draw attention to the swipe target.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 0.8f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        arrowRight.startAnimation(animation);
        arrowRight.setOnClickListener(this);
        tZoneSpinner.setOnClickListener(this);
    }

    /**
     * Binds the ten time fields and makes this fragment their click listener. No input filter is
     * set; the fields change only through the time picker or a loaded reply.
     */
    private void setInputFilterToEditTexts() {
        stHour1 = (TextView) rootView.findViewById(R.id.stHour1);
        stHour1.setOnClickListener(this);
        stHour2 = (TextView) rootView.findViewById(R.id.stHour2);
        stHour2.setOnClickListener(this);
        stHour3 = (TextView) rootView.findViewById(R.id.stHour3);
        stHour3.setOnClickListener(this);
        stHour4 = (TextView) rootView.findViewById(R.id.stHour4);
        stHour4.setOnClickListener(this);
        stHour5 = (TextView) rootView.findViewById(R.id.stHour5);
        stHour5.setOnClickListener(this);
        endHour1 = (TextView) rootView.findViewById(R.id.endHour1);
        endHour1.setOnClickListener(this);
        endHour2 = (TextView) rootView.findViewById(R.id.endHour2);
        endHour2.setOnClickListener(this);
        endHour3 = (TextView) rootView.findViewById(R.id.endHour3);
        endHour3.setOnClickListener(this);
        endHour4 = (TextView) rootView.findViewById(R.id.endHour4);
        endHour4.setOnClickListener(this);
        endHour5 = (TextView) rootView.findViewById(R.id.endHour5);
        endHour5.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. The ten time-field branches differ only in the slot code they store,
     * and each picker opens at 00:00 in 24-hour mode, whatever the field already shows.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.arrowRight) {
            // Switches the host activity's ViewPager to page index 1, so the host layout must
            // contain R.id.viewPager.
            ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
            viewPager.setCurrentItem(1);
        } else if (view.getId() == R.id.stHour1) {
            whichTextView = 1;
            new TimePickerDialog(getContext(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.stHour2) {
            whichTextView = 2;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.stHour3) {
            whichTextView = 3;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.stHour4) {
            whichTextView = 4;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.stHour5) {
            whichTextView = 5;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.endHour1) {
            // End fields continue the numbering after the five start fields. Tapping endHour3, for
            // example, stores 8, and case 8 of the listener writes into endHour3.
            whichTextView = 6;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.endHour2) {
            whichTextView = 7;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.endHour3) {
            whichTextView = 8;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.endHour4) {
            whichTextView = 9;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.endHour5) {
            whichTextView = 10;
            new TimePickerDialog(getActivity(), R.style.TimePickerTheme, timesetListener, 0, 0, true).show();
        } else if (view.getId() == R.id.dayGetTimezone) {
            // A fetch starts only when CommonMethod.isOnline returns true; otherwise a toast is
            // shown and no task or dialog is created.
            if (CommonMethod.isOnline(getContext())) {
                new TimezoneGetTask().execute();
            } else {
                Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.saveTimezone) {
            // The save follows the same online check, so no request is built while the check
            // fails.
            if (CommonMethod.isOnline(getContext())) {
                new TimezoneSaveTask().execute();
            } else {
                Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.tWeekSpinner) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select Timezone");
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, spinnerArray);
            // Index i maps straight into spinnerArray; tapping the first row (i = 0) sets the text
            // to "1".
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    tZoneSpinner.setText(spinnerArray[i]);
                }
            });
            AlertDialog alertDialog = builder.create();
            // The list view is fetched after create() so the 1 px grey divider is set before the
            // dialog appears.
            ListView listView = alertDialog.getListView();
            listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            listView.setDividerHeight(1);
            alertDialog.show();

        }
    }

    /**
     * One listener serves all ten pickers and depends on whichTextView being set just before the
     * picker opened. %02d pads both parts, so 7 h 5 min becomes "07:05". A code outside 1 to 10
     * matches no case and changes nothing.
     */
    TimePickerDialog.OnTimeSetListener timesetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            switch (whichTextView) {
                case 1:
                    stHour1.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 2:
                    stHour2.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 3:
                    stHour3.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 4:
                    stHour4.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 5:
                    stHour5.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 6:
                    endHour1.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 7:
                    endHour2.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 8:
                    endHour3.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 9:
                    endHour4.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;
                case 10:
                    endHour5.setText(String.format("%02d:%02d", hourOfDay, minute));
                    break;

            }
        }
    };

    /**
     * Fetches the saved schedule for the selected zone and fills the zone label and the ten time
     * fields from the reply. Its fields hold values taken on the UI thread in onPreExecute so that
     * doInBackground does not read the zone label.
     */
    private class TimezoneGetTask extends AsyncTask<String, String, String> {
        String url, result;
        int zoneName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The zone id is taken from the label text here, so a later change to the label does
            // not affect a request already running.
            zoneName = Integer.parseInt(tZoneSpinner.getText().toString());
            // The host comes from the stored user IP preference, followed by the service path and
            // the TimeZone_Get operation query.
            url = "http://" + CommonMethod.getPrefsData(getContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Get";
            pDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds a SOAP 1.1 request named TimeZone_Get that carries loginname and username
            // from preferences and TimeZoneId as an integer.
            try {
                String loginName = CommonMethod.getPrefsData(getContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(getContext(), Constants.PREF_USER_NAME, "");
                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "TimeZone_Get";
                final String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo proName = new PropertyInfo();
                proName.setName("loginname");
                proName.setValue(loginName);
                proName.setType(String.class);
                Request.addProperty(proName);
                PropertyInfo propassword = new PropertyInfo();
                propassword.setName("username");
                propassword.setValue(userName);
                propassword.setType(String.class);
                Request.addProperty(propassword);
                PropertyInfo pro_zoneName = new PropertyInfo();
                pro_zoneName.setName("TimeZoneId");
                pro_zoneName.setValue(zoneName);
                pro_zoneName.setType(Integer.class);
                Request.addProperty(pro_zoneName);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode makes ksoap2 format the envelope and parameters the way ASP.NET web
                // services expect.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE objHttpTransportSE = new HttpTransportSE(url);
                objHttpTransportSE.debug = true;
                objHttpTransportSE.call(SOAP_ACTION, soapEnvelope);
                // The reply is expected to be a primitive whose text is itself an XML document. A
                // network error, a SOAP fault or a non-primitive reply lands in the catch, which
                // logs it and returns null.
                SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
                result = resultString.toString();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isAdded()) return; // the screen went away while the request ran
            Log.i("apiresult", String.valueOf(result));
            // The dialog is dismissed before parsing, so a parse failure below never leaves the
            // screen blocked.
            pDialog.dismiss();
            if (result != null) {
                try {
                    // Parses the returned string with DOM and looks for "sharad" elements. If none
                    // are present, a "no data" toast is shown and every field keeps its current
                    // value.
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(result));
                    Document document = documentBuilder.parse(inputSource);
                    NodeList nodeList = document.getElementsByTagName("sharad");
                    if (nodeList.getLength() == 0) {
                        Toast.makeText(getContext(), getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the first record is used; any further "sharad" elements are
                        // ignored.
                        Element element = (Element) nodeList.item(0);
                        Element tz = (Element) element.getElementsByTagName("Tz").item(0);
                        if (getCharacterDataFromElement(tz).matches("\\d+")) // a reply without a zone id keeps the picked one
                            tZoneSpinner.setText(getCharacterDataFromElement(tz));
                        // Each field is overwritten with its element's text. A missing child
                        // element yields an empty string, so that field is cleared rather than
                        // left unchanged.
                        Element startTime1Element = (Element) element.getElementsByTagName("StartTime1").item(0);
                        stHour1.setText(getCharacterDataFromElement(startTime1Element));
                        Element startTime2Element = (Element) element.getElementsByTagName("StartTime2").item(0);
                        stHour2.setText(getCharacterDataFromElement(startTime2Element));
                        Element startTime3Element = (Element) element.getElementsByTagName("StartTime3").item(0);
                        stHour3.setText(getCharacterDataFromElement(startTime3Element));
                        Element startTime4Element = (Element) element.getElementsByTagName("StartTime4").item(0);
                        stHour4.setText(getCharacterDataFromElement(startTime4Element));
                        Element startTime5Element = (Element) element.getElementsByTagName("StartTime5").item(0);
                        stHour5.setText(getCharacterDataFromElement(startTime5Element));
                        Element endTime1Element = (Element) element.getElementsByTagName("EndTime1").item(0);
                        endHour1.setText(getCharacterDataFromElement(endTime1Element));
                        Element endTime2Element = (Element) element.getElementsByTagName("EndTime2").item(0);
                        endHour2.setText(getCharacterDataFromElement(endTime2Element));
                        Element endTime3Element = (Element) element.getElementsByTagName("EndTime3").item(0);
                        endHour3.setText(getCharacterDataFromElement(endTime3Element));
                        Element endTime4Element = (Element) element.getElementsByTagName("EndTime4").item(0);
                        endHour4.setText(getCharacterDataFromElement(endTime4Element));
                        Element endTime5Element = (Element) element.getElementsByTagName("EndTime5").item(0);
                        endHour5.setText(getCharacterDataFromElement(endTime5Element));
                    }
                } catch (Exception e) {
                    // Parse errors are only printed. Fields already set before the error keep
                    // their new values, and no toast is shown.
                    e.printStackTrace();
                }
            } else {
                // A null result means the call itself failed in doInBackground.
                Toast.makeText(getContext(), getString(R.string.some_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the selected zone id and the ten time strings to TimeZone_Save and reports success or
     * failure with a toast. Unlike the fetch, its result type is a SoapObject.
     */
    private class TimezoneSaveTask extends AsyncTask<String, String, SoapObject> {
        String url;
        int zoneName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same UI-thread capture as the fetch task; the zone label must hold digits or
            // parseInt throws here, before any dialog is shown.
            zoneName = Integer.parseInt(tZoneSpinner.getText().toString());
            url = "http://" + CommonMethod.getPrefsData(getContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Save";
            pDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            // Stays null on any exception, which onPostExecute treats as failure.
            SoapObject result;
            try {
                // The request carries the same loginname, username and TimeZoneId properties as
                // the fetch, followed by ten string properties.
                String loginName = CommonMethod.getPrefsData(getContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(getContext(), Constants.PREF_USER_NAME, "");
                final String NAMESPACE = "http://tempuri.org/";
                final String METHOD_NAME = "TimeZone_Save";
                final String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo proName = new PropertyInfo();
                proName.setName("loginname");
                proName.setValue(loginName);
                proName.setType(String.class);
                Request.addProperty(proName);
                PropertyInfo propassword = new PropertyInfo();
                propassword.setName("username");
                propassword.setValue(userName);
                propassword.setType(String.class);
                Request.addProperty(propassword);
                PropertyInfo pro_zoneName = new PropertyInfo();
                pro_zoneName.setName("TimeZoneId");
                pro_zoneName.setValue(zoneName);
                pro_zoneName.setType(Integer.class);
                Request.addProperty(pro_zoneName);
                PropertyInfo pro_st1 = new PropertyInfo();
                // Times are sent as trimmed strings in the form the fields show, such as "07:05".
                // An untouched empty field sends an empty string.
                String start1 = stHour1.getText().toString().trim();
                pro_st1.setName("StartTime1");
                pro_st1.setValue(start1);
                pro_st1.setType(String.class);
                Request.addProperty(pro_st1);
                PropertyInfo pro_st2 = new PropertyInfo();
                String start2 = stHour2.getText().toString().trim();
                pro_st2.setName("StartTime2");
                pro_st2.setValue(start2);
                pro_st2.setType(String.class);
                Request.addProperty(pro_st2);
                PropertyInfo pro_st3 = new PropertyInfo();
                String start3 = stHour3.getText().toString().trim();
                pro_st3.setName("StartTime3");
                pro_st3.setValue(start3);
                pro_st3.setType(String.class);
                Request.addProperty(pro_st3);
                PropertyInfo pro_st4 = new PropertyInfo();
                String start4 = stHour4.getText().toString().trim();
                pro_st4.setName("StartTime4");
                pro_st4.setValue(start4);
                pro_st4.setType(String.class);
                Request.addProperty(pro_st4);
                PropertyInfo pro_st5 = new PropertyInfo();
                String start5 = stHour5.getText().toString().trim();
                pro_st5.setName("StartTime5");
                pro_st5.setValue(start5);
                pro_st5.setType(String.class);
                Request.addProperty(pro_st5);
                PropertyInfo pro_str1 = new PropertyInfo();
                String end1 = endHour1.getText().toString().trim();
                // End times use the names EndTime1 to EndTime5, matching the element names the
                // fetch task reads back.
                pro_str1.setName("EndTime1");
                pro_str1.setValue(end1);
                pro_str1.setType(String.class);
                Request.addProperty(pro_str1);
                PropertyInfo pro_str2 = new PropertyInfo();
                String end2 = endHour2.getText().toString().trim();
                pro_str2.setName("EndTime2");
                pro_str2.setValue(end2);
                pro_str2.setType(String.class);
                Request.addProperty(pro_str2);
                PropertyInfo pro_str3 = new PropertyInfo();
                String end3 = endHour3.getText().toString().trim();
                pro_str3.setName("EndTime3");
                pro_str3.setValue(end3);
                pro_str3.setType(String.class);
                Request.addProperty(pro_str3);
                PropertyInfo pro_str4 = new PropertyInfo();
                String end4 = endHour4.getText().toString().trim();
                pro_str4.setName("EndTime4");
                pro_str4.setValue(end4);
                pro_str4.setType(String.class);
                Request.addProperty(pro_str4);
                PropertyInfo pro_str5 = new PropertyInfo();
                String end5 = endHour5.getText().toString().trim();
                pro_str5.setName("EndTime5");
                pro_str5.setValue(end5);
                pro_str5.setType(String.class);
                Request.addProperty(pro_str5);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE objHttpTransportSE = new HttpTransportSE(url);
                objHttpTransportSE.debug = true;
                objHttpTransportSE.call(SOAP_ACTION, soapEnvelope);
                // The reply must be a complex object; a primitive reply throws ClassCastException,
                // is caught, and turns into null.
                result = (SoapObject) soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            if (!isAdded()) return; // the screen went away while the request ran
            Log.i("apiresult", String.valueOf(response));
            pDialog.dismiss();
            // Success only needs a non-null reply whose first property is non-null; the property's
            // value itself is not checked.
            if (response != null && response.getProperty(0) != null) {
                Toast.makeText(getContext(), getString(R.string.day_time_zone_save_successfully), Toast.LENGTH_SHORT).show();
            } else {
                // Covers both a failed call and a reply whose first property is null.
                Toast.makeText(getContext(), getString(R.string.some_error_occurred_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Returns the value of the element's first text child, or an empty string.
    public static String getCharacterDataFromElement(Element e) {
        // A null element, which is what the callers get when a tag is missing, falls through to
        // the empty string.
        if (e != null && e.hasChildNodes()) {
            // Walks the children in order and returns the first plain text node. Child elements,
            // comments and CDATA sections are skipped because their node types differ from
            // TEXT_NODE.
            for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    return node.getNodeValue();
                }
            }
        }
        // Also reached when the element has children but none of them is a text node, such as an
        // element holding only nested tags.
        return "";
    }

}
