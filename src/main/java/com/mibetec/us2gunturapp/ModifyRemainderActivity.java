/*
 * Lets the user edit or delete one saved reminder. onCreate wires the date picker, the days
 * spinner and the two buttons, then starts DownloadJSON1, which fetches shipping details, timings
 * and charges. Its onPostExecute fills the occasion spinner and only then starts DownloadJSON,
 * which fetches the reminder list and fills the form from the entry whose index is stored in the
 * selectedRemainderInfor preference. The shared fields remainderId, remainderName,
 * selectedOccation, selectedNumOfDays, mMonth and mDay are set by these steps and by the
 * listeners, and are read when the update request is built. Update and delete each post JSON on a
 * worker thread and report the server's answer in a toast through handler.
 */
package com.mibetec.us2gunturapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mibetec.us2gunturapp.models.ModifyRemainder;
import com.mibetec.us2gunturapp.models.Occasion;
import com.mibetec.us2gunturapp.models.ShipTimings;
import com.mibetec.us2gunturapp.models.ShippingDetails;
import com.mibetec.us2gunturapp.models.WebServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyRemainderActivity extends BaseActivity
{
	Spinner reminddUpdateRemainder_Spinner,OccasionUpdateReminder_Spinner;
	EditText messageUpdateRemainder_EditText,OccasionDateUpdateReminder_EditText;
	/**
	 * Filled by the spinner listeners and by updateRemainderDetails, then read when the update and
	 * delete requests are built.
	 */
	String selectedNumOfDays,selectedOccation,remainderId,remainderName;

	 /**
	  * Day and month are set either from the loaded reminder or from the date picker; mMonth is
	  * zero-based as in Calendar.
	  */
	 public int mDay;
	 public int mMonth;
	 public int mYear;
	int yy, mm, dd;

	/**
	 * Created with the activity on the UI thread, so runnables posted to it from worker threads
	 * may touch views and the dialog.
	 */
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	private Toolbar toolbar;
	private ShippingDetails shipping;
	ArrayList<String> modifyRemaindersList;
	ArrayList<ModifyRemainder> modiRemaind;

	private ShipTimings shipTimings;
	/**
	 * City name to shipping charge, filled by DownloadJSON1; a repeated city name keeps the last
	 * charge read.
	 */
	public HashMap<String, String> charges;


	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_reminder);
		final Calendar c = Calendar.getInstance();
		yy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Update Reminder details");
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
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		// The dialog stays up through both downloads; DownloadJSON's onPostExecute, or
		// DownloadJSON1 when shipping is null, dismisses it.
		dialog.show();
		reminddUpdateRemainder_Spinner=(Spinner)findViewById(R.id.remindd_update_spr);
		OccasionUpdateReminder_Spinner=(Spinner)findViewById(R.id.Occasion_updatereminder_spr);
		messageUpdateRemainder_EditText=(EditText)findViewById(R.id.message_update_Text);
		OccasionDateUpdateReminder_EditText=(EditText)findViewById(R.id.OccasionDate_updatereminder_edittxt);

		// Starts the download chain; the reminder list is fetched only after the occasion spinner
		// has its adapter, so its selection can be set.
		new DownloadJSON1().execute();

		ImageView changeOccasionDate_ImageView=(ImageView)findViewById(R.id.change_OccasionDate_img_vew);
		changeOccasionDate_ImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Process to get Current Date
				final Calendar assignmentDate = Calendar.getInstance();
				mYear = assignmentDate.get(Calendar.YEAR);
				// Launch Date Picker Dialog
				DatePickerDialog dpd = new DatePickerDialog(ModifyRemainderActivity.this, new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
					{
						// Display Selected date in textbox

						Calendar newDate = Calendar.getInstance();
						// monthOfYear is zero-based, so monthOfYear 2 with dayOfMonth 5 is shown
						// as 03/05 followed by the year.
						newDate.set(year, monthOfYear, dayOfMonth);
						SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.FRANCE);
						String changeingDate = dateFormatter.format(newDate.getTime());
						OccasionDateUpdateReminder_EditText.setText(changeingDate);
						mDay=dayOfMonth;
						mMonth=monthOfYear;
						mYear=year;
					}
				}, mYear, assignmentDate.get(Calendar.MONTH), assignmentDate.get(Calendar.DAY_OF_MONTH));
				dpd.show();
			}
		});

		String days[] = new String[] {"1 Day","2 Days","3 Days","4 Days","5 Days","6 Days",
				"7 Days","8 Days","9 Days","10 Days"};

		// Creating adapter for spinner
		ArrayAdapter<String> dateadapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, days)
		{
		};
		// Drop down layout style - list view with radio button
		dateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		reminddUpdateRemainder_Spinner.setAdapter(dateadapter);

		reminddUpdateRemainder_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long arg3)
			{

				// Positions are zero-based, so "1 Day" at pos 0 gives "1" and "10 Days" at pos 9
				// gives "10".
				selectedNumOfDays=String.valueOf(pos+1);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Button updateButton = (Button) findViewById(R.id.updateReminder_Reminder_Btn);
		updateButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				changeRemainderDetailsServiceCall();
			}
		});

		Button deleteButton = (Button) findViewById(R.id.delete_Reminder_Btn);
		deleteButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				deleteRemianderServiceCall();
			}
		});


	}

	/**
	 * Copies the reminder at index into the form and the shared fields; an empty list or an index
	 * out of range leaves everything unchanged.
	 */
	private void updateRemainderDetails(int index)
	{
		if (modiRemaind.size() > 0 && index >= 0 && index < modiRemaind.size())
		{
			ModifyRemainder remainderInfo = modiRemaind.get(index);
			// Compares the stored occasion text with each Occasion's string form; with several
			// matches the last one stays selected, and the selection change sets selectedOccation
			// through the spinner listener.
			for (int i = 0; i < shipping.getOccasionlist().size(); i++)
				if (remainderInfo.getOccasion().equals(String.valueOf(shipping.getOccasionlist().get(i))))
					OccasionUpdateReminder_Spinner.setSelection(i);
			messageUpdateRemainder_EditText.setText(remainderInfo.getMessage());
			OccasionDateUpdateReminder_EditText.setText(remainderInfo.getOccasion_date());
			// The stored date is split on "/" as month, day, year; for a date whose first fields
			// are 07 and 14, mMonth becomes 6 and mDay 14.
			String[] occasionDate = remainderInfo.getOccasion_date().split("/");
			mMonth = Integer.parseInt(occasionDate[0]) - 1;
			mDay = Integer.parseInt(occasionDate[1]);
			remainderName=remainderInfo.getName();
			remainderId=remainderInfo.getRemainderid();
		}
	}
	/**
	 * Builds the update body from the shared fields and the message box and posts it off the UI
	 * thread; a JSONException while building skips the request and leaves the dialog showing.
	 */
	private void changeRemainderDetailsServiceCall()
	{
		final JSONObject json = new JSONObject();
		dialog.show();
		try
		{
			json.put("loginid", Utilities.loadPref(getApplicationContext(),"LoginId", ""));
			json.put("remainderid",remainderId);
			json.put("remaindername",remainderName);
			json.put("occasion", selectedOccation);
			// Converts back to one-based, so mMonth 6 is sent as "7".
			json.put("occasionmonth", String.valueOf(mMonth+1));
			json.put("occasionday", String.valueOf(mDay));
			json.put("remaindday", selectedNumOfDays);
			json.put("message",messageUpdateRemainder_EditText.getText().toString());

			Thread t = new Thread()
			{
				public void run() 
				{
					// The blocking request runs on this worker thread; its result is handed back
					// to the UI thread through handler.
					final String response = WebServices.postRequest(WebServices.UPDATE_REMAINDER_SERVICE,json, ModifyRemainderActivity.this);
					handler.post(new Runnable()
					{
						public void run()
						{
							Toast toast;
							dialog.dismiss();
							try 
							{
								JSONObject jobj = new JSONObject(response);
								// Success is only this exact text under that key; any other answer
								// or unparsable response shows the failure toast.
								if(jobj.has("updateremainderservice") && jobj.getString("updateremainderservice").equals("remainder details updated successfully"))
								{
									toast  = Toast.makeText(getApplicationContext(), "Remainder details updated successfully", Toast.LENGTH_LONG);
									toast.show();
									// Only the form is cleared; remainderId and the other shared
									// fields keep their values.
									OccasionUpdateReminder_Spinner.setTag("");
									messageUpdateRemainder_EditText.setText("");
									OccasionDateUpdateReminder_EditText.setText("");
								}
								else 
								{
									toast  = Toast.makeText(getApplicationContext(), "Remainder Not updated", Toast.LENGTH_LONG);
									toast.show();
								}
							}
							
							catch (Exception e)
							{
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Remainder Not updated", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			};t.start();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Posts the login id and the current remainderId to the delete service on a worker thread and
	 * shows the outcome in a toast on the UI thread.
	 */
	private void deleteRemianderServiceCall()
	{
		dialog.show();
		final JSONObject json = new JSONObject();
		try
		{
			json.put("loginid", Utilities.loadPref(getApplicationContext(),"LoginId", ""));
			json.put("remainderid",remainderId);
			Thread t = new Thread()
			{
				public void run() 
				{
					final String response = WebServices.postRequest(WebServices.DELETE_REMAINDER_SERVICE,json, ModifyRemainderActivity.this);
					handler.post(new Runnable()
					{
						public void run()
						{
							Toast toast;
							dialog.dismiss();
							try
							{
								JSONObject jobj = new JSONObject(response);
								// Success is only this exact text under the remainderdeleteresult
								// key.
								if(jobj.has("remainderdeleteresult") && jobj.getString("remainderdeleteresult").equals("remainder is deleted successfully"))
								{
									toast  = Toast.makeText(getApplicationContext(), "Remainder is deleted successfully", Toast.LENGTH_LONG);
									toast.show();
								}
								else
								{
									toast  = Toast.makeText(getApplicationContext(), "Remainder is not deleted", Toast.LENGTH_LONG);
									toast.show();
								}
							}
							
							catch (Exception e)
							{
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Remainder is not deleted", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			};t.start();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Fetches every reminder of the logged-in user and then fills the form from the saved index.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			// New lists each run; any failure below leaves modiRemaind empty, so
			// updateRemainderDetails does nothing.
			modiRemaind = new ArrayList<ModifyRemainder>();
			modifyRemaindersList = new ArrayList<String>();
			try 
			{

				JSONObject json = new JSONObject();
				json.put("loginid", Utilities.loadPref(getApplicationContext(),"LoginId", ""));
				final String jSon = WebServices.postRequest(WebServices.VIEW_REMAINDER_SERVICE,json, ModifyRemainderActivity.this);
				JSONObject jObject1 = new JSONObject(jSon);
				// getJSONArray throws when the key is absent, which ends parsing in the catch
				// block.
				JSONArray responseJsonArray = jObject1.getJSONArray("remainderslist");
				for(int i=0; i<responseJsonArray.length(); i++) 
				{
					JSONObject jsonObject = responseJsonArray.getJSONObject(i);
					ModifyRemainder remainderDetails = new ModifyRemainder();
					remainderDetails.setOccasion(jsonObject.optString("occasion"));
					remainderDetails.setMessage(jsonObject.optString("message"));
					remainderDetails.setRemainderid(jsonObject.optString("remainderid"));
					remainderDetails.setName(jsonObject.optString("name"));
					remainderDetails.setOccasion_date(jsonObject.optString("occasion_date"));
					modiRemaind.add(remainderDetails);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			dialog.dismiss();
			// The selected reminder's position, stored as a decimal string, indexes into
			// modiRemaind.
			int index = Integer.parseInt(Utilities.loadPref(getApplicationContext(), "selectedRemainderInfor", ""));
			updateRemainderDetails(index);
		}
	}
	/**
	 * Loads shipping details, timings and charges in that order; a failure stops the remaining
	 * requests, and a null shipping makes onPostExecute stop the chain.
	 */
	class DownloadJSON1 extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			try 
			{
				String jSon = WebServices.getRequest(WebServices.SHIPPING_DETAILS_LIST, ModifyRemainderActivity.this);
				JSONObject jObject = new JSONObject(jSon);
				shipping = new ShippingDetails(jObject);
				jSon = WebServices.getRequest(WebServices.SHIPPING_TIMEINGS, ModifyRemainderActivity.this);
				jObject = new JSONObject(jSon);
				shipTimings = new ShipTimings(jObject);
				jSon = WebServices.getRequest(WebServices.SHIPPING_CHARGES, ModifyRemainderActivity.this);
				jObject = new JSONObject(jSon);
				// optJSONArray gives null when the key is absent; the loop then throws and charges
				// stays empty.
				final JSONArray responseJsonArray = jObject.optJSONArray("shippingcharges");
				charges = new HashMap<String, String>();
				for(int i=0; i<responseJsonArray.length(); i++) 
				{
					charges.put(responseJsonArray.getJSONObject(i).optString("cityname"), responseJsonArray.getJSONObject(i).optString("shippingcharge"));
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// Without the shipping data there is no occasion to show, so the reminder is not loaded
			if (shipping == null)
			{
				dialog.dismiss();
				return;
			}
			// The occasion list from ShippingDetails backs the spinner; each item is shown by its
			// string form.
			ArrayAdapter<Occasion> adapter = new ArrayAdapter<Occasion>(ModifyRemainderActivity.this, android.R.layout.simple_spinner_item, shipping.getOccasionlist())
			{
			};
			OccasionUpdateReminder_Spinner.setAdapter(adapter);
			OccasionUpdateReminder_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(final AdapterView<?> parent, final View view, int position, long id)
				{
					// Stores the selected item's string form, which is sent as the occasion on
					// update.
					selectedOccation=OccasionUpdateReminder_Spinner.getSelectedItem().toString();

				}
				@Override
				public void onNothingSelected(final AdapterView<?> arg0) {}
			});
			// Load the reminder list once the shipping data is fetched
			new DownloadJSON().execute();
		}
	}
}
