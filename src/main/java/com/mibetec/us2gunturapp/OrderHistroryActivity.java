/*
 * Shows the signed-in user's orders in a table with two tabs, one for successful orders and one
 * for failed ones. A tab click recolours both tabs, disables the active one and starts a
 * background thread. That thread sends the stored "LoginId" to WebServices and stores the returned
 * list in a field. It then posts to the main-thread handler, which dismisses the shared progress
 * dialog and rebuilds the table: a title row, then one inflated row per order, or a toast when the
 * list is null or empty. The success tab is active and loaded at startup.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2gunturapp.models.OrderHistory;
import com.mibetec.us2gunturapp.models.OrderHistoryForFailure;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistroryActivity extends BaseActivity
{

	/**
	 * Cleared and rebuilt on every load, so it always shows the list fetched last.
	 */
	private TableLayout orderHistory_TableLayout;
	private Toolbar toolbar;
	/**
	 * Created during field initialisation on the main thread, so Runnables posted to it from
	 * worker threads run where views may be touched.
	 */
	private Handler	handler =new Handler();
	/**
	 * Replaced wholesale by orderHistoryServiceCall on a worker thread, then read by
	 * updateOrderHistoryTableView on the UI thread.
	 */
	private List<OrderHistory> orderHistoryList = new ArrayList<OrderHistory>();
	/**
	 * Replaced wholesale by orderHistoryServiceCallForLastFailure, then read by
	 * updateOrderHistoryForFailureTableView.
	 */
	private List<OrderHistoryForFailure> orderHistoryFailureList = new ArrayList<OrderHistoryForFailure>();
	/**
	 * One dialog serves both tabs: each load shows it and that load's posted Runnable dismisses
	 * it.
	 */
	private ProgressDialog dialog;
	TextView failure_TextView,success_TextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_history);
		
		toolbar=(Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Order History");
		toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				OrderHistroryActivity.this.finish();
			}
		});
		
		displayActionBar();
		setSupportActionBar(toolbar);
		
		orderHistory_TableLayout = (TableLayout) findViewById(R.id.orderHistory_TblLayout);
		success_TextView = (TextView)findViewById(R.id.success_textvew);
		failure_TextView = (TextView)findViewById(R.id.failure_textvew);
		
		// Blue marks the active tab and grey the other. Disabling the active tab means clicking it
		// again does not reload the same list.
		success_TextView.setBackgroundColor(Color.parseColor("#5263e7"));
		failure_TextView.setBackgroundColor(Color.parseColor("#CCCCCC"));
		success_TextView.setEnabled(false);
		
		success_TextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				success_TextView.setBackgroundColor(Color.parseColor("#5263e7"));
				success_TextView.setEnabled(false);
				
				failure_TextView.setEnabled(true);
				failure_TextView.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				// The success list is fetched again each time this tab becomes active; results are
				// not cached.
				orderHistoryServiceCall();
			}
		});
		
		failure_TextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				success_TextView.setBackgroundColor(Color.parseColor("#CCCCCC"));
				success_TextView.setEnabled(true);
				
				failure_TextView.setEnabled(false);
				failure_TextView.setBackgroundColor(Color.parseColor("#5263e7"));
				
				orderHistoryServiceCallForLastFailure();
			}
		});
		
		// The dialog shown here is dismissed by the posted Runnable just before
		// orderHistoryServiceCall shows it again for the real request.
		dialog=new ProgressDialog(OrderHistroryActivity.this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();

		// This thread only posts back to the handler, so the first load actually starts on the UI
		// thread after onCreate returns and the queued message runs.
		new Thread()
		{
			public void run()
			{
				handler.post(new Runnable() {
					@Override
					public void run()
					{
						dialog.dismiss();
						orderHistoryServiceCall();
					}
				});
			}
		}.start();
	}

	public void orderHistoryServiceCall()
	{
		// Must be called on the UI thread because it shows the dialog. The request runs on the new
		// thread because network work cannot run on the main thread.
		dialog.show();

		new Thread()
		{
			public void run()
			{
				try
				{
					JSONObject jsonChild =new JSONObject();
						
					// An empty login id is sent when no "LoginId" preference is stored.
					jsonChild.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
					orderHistoryList = WebServices.getOrderHistory(jsonChild,OrderHistroryActivity.this);
					
					handler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							dialog.dismiss();
							
							updateOrderHistoryTableView();
						}
					});
				} catch (JSONException e) {
					// When building the request fails, no Runnable is posted. The dialog then
					// stays showing until the user cancels it, which is allowed because it is
					// cancelable.
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Follows the same flow as orderHistoryServiceCall, but fetches failed orders and renders them
	 * with the failure row builder.
	 */
	private void orderHistoryServiceCallForLastFailure()
	{
		dialog.show();

		new Thread()
		{
			public void run()
			{
				try
				{
					JSONObject jsonChild =new JSONObject();
						
					jsonChild.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));

					orderHistoryFailureList = WebServices.getOrderHistoryFailure(jsonChild,OrderHistroryActivity.this);
					handler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							dialog.dismiss();
							
							updateOrderHistoryForFailureTableView();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	//Builds a table row for one order
	private View getOrderHistoryRow(OrderHistory orderHistory)
	{
		// Inflated with a null parent, so the row's root layout params from XML are not applied;
		// the table supplies its own when the row is added.
		View orderHistoryRow = getLayoutInflater().inflate(R.layout.order_history_item_row, null);
		
		TextView orderid = (TextView)orderHistoryRow.findViewById(R.id.orderID_textvew);
		TextView status = (TextView)orderHistoryRow.findViewById(R.id.orderStatus_text);
		TextView deliveryDate = (TextView)orderHistoryRow.findViewById(R.id.deliveryDate_text);
		TextView price = (TextView)orderHistoryRow.findViewById(R.id.price_Order_text);
		TextView receipiientName = (TextView)orderHistoryRow.findViewById(R.id.recipiName_text);

		// A leading space pads each cell, and the amount gets a "$ " prefix, so an amount of 25.5
		// shows as "$ 25.5".
		status.setText(" "+orderHistory.getOrderstatus());
		deliveryDate.setText(" "+orderHistory.getDeliverydate());
		orderid.setText(" "+orderHistory.getOrderid());
		receipiientName.setText(" "+orderHistory.getRecepientname());
		price.setText("$ "+orderHistory.getOrderamount());

		return orderHistoryRow;
	}
	
	protected void updateOrderHistoryTableView()
	{
		// Clearing first means switching tabs never shows both lists together. The title row is
		// added again on every rebuild, even when the list is empty.
		orderHistory_TableLayout.removeAllViews();
	    View view = getLayoutInflater().inflate(R.layout.order_history_title_row, null);
		orderHistory_TableLayout.addView(view);

		if(orderHistoryList != null && orderHistoryList.size()>0)
		{
			for(OrderHistory orderHistory : orderHistoryList)
			{
				orderHistory_TableLayout.addView(getOrderHistoryRow(orderHistory));
			}
		}else{
			Toast.makeText(getApplicationContext(), "No Success OrderHistory for this loginid", Toast.LENGTH_LONG).show();
		}
	}
	
	//Builds a table row for one failed order
	private View getOrderHistoryForFailureRow(OrderHistoryForFailure orderHistory)
	{
		// Reuses the success row layout, so both tabs share one column arrangement. Only the
		// getters differ: getStatus and getReceipientname.
		View orderHistoryRow = getLayoutInflater().inflate(R.layout.order_history_item_row, null);
		
		TextView orderid = (TextView)orderHistoryRow.findViewById(R.id.orderID_textvew);
		TextView status = (TextView)orderHistoryRow.findViewById(R.id.orderStatus_text);
		TextView deliveryDate = (TextView)orderHistoryRow.findViewById(R.id.deliveryDate_text);
		TextView price = (TextView)orderHistoryRow.findViewById(R.id.price_Order_text);
		TextView receipiientName = (TextView)orderHistoryRow.findViewById(R.id.recipiName_text);
		
		status.setText(" "+orderHistory.getStatus());
		deliveryDate.setText(" "+orderHistory.getDeliverydate());
		orderid.setText(" "+orderHistory.getOrderid());
		receipiientName.setText(" "+orderHistory.getReceipientname());
		price.setText("$ "+orderHistory.getOrderamount());

		return orderHistoryRow;
	}
	
	private void updateOrderHistoryForFailureTableView()
	{
		orderHistory_TableLayout.removeAllViews();
	    View view = getLayoutInflater().inflate(R.layout.order_history_title_row, null);
		orderHistory_TableLayout.addView(view);
		
		if(orderHistoryFailureList != null && orderHistoryFailureList.size()>0)
		{
			for(OrderHistoryForFailure orderHistory : orderHistoryFailureList)
			{
				orderHistory_TableLayout.addView(getOrderHistoryForFailureRow(orderHistory));
			}
		}else{
			Toast.makeText(getApplicationContext(), "No Failed OrderHistory for this loginid", Toast.LENGTH_LONG).show();
		}
	}
}
