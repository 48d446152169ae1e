/*
 * Loads the signed-in user's profile and lets them send edits back. onCreate prepares a progress
 * dialog and the toolbar, then loadPersonalInformation posts the stored "LoginId" on a worker
 * thread. The "personalinforamtion" object in the reply is parsed into a PersonalInformation and
 * handed to showPersonalInformation on the UI thread through the handler. showPersonalInformation
 * fills the text fields and wires the update button, whose handler reads the same fields back into
 * a JSON request and reports the server's answer in a toast.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2gunturapp.models.PersonalInformation;
import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity
{
	/**
	 * Bound to the main thread when the activity is constructed, so Runnables posted from the
	 * worker threads can update views.
	 */
	private Handler	handler =new Handler();
	private Toolbar toolbar;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.personal_information);
		
		// The dialog is built before any request so that loadPersonalInformation can show it at once.
		dialog=new ProgressDialog(PersonalInformationActivity.this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);

		toolbar=(Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Personal Information");
		toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				PersonalInformationActivity.this.finish();
			}
		});
		
		displayActionBar();
		setSupportActionBar(toolbar);
		loadPersonalInformation();
	}

	private void loadPersonalInformation() 
	{
		dialog.show();
		
		final JSONObject jsonParent = new JSONObject();
		
		try {
		 // put can throw JSONException, which is caught below. In that case no thread starts and
		 // the dialog shown above is never dismissed.
		 jsonParent.put("loginid",Utilities.loadPref(getApplicationContext(), "LoginId", ""));
				
			new Thread(){
				// Written on the worker thread and read in the posted Runnable. It stays null when
				// the result is null, the JSON fails to parse or the key is absent.
				private PersonalInformation perinfo;

				public void run()	
				{
					
					// A blocking network call, which is why it runs off the main thread.
					String result = WebServices.postRequest(WebServices.PERSONAL_INFORMATION_SERVICE,jsonParent,PersonalInformationActivity.this);
				 
					if(result!=null)
					{
						try {
							JSONObject response=new JSONObject(result);
							if(response.has("personalinforamtion"))
							{
								perinfo = new PersonalInformation(response.getJSONObject("personalinforamtion"));
							}
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
					// Posted in every case, so the dialog is dismissed once the request returns,
					// whether or not any data arrived.
					handler.post(new Runnable() 
					{
						public void run(){
							
						dialog.dismiss();	
						if(perinfo != null)
						{
							showPersonalInformation(perinfo);
						}else{
							Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();
						}
						}
					});

				}
			}.start();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run on the UI thread; it is called only from the posted Runnable, and only once data is
	 * present.
	 */
	private void showPersonalInformation(PersonalInformation upd_perinfo) 
	{

		TextView loginid = (TextView)findViewById(R.id.loginn_Persnl_Text);
		TextView name = (TextView)findViewById(R.id.name_Persnl_Text);
		TextView email = (TextView)findViewById(R.id.email_Persnl_Text);
		TextView dob = (TextView)findViewById(R.id.dOB_Persnl_Text);
		TextView address = (TextView)findViewById(R.id.address_Persnl_Text);
		TextView city = (TextView)findViewById(R.id.city_Persnl_Text);
		TextView state = (TextView)findViewById(R.id.state_persnl_Text);
		TextView country = (TextView)findViewById(R.id.country_persnlText);
		TextView designation = (TextView)findViewById(R.id.designation_Persnl_Text);
		TextView indstry = (TextView)findViewById(R.id.indstry_Persnl_Text);
		TextView zipcode = (TextView)findViewById(R.id.zipcode_Persnl_Text);
		TextView phnno = (TextView)findViewById(R.id.phnNo_Persnl_Text);
		Button update_btn = (Button)findViewById(R.id.update_PersnlInfo_btn);
		

		// Both the login id field and the email field show the stored "LoginId" preference, not a
		// value from the response.
		loginid.setText(Utilities.loadPref(getApplicationContext(), "LoginId", ""));
		name.setText(upd_perinfo.getName());
		email.setText(Utilities.loadPref(getApplicationContext(), "LoginId", ""));
		dob.setText(upd_perinfo.getBdate());
		address.setText(upd_perinfo.getAddress());
		city.setText(upd_perinfo.getCity());
		state.setText(upd_perinfo.getState());
		country.setText(upd_perinfo.getCountry());
		designation.setText(upd_perinfo.getDesignation());
		indstry.setText(upd_perinfo.getIndustry());
		zipcode.setText(upd_perinfo.getZip_code());
		phnno.setText(upd_perinfo.getPhoneno());
		
		// The listener is attached only after a successful load, so an update cannot be sent
		// before the fields hold server data.
		update_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePersonalDetailsServiceCall();
			}
		});
	}
	
	/**
	 * Looks the fields up again by id, so whatever the user has typed into them is what gets sent.
	 */
	private void changePersonalDetailsServiceCall() 
	{

		final TextView name = (TextView)findViewById(R.id.name_Persnl_Text);
		final TextView address = (TextView)findViewById(R.id.address_Persnl_Text);
		final TextView dob = (TextView)findViewById(R.id.dOB_Persnl_Text);
		final TextView state = (TextView)findViewById(R.id.state_persnl_Text);
		final TextView country = (TextView)findViewById(R.id.country_persnlText);
		final TextView designation = (TextView)findViewById(R.id.designation_Persnl_Text);
		final TextView indstry = (TextView)findViewById(R.id.indstry_Persnl_Text);
		final TextView zipcode = (TextView)findViewById(R.id.zipcode_Persnl_Text);
		final TextView phnno = (TextView)findViewById(R.id.phnNo_Persnl_Text);
		final TextView city = (TextView)findViewById(R.id.city_Persnl_Text);
		
		final JSONObject json = new JSONObject();
		try {
			// The request keys differ from the getter names; for example, the date of birth goes
			// out as "birthday" and the postal code as "zipcode".
			json.put("loginid",Utilities.loadPref(getApplicationContext(), "LoginId", ""));
			json.put("name",name.getText().toString());
			json.put("address",address.getText().toString());
			json.put("birthday",dob.getText().toString());
			json.put("state",state.getText().toString());
			json.put("country", country.getText().toString());
			json.put("designation", designation.getText().toString());
			json.put("industry",indstry.getText().toString());
			json.put("zipcode",zipcode.getText().toString());
			json.put("phoneno",phnno.getText().toString());
			json.put("city",city.getText().toString());
			
			
			new Thread()
			{
				public void run(){
					
					final String response = WebServices.postRequest(WebServices.CHANGE_PERSONAL_INFORMATION_SERVICE,json,PersonalInformationActivity.this);
					
					 handler.post(new Runnable() 
					 {
						
						@Override
						public void run()
						{
							// This path never shows the dialog itself. Dismissing a dialog that is
							// not showing has no effect.
							dialog.dismiss();
							try
							{
								// A null response makes this constructor throw. The broad catch
								// then tells that the details were not updated.
								JSONObject object = new JSONObject(response);
								if(object.has("updatepersonaldetails"))
								{
									// Success is judged by exact text: only the value "Personal
									// Details Updated Successfully" counts. Any other value, or a
									// missing key, gives the not-updated toast.
									if(object.getString("updatepersonaldetails").equals("Personal Details Updated Successfully"))
									{
										Toast.makeText(getApplicationContext(), "Personal Details Updated Successfully", Toast.LENGTH_LONG).show();
									}
									else
									{
										Toast.makeText(getApplicationContext(), "Personal Details Not Updated", Toast.LENGTH_LONG).show();
									}
								}
								else
								{
									Toast.makeText(getApplicationContext(), "Personal Details Not Updated", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "Personal Details Not Updated", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}.start();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	
	}
}
