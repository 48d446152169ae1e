/*
 * Shows the user's delivered-photo orders as a text list and opens the image screen for the one
 * tapped. onCreate attaches an empty-state view and calls myPhotosServiceCall, which fetches the
 * list on a worker thread, fills photsList and photoDescriptions in response order, and posts back
 * to the UI thread to call updateMyPhotosListView. A tap stores its position in the
 * selectedMyPhotoInfo preference, and MyPhotoImageDisplyActivity uses that index on the list it
 * fetches again.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibetec.us2gunturapp.models.MyPhotos;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPhotoActivity extends BaseActivity
{
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	private List<MyPhotos> photsList= new ArrayList<MyPhotos>();
	private ArrayList<String>photoDescriptions= new ArrayList<String>();
	private Toolbar toolbar;
	String selectedMyPhotoInfo;
	ListView totalMyPhots_ListView;

	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photos);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("My Photos");
		toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		displayActionBar();
		setSupportActionBar(toolbar);
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		totalMyPhots_ListView=(ListView)findViewById(R.id.total_Photos_List);
		LayoutInflater inflater = getLayoutInflater();
		View alertLayout = inflater.inflate(R.layout.empty_photos, null);
		// The empty view is added beside the list with the list's layout params so it can take the
		// list's place.
		this.addContentView(alertLayout,totalMyPhots_ListView.getLayoutParams());
		// Shown instead of the list whenever the adapter has no rows, including after a failed
		// request.
		totalMyPhots_ListView.setEmptyView(alertLayout);
		myPhotosServiceCall();
	}

	protected void myPhotosServiceCall()
	{
		dialog.show();
		Thread networkThread = new Thread()
		{
			public void run()
			{
				try
				{
					JSONObject json = new JSONObject();
					json.put("loginid", Utilities.loadPref(getApplicationContext(),"LoginId", ""));
					String jSon = WebServices.postRequest(WebServices.MY_PHOTOS_LIST_SERVICE, json, MyPhotoActivity.this);
					JSONObject response = new JSONObject(jSon);
					// Without the MyPhotosResponse key both lists stay empty.
					if(response.has("MyPhotosResponse"))
					{
						JSONArray photosArray = response.getJSONArray("MyPhotosResponse");
						for(int i=0; i<photosArray.length(); i++)
						{
							JSONObject photoJson = photosArray.getJSONObject(i);
							MyPhotos photos = new MyPhotos(photoJson);
							photsList.add(photos);
							// Each row reads as the recipient name, then "with Order Id" and the
							// order id, then "delivered on" and the delivery date.
							photoDescriptions.add("" + photos.getReceipientname() + " with Order Id "
									+ photos.getOrderid() + " delivered on " + photos.getDeliverydate());
						}
					}
				} 
				catch (Exception e) 
				{
				}
				// Runs even after an exception, so the dialog is always dismissed and the list,
				// possibly empty, is shown.
				handler.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						dialog.dismiss();
						updateMyPhotosListView();
					}
				});
			};
		};networkThread.start();
	}
	protected void updateMyPhotosListView()
	{
		ArrayAdapter<String> myPhotosArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, photoDescriptions)
		{
		};
		totalMyPhots_ListView.setAdapter(myPhotosArrayAdapter);
		totalMyPhots_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The position matches the response order, which the image screen relies on when
				// it indexes its own copy of the list.
				selectedMyPhotoInfo = String.valueOf(position);
				Utilities.savePref(getApplicationContext(), "selectedMyPhotoInfo", selectedMyPhotoInfo);
				Intent myPhotoIntent = new Intent(getApplicationContext(),MyPhotoImageDisplyActivity.class);
				myPhotoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myPhotoIntent);
			}
		});
	}
}
