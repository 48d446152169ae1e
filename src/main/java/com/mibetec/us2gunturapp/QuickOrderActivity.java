/*
 * Shows a server-supplied list of quick-order products as rows with a checkbox, price, name and
 * image, and sends the checked ones to the cart. onCreate shows the progress dialog, wires the
 * toolbar and cart button in findViews, then starts quickOrderServicecall. That call fetches and
 * parses on a worker thread into quickOrderList, sorts it, and posts LoadQuickOrderList to the
 * main thread through handler. Each row's checkbox is kept in checkboxList with its Product as the
 * tag, and cartAction reads those tags. Tapping a row image stores the product, the whole list and
 * its index in DataStore before opening the details screen.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickOrderActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout quickOrderListView,quickproductname_linear;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * worker thread run on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	private Toolbar toolbar;
	/**
	 * Filled by the worker thread, and read on the main thread only after the posted runnable
	 * runs; row order equals this list's sorted order.
	 */
	private ArrayList<Product> quickOrderList = new ArrayList<Product>();
	/**
	 * Holds one checkbox per row, in the same order as quickOrderList, and is rebuilt on every
	 * LoadQuickOrderList.
	 */
	private ArrayList<CheckBox> checkboxList = new ArrayList<CheckBox>();
	Button cartButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_order_list);

		// The request below shows the dialog again. It is dismissed in a posted runnable, after a
		// non-null response has parsed or failed to parse.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		
		findViews();
		quickOrderServicecall();
	}

	private void findViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Quick Orders");
		toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
		  toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });
		  displayActionBar();
			setSupportActionBar(toolbar);
		quickOrderListView = (LinearLayout) findViewById(R.id.quickorderlistimage);
		cartButton=(Button)findViewById(R.id.addTo_cart);
		cartButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.addTo_cart){
			cartAction();
		}
	}

	/**
	 * Adds every checked row's product to the shared cart, then opens the cart only if at least
	 * one was checked. For example, with three rows and two checked there are two addCart calls
	 * and then CartActivity starts; with no rows, or none checked, only the toast appears.
	 */
	protected void cartAction() {
		 boolean hasChecked = false;
		 for (CheckBox checkBox : checkboxList) {
			if (checkBox.isChecked()) {
				Product product = (Product) checkBox.getTag();
				DataStore.getInstance().addCart(product);
				hasChecked=true;
			}
		}
		 if(hasChecked){
			 Intent intent = new Intent(getApplicationContext(),CartActivity.class);
				startActivity(intent);
		 }else{
			 Toast.makeText(getApplicationContext(), "Select atleast one item", Toast.LENGTH_LONG).show();
		 }
	}

	protected void quickOrderServicecall() {
		dialog.show();
		new Thread() {
			public void run() {
				try {
					String result = WebServices
							.getRequest(
									WebServices.APP_QUICKORDER_PRODUCTSLIST_SERVICE,
									QuickOrderActivity.this);
					if (result != null) {
						JSONObject response = new JSONObject(result);
						// Without this key the list stays empty, yet the success runnable is still
						// posted, so the screen shows no rows and the dialog closes.
						if (response.has("QuickOrderProductsList")) {
							JSONArray products = response.getJSONArray("QuickOrderProductsList");
							for (int i = 0; i < products.length(); i++) {
								Product product = new Product(products.getJSONObject(i));
								// If a later element fails to parse, the products already added
								// stay in the list, but only the error runnable is posted, so they
								// are not drawn.
								quickOrderList.add(product);
							}
							// Sorting happens before the post, so the index a row captures refers
							// to the sorted list handed to DataStore.
							Collections.sort(quickOrderList);
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								LoadQuickOrderList();
								dialog.dismiss();
							}
						});
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();
						}
					});
				}
			};
		}.start();
	}

	private void LoadQuickOrderList() {
		// Clearing both the old rows and the checkbox list keeps checkboxList in step with the
		// rows actually shown.
		quickOrderListView.removeAllViews();
		checkboxList.clear();
		for (int i = 0; i < quickOrderList.size(); i++) {
			// Captured for the click listener as the row's index into quickOrderList, which lets
			// the details screen locate the product within the list it receives.
			final int pos = i;
			final Product product = quickOrderList.get(i);
			View view = getLayoutInflater().inflate(R.layout.quick_order, null);

			TextView productPrice = (TextView) view.findViewById(R.id.Price_quicktext_view);
			TextView productName = (TextView) view.findViewById(R.id.pro_name2);
			ImageView productImage = (ImageView) view.findViewById(R.id.quickorder_image_view);
			quickproductname_linear=(LinearLayout)view.findViewById(R.id.quickproductname_linear);
			
			
			CheckBox cartCheckbox = (CheckBox) view.findViewById(R.id.quickcheckorder); 
			// The tag is how cartAction recovers the product for a checked box without a separate
			// index lookup.
			cartCheckbox.setTag(product);  
			checkboxList.add(cartCheckbox);
			
			productPrice.setText("$ " + product.getProduct_price());
			productName.setText(product.getProduct_name());
			// load the product image over https
			String imageUrl = product.getProduct_imagepath().replaceFirst("^http:", "https:");
			Picasso.with(getApplicationContext()).load(imageUrl).into(productImage);
			
			productImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataStore.getInstance().setSelectedProduct(product);
						DataStore.getInstance().setProducts(quickOrderList);
						DataStore.getInstance().setProductIndex(pos);
						Intent intent = new Intent(getApplicationContext(), ProductDetailsActivity.class);
						// If ProductDetailsActivity is already in the task, the activities above
						// it are cleared and that instance comes to the front.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					} catch (Exception e) {
						// Any failure while preparing DataStore or starting the activity is only
						// logged, and the user stays on this screen.
						e.printStackTrace();
					}
				}
			});
			quickOrderListView.addView(view);
		}

	}
}
