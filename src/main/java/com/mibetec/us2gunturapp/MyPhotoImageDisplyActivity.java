/*
 * Shows the images of the photo order the user picked on MyPhotoActivity. onCreate starts
 * DownloadJSON, which fetches the same photo list again, parses each entry into a My_PhotoService,
 * then reads the selectedMyPhotoInfo index and passes it to updateImages. updateImages turns that
 * entry's photopath into one Picasso-loaded ImageView per comma-separated path.
 */
package com.mibetec.us2gunturapp;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.models.MyPhotos;
import com.mibetec.us2gunturapp.models.My_PhotoService;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPhotoImageDisplyActivity extends BaseActivity
{
	Bitmap bmp1;
	LinearLayout myPhotoOImageDisplay_LinearLayout;
	ImageView Display_ImageView,myPhotoOImageDisplay_ImageView;
	ArrayList< String > photosLists;
	int position;
	MyPhotos myPhotos;
	List< My_PhotoService > photo;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_photos_image_disply);
		getSupportActionBar().setTitle("Image Display");
		displayActionBar();

		myPhotoOImageDisplay_LinearLayout=(LinearLayout)findViewById(R.id.myPhotoOImageDisplay_Linearlyt);

		new DownloadJSON().execute();
	}

	private void updateImages(int index)
	{
		// Clears earlier images first, so an empty list or an out-of-range index leaves the layout
		// blank.
		myPhotoOImageDisplay_LinearLayout.removeAllViews();
		if(photo.size() > 0 && index >= 0 && index < photo.size())
		{
			My_PhotoService myPhotoImgData = photo.get(index);
			String photoPaths = myPhotoImgData.getPhotopath();
			// The photo path holds a comma-separated list of image URLs
			ArrayList<String> imgname = new ArrayList<String>(Arrays.asList(photoPaths.split(",")));
			for (int i = 0; i < imgname.size(); i++)
			{
				Display_ImageView=new ImageView(this);
				// Picasso loads each image asynchronously into the new view after it has been
				// added.
				Picasso.with(this).load(imgname.get(i)).into(Display_ImageView);
				myPhotoOImageDisplay_LinearLayout.addView(Display_ImageView);
			}
		}
	}

private class DownloadJSON extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			// New lists each run; a failed request or a missing MyPhotosResponse key leaves photo
			// empty.
			photo = new ArrayList<My_PhotoService>();
			photosLists = new ArrayList<String>();
			try 
			{

				JSONObject json = new JSONObject();
				json.put("loginid", Utilities.loadPref(getApplicationContext(),"LoginId", ""));
				final String jSon = WebServices.postRequest(WebServices.MY_PHOTOS_LIST_SERVICE,json, MyPhotoImageDisplyActivity.this);
				JSONObject jObject1 = new JSONObject(jSon);
				JSONArray responseJsonArray = jObject1.getJSONArray("MyPhotosResponse");
				for(int i=0; i<responseJsonArray.length(); i++) 
				{
					JSONObject jsonObject = responseJsonArray.getJSONObject(i);
					My_PhotoService myPhotoshowData = new My_PhotoService();
					myPhotoshowData.setReceipientname(jsonObject.optString("receipientname"));
					myPhotoshowData.setDeliverydate(jsonObject.optString("deliverydate"));
					myPhotoshowData.setOrderid(jsonObject.optString("orderid"));
					myPhotoshowData.setPhotopath(jsonObject.optString("photopath"));
					photo.add(myPhotoshowData);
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

			// The position saved by MyPhotoActivity's click handler; it selects the same entry as
			// long as both requests return the list in the same order.
			int index = Integer.parseInt(Utilities.loadPref(getApplicationContext(), "selectedMyPhotoInfo", ""));
			updateImages(index);

		}
	}
}
