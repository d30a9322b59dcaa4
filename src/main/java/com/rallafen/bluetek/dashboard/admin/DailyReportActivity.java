/*
 * Lets the user pick a report date and open one of three daily reports. The date field starts at
 * today's date and is replaced by whatever the date picker dialog sets. Each report button, when
 * online, stores the trimmed date text in the "date_Daily" preference, which the report screen
 * reads for its service request. It then starts DailyAttendenceActivity with "value" set to "0"
 * (present), "1" (absent) or "2" (attendance).
 */
package com.rallafen.bluetek.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.rallafen.bluetek.R;
import com.rallafen.bluetek.utils.CommonMethod;

import java.util.Calendar;

public class DailyReportActivity extends Activity implements View.OnClickListener {

    private Button btnPrasent, btnAbsent, btnAttendence;
    private Context mContext;
    private EditText etDate;
    private int month;
    private int day;
    private int year;
    /**
     * This id links the showDialog call in the date field's click listener to the case in
     * onCreateDialog that builds the date picker.
     */
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        mContext = DailyReportActivity.this;
        getViewID();

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, hence month + 1; day 5 with month index 2 gives text
        // starting "5/3/". The trailing space is removed by trim() before the date is stored.
        etDate
                .setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
    }

    private void getViewID() {
        btnPrasent = (Button) findViewById(R.id.btn_prasent_report);
        btnAbsent = (Button) findViewById(R.id.btn_absent_report);
        etDate=(EditText)findViewById(R.id.et_date_report);
        btnAttendence = (Button) findViewById(R.id.btn_attendence_report);
        btnPrasent.setOnClickListener(this);
        btnAbsent.setOnClickListener(this);
        btnAttendence.setOnClickListener(this);

        etDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On button click show datepicker dialog
                showDialog(DATE_DIALOG_ID);

            }

        });


    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Only this id builds a dialog, opened at the date held in the year, month and day
            // fields; any other id returns null.
            case DATE_DIALOG_ID:
                // set date picker to the currently selected date
                return new DatePickerDialog(this, datePickerListener, year,
                        month, day);

        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // called when a date is picked in the dialog
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // The picked values replace the fields, so the next dialog and the stored report date
            // follow the user's choice.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etDate
                    .setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));

        }
    };



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_prasent_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent mIntent = new Intent(DailyReportActivity.this, DailyAttendenceActivity.class);
                    // Only the present report gets the "date" extra; every report takes its date
                    // from the "date_Daily" preference written next.
                    mIntent.putExtra("date",
                            etDate.getText().toString().trim());
                    // The preference must be written before startActivity, because the report
                    // screen reads it in its background request.
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",
                            etDate.getText().toString().trim());
                    mIntent.putExtra("value", "0");
                    startActivity(mIntent);
                } else {
                    Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_absent_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent mIntent1 = new Intent(DailyReportActivity.this, DailyAttendenceActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",
                            etDate.getText().toString().trim());
                    // Unlike the present report, no "date" extra is added here; the preference
                    // alone carries the date.
                    mIntent1.putExtra("value", "1");
                    startActivity(mIntent1);
                } else {
                    Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_attendence_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent mIntent2 = new Intent(DailyReportActivity.this, DailyAttendenceActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",
                            etDate.getText().toString().trim());

                    mIntent2.putExtra("value", "2");
                    startActivity(mIntent2);
                } else {
                    Toast.makeText(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
