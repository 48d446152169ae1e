/*
 * Collects a reminder's name, occasion, date, reminder lead time and message, and posts them as
 * JSON to the insert-reminder service on a worker thread. The occasion spinner is filled once the
 * shipping-details list arrives, using its reminder-occasions list. The date is held in mYear,
 * mMonth and mDay, which setOccasionDate keeps in step with the read-only text box; both the
 * start-up default and the date picker go through it. Only the service's exact success text leads
 * back to the reminder list; any other answer, or one that fails to parse, shows a failure toast
 * and leaves the form filled in.
 */
package com.mibetec.us2gunturapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.mibetec.us2gunturapp.asyncResponse.ShippingDetailsAsyncResponse;
import com.mibetec.us2gunturapp.asyncTasks.ShipingDetailsListAsync;
import com.mibetec.us2gunturapp.models.ShippingDetails;
import com.mibetec.us2gunturapp.models.WebServices;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a reminder with the fields that ModifyRemainderActivity sends for an update; the occasion
 * date starts at today.
 */
public class AddRemainderActivity extends BaseActivity {

    /**
     * Created on the main thread, so the result runnable posted from the worker thread runs on the
     * main thread.
     */
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private EditText name_addreminder_text, occasionDate_addreminder_edittxt, message_addreminder_text;
    private Spinner occasion_addreminder_spr, remindd_addreminder_spr;
    /**
     * mMonth is zero-based as Calendar keeps it (0 is January). These three also seed the date
     * picker, so it opens on the date last chosen.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_reminder);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Reminder");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(true);

        name_addreminder_text = (EditText) findViewById(R.id.name_addreminder_text);
        occasionDate_addreminder_edittxt = (EditText) findViewById(R.id.occasionDate_addreminder_edittxt);
        message_addreminder_text = (EditText) findViewById(R.id.message_addreminder_text);
        occasion_addreminder_spr = (Spinner) findViewById(R.id.occasion_addreminder_spr);
        remindd_addreminder_spr = (Spinner) findViewById(R.id.remindd_addreminder_spr);

        Calendar today = Calendar.getInstance();
        // Fills the date fields and the text box with today before any pick, so a reminder can be
        // sent without opening the picker.
        setOccasionDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.change_date_addreminder_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reports a zero-based month, the same form setOccasionDate stores, so
                // no conversion is needed here.
                new DatePickerDialog(AddRemainderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        setOccasionDate(year, monthOfYear, dayOfMonth);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        // Position p in this list means p + 1 days, which the request depends on: "3 Days" sits at
        // position 2 and is sent as "3".
        String days[] = new String[]{"1 Day", "2 Days", "3 Days", "4 Days", "5 Days", "6 Days",
                "7 Days", "8 Days", "9 Days", "10 Days"};
        remindd_addreminder_spr.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, days));

        findViewById(R.id.add_Reminder_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: an empty name first, then the occasion. The occasion spinner
                // has no selected item until its list has arrived, or if that list came back
                // empty.
                if (name_addreminder_text.getText().length() == 0) {
                    name_addreminder_text.setError("Please enter Name");
                } else if (occasion_addreminder_spr.getSelectedItem() == null) {
                    Utilities.showToast(AddRemainderActivity.this, "Please Select Occasion");
                } else {
                    insertRemainderServiceCall();
                }
            }
        });
        occasionsServiceCall();
    }

    private void setOccasionDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        Calendar date = Calendar.getInstance();
        // Calendar.set takes the zero-based month as stored; the time of day stays at now, which
        // the date-only format below ignores.
        date.set(year, month, day);
        // Month and day are zero-padded to two digits; Locale.US keeps the digits and the slash
        // fixed whatever the device's locale is.
        occasionDate_addreminder_edittxt.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date.getTime()));
    }

    private void occasionsServiceCall() {
        ShipingDetailsListAsync occasionsAsync = new ShipingDetailsListAsync(this, WebServices.SHIPPING_DETAILS_LIST);
        occasionsAsync.execute();
        occasionsAsync.delegate = new ShippingDetailsAsyncResponse() {
            @Override
            public void shippingDetailsAsyncResponse(ShippingDetails shippingDetails) {
                // Only the reminder-occasions list from the shipping details is used, as the
                // spinner's items.
                occasion_addreminder_spr.setAdapter(new ArrayAdapter<String>(AddRemainderActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, shippingDetails.getRemainderoccasionslist()));
            }
        };
    }

    private void insertRemainderServiceCall() {
        // Built on the main thread because it reads the views; the worker thread below only sends
        // it.
        final JSONObject json = new JSONObject();
        try {
            // The saved LoginId, or "" when none has been saved.
            json.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
            json.put("remaindername", name_addreminder_text.getText().toString());
            json.put("occasion", occasion_addreminder_spr.getSelectedItem().toString());
            // Only month and day are sent, with no year; the month goes back to one-based, so
            // mMonth 0 is sent as "1".
            json.put("occasionmonth", String.valueOf(mMonth + 1));
            json.put("occasionday", String.valueOf(mDay));
            // Turns the spinner position back into a day count, e.g. position 0 ("1 Day") is sent
            // as "1".
            json.put("remaindday", String.valueOf(remindd_addreminder_spr.getSelectedItemPosition() + 1));
            json.put("message", message_addreminder_text.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialog.show();
        new Thread() {
            public void run() {
                // Blocking network call, kept off the main thread; its result is used only inside
                // the posted runnable.
                final String response = WebServices.postRequest(WebServices.INSERT_REMAINDER_SERVICE, json, AddRemainderActivity.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            // A response that isn't valid JSON throws here, is caught below and
                            // ends in the failure toast.
                            JSONObject jobj = new JSONObject(response);
                            // Only this exact result text counts as success; any other text falls
                            // through to the failure toast.
                            if (jobj.optString("insertremainderresult").equals("remainder details inserted successfully")) {
                                Utilities.showToast(AddRemainderActivity.this, "Reminder added successfully");
                                // CLEAR_TOP re-creates the reminder list, which then shows the new one
                                Intent intent = new Intent(getApplicationContext(), RemainderServiceActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                // Returning skips the failure toast after the try block.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Utilities.showToast(AddRemainderActivity.this, "Reminder not added");
                    }
                });
            }
        }.start();
    }
}
