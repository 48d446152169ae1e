/*
 * Runs a product search for the keyword passed in the intent extra "keyword", shows the results in
 * a two-column staggered grid, and lets the user reorder them by price. onCreate wires the
 * toolbar, dialog and views and starts searchServiceCall only when the keyword is not blank. The
 * result list products is filled on the main thread inside a posted runnable, and the adapter is
 * created there. The sort options set Product.SORTBY, re-sort products in place and notify the
 * adapter, doing nothing visible before results arrive.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2gunturapp.adapters.Subcatagory_Recycleview_Adapter;
import com.mibetec.us2gunturapp.models.Product;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private Toolbar toolbar;
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	/**
	 * Sorted in place by the sort options, so the order shown depends on the last Product.SORTBY
	 * value set.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private String  searchKeyword;
	private RecyclerView subcat_recycle_view;
	private Subcatagory_Recycleview_Adapter adapter;
	private GridView gridView;
	/**
	 * Starts hidden or shown as the layout sets it; sort_linearlyt1 toggles it, and either sort
	 * choice hides it.
	 */
	View sortByPopup;
	
	
	private Button  productsButton;
	
	TextView sortByButton;
	private LinearLayout sort_linearlyt1;
	TextView hightolow;
	TextView lowtohigh;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(null);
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
		dialog.setMessage("Searching...Please wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		
		findViews();
		if (getIntent().getExtras() != null) {
			searchKeyword = getIntent().getExtras().getString("keyword");
			// A blank keyword such as "  " trims to length 0, so neither the title nor the request
			// happens and the screen stays empty.
			if(searchKeyword != null && searchKeyword.trim().length() > 0){
				setTitle("Result - "+searchKeyword);
				searchServiceCall();
			}
		}

	}
	private void findViews() {
		
				subcat_recycle_view=(RecyclerView)findViewById(R.id.subcat_recycle_view);
				
			
				sortByPopup=findViewById(R.id.sortByPopUp);
				hightolow=(TextView)findViewById(R.id.hightolow);
				hightolow.setOnClickListener(this);
				
				lowtohigh=(TextView)findViewById(R.id.lowtohigh);
				lowtohigh.setOnClickListener(this);
				
				
				
				sort_linearlyt1=(LinearLayout)findViewById(R.id.sort_linearlyt1);
				sort_linearlyt1.setOnClickListener(this);
				
				productsButton=(Button)findViewById(R.id.similarProductsButton);
				// Hidden because it has no use on search results.
				productsButton.setVisibility(View.GONE);
				
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_linearlyt1:
			if(sortByPopup.getVisibility()==View.VISIBLE){
				sortByPopup.setVisibility(View.GONE);
			}else{
				sortByPopup.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.hightolow:
			sortByPopup.setVisibility(View.GONE);
			// SORTBY is a static field on Product, so the chosen direction persists for later
			// sorts after this screen closes.
			Product.SORTBY = Product.DESCENDING;
			Collections.sort(products);
			// the adapter exists only once search results have arrived
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
			
		case R.id.lowtohigh:
			sortByPopup.setVisibility(View.GONE);
			Product.SORTBY = Product.ASCENDING;
			Collections.sort(products);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		
		}
	}

		/**
		 * The request runs on a worker thread, and parsing happens in the posted runnable on the
		 * main thread. On a null response the dialog closes with a toast and no adapter is set.
		 */
		private void searchServiceCall() {
		dialog.show();
		new Thread() {
			public void run() {
				try {
					JSONObject jsonRequest = new JSONObject();
					// The request body is {"searchkeyword": keyword}, with the keyword exactly as
					// received, untrimmed.
					jsonRequest.put("searchkeyword", searchKeyword);
					final String response = WebServices.postRequest(WebServices.SERACH_RESULT__SERVICE,jsonRequest, SearchActivity.this);
					if (response != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								try {
									JSONObject searchResults = new JSONObject(response);
									if (searchResults.has("SearchProductsResults")) {
										JSONArray productsDetails = searchResults.optJSONArray("SearchProductsResults");
										// optJSONArray gives null when the value is missing or not
										// an array, which is reported as no products found.
										if(productsDetails != null){
											for (int i = 0; i < productsDetails.length(); i++) {
												Product product = new Product(productsDetails.getJSONObject(i));
												// Results are appended to the existing list, and on
												// a JSONException partway through, the products
												// already added are still shown.
												products.add(product);
											}
											Collections.sort(products);
										}else{
											Toast.makeText(getApplicationContext(), "Your Search products were not found", Toast.LENGTH_LONG).show();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The adapter is set even when nothing parsed, so the sort options
								// then work on an empty grid rather than being skipped.
								adapter = new Subcatagory_Recycleview_Adapter(SearchActivity.this,products);
								// Two columns laid out vertically, letting cells of different
								// heights pack without aligned rows.
								StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
								subcat_recycle_view.setLayoutManager(manager);
								subcat_recycle_view.setAdapter(adapter);
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			};
		}.start();
	}
	
}
