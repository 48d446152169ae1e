/*
 * Lists the logged-in user's reminders from a web service as one text line each, shows an
 * empty-state view when there are none, and opens screens to add or modify a reminder. onCreate
 * builds the dialog and views, then starts a thread that only posts remaindersListServiceCall back
 * to the main thread. That method posts the login id on its own worker thread, parses the reply
 * into two parallel lists, and posts updateRemainderListView to bind them to the ListView. Tapping
 * a row saves its position in preferences before opening the modify screen.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.mibetec.us2gunturapp.models.RemainderService;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemainderServiceActivity extends BaseActivity {

	private Toolbar toolbar;
	ListView  remainder_ListView;
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	String selectedRemaiderInformation;

	

	/**
	 * Kept index-aligned with remainderDetails: entry i of each comes from the same element of the
	 * reply.
	 */
	private List<RemainderService> remaindersList = new ArrayList<RemainderService>();
	/**
	 * Backing data for the list adapter; each line is built as name + "'s " + occasion + " on " +
	 * occasion date.
	 */
	private ArrayList<String>remainderDetails = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_service);
	
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Reminder Details");
		toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 displayActionBar();
			setSupportActionBar(toolbar);
			remainder_ListView = (ListView)findViewById(R.id.reminder_listveww);
	
	// The empty layout is added as extra content with the list's layout params and registered as
	// its empty view, so it shows while the list has no adapter or no rows.
	View emptyView = getLayoutInflater().inflate(R.layout.empty_reminder, null);		
			addContentView(emptyView, remainder_ListView.getLayoutParams());		
			remainder_ListView.setEmptyView(emptyView);
			
			

			Button addReminderButton = (Button)findViewById(R.id.addReminder_ReminderService_Btn);
			addReminderButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), AddRemainderActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			
			
			// This thread only posts back to the main thread, so the service call starts after
			// onCreate returns; the dismiss before it acts on a dialog not yet shown.
			new Thread(){
				public void run() {
					
					
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							dialog.dismiss();
							remaindersListServiceCall();		
						}
					});
				};
			}.start();
		
	}
	protected void remaindersListServiceCall() {
		
		dialog.show();
		new Thread() {
			public void run() {
				try {
					JSONObject profile = new JSONObject();
					// The login id comes from the "LoginId" preference, with "" sent when none is
					// saved.
					profile.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
					// The request body is a JSON object whose only key is "loginid".
					String response = WebServices.postRequest(WebServices.VIEW_REMAINDER_SERVICE, profile,RemainderServiceActivity.this);

					// A failure from here on (no reply, or a reply that does not parse) is ignored.
					// The post below still runs and shows whatever was collected before it.
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("remainderslist")) {
						JSONArray reminderS = jsonObject.getJSONArray("remainderslist");
						for (int i = 0; i < reminderS.length(); i++) {
							RemainderService remainderService = new RemainderService(reminderS.getJSONObject(i));
							remaindersList.add(remainderService);
							
							// One display line is added per reminder, so the adapter's row
							// position also indexes remaindersList.
							remainderDetails.add(remainderService.getName()+"'s "+remainderService.getOccation() +" on " +remainderService.getOccationDate());
						}
					}
				} catch (Exception e) {
					
				}
				// Runs after a failure too, so the dialog is dismissed and the list refreshed
				// either way.
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						updateRemainderListView();
					}

				});
			};

	
		}.start();
	
		
		
	}
	protected void updateRemainderListView() {
		
		// The adapter is built on whatever remainderDetails holds when this runs, which is an
		// empty list after a failed call, leaving the empty view visible.
		ArrayAdapter<String> remainderDetailsAdapter = new ArrayAdapter<String>(RemainderServiceActivity.this, 
				android.R.layout.simple_list_item_1, remainderDetails) {
			
			
		};
		
		remainder_ListView.setAdapter(remainderDetailsAdapter);
	remainder_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The row position is passed through preferences rather than the intent, as a decimal
			// string: the third row is saved as "2".
			selectedRemaiderInformation = String.valueOf(position);
			Utilities.savePref(getApplicationContext(), "selectedRemainderInfor",selectedRemaiderInformation);
			 Intent intent = new Intent(getApplicationContext(),ModifyRemainderActivity.class);
		     // Brings an existing ModifyRemainderActivity in the task to the front, clearing the
		     // activities above it.
		     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     startActivity(intent);
	
		}
	});
	}



}
