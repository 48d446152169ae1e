/*
 * Shows the products held by the shared DataStore as swipeable pages, opening on the index
 * DataStore stores. MyPagerAdapter creates one page per product through getProductView, which
 * fills in name, price, description and image and wires an add-to-cart button. A successful
 * addCart moves on to AddOnProductsActivity; a refused one shows an alert saying the product is
 * already in the cart.
 */
package com.mibetec.us2gunturapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;

import java.util.List;

public class ProductDetailsActivity extends BaseActivity {

	private Toolbar toolbar;
	/**
	 * Read from DataStore in onCreate and used by the adapter; its size sets the page count.
	 */
	private List<Product> products;
	MyPagerAdapter myPagerAdapter;
	ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_details);

		products = DataStore.getInstance().getProducts();
		int index = DataStore.getInstance().getProductIndex();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Product Details");
		toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				ProductDetailsActivity.this.finish();
			}
		});
		
		displayActionBar();
		setSupportActionBar(toolbar);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);
		// The stored index chooses the first page shown; products before and after it can still be
		// reached by swiping.
		viewPager.setCurrentItem(index);
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Each page is its own key: instantiateItem returns the page view itself, so an
			// identity check matches them.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Product product = products.get(position);

			View zoom_layout=getProductView(product);

			container.addView(zoom_layout);
			return zoom_layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Relies on the zoomed_image layout having a LinearLayout as its root; any other root
			// type makes this cast throw.
			LinearLayout view = (LinearLayout) object;
			container.removeView(view);
		}
	}

	private View getProductView(final Product product) {

		View zoom_layout = getLayoutInflater().inflate(R.layout.zoomed_image, null);

		TextView product_name = (TextView) zoom_layout.findViewById(R.id.zoom_pro_name_txt);
		TextView price = (TextView) zoom_layout.findViewById(R.id.zoom_price_txt);
		TextView description = (TextView) zoom_layout.findViewById(R.id.zoom_pro_discription_txt);
		Button add_to_cart = (Button) zoom_layout.findViewById(R.id.add_to_cart_btn);


		ImageView zoomedImageView = (ImageView) zoom_layout.findViewById(R.id.zoom_imageView1);
		product_name.setText(product.getProduct_name());
		// The price is turned into a string and parsed back as a double, so
		// Utilities.getDecimalFormat receives a number whatever type the getter returns.
		price.setText("$ "+Utilities.getDecimalFormat(Double.parseDouble(String.valueOf(product.getProduct_price()))));

		// A "+"-separated description becomes a bullet list, so "Cotton+Red" yields "- Cotton\n\n-
		// Red\n\n". The escape is needed because split takes a regex, in which a bare "+" is a
		// quantifier.
		if(product.getProduct_description().contains("+")){
			String[] each = product.getProduct_description().split("\\+");

			StringBuilder builder = new StringBuilder();
			for (int j = 0; j < each.length; j++) {
				builder.append("- "+each[j]+"\n\n");
			}
			description.setText("Product Description\n\n"+builder.toString());
		}else{
			description.setText("Product Description\n\n"+product.getProduct_description());
		}
		// Rewrites the "http:" scheme of the image path to "https:"
		String url = product.getProduct_zoom_imagepath().replaceFirst("^http:", "https:");
		Picasso.with(this).load(url).into(zoomedImageView);
		add_to_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A false result is treated as the product already being in the cart, which shows
				// the alert instead of moving on.
				boolean result = DataStore.getInstance().addCart(product);

				if(result){
					Intent intent = new Intent(ProductDetailsActivity.this, AddOnProductsActivity.class);
					// CLEAR_TOP closes any activities above an existing AddOnProductsActivity in
					// the task instead of stacking a new copy on top of them.
					intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailsActivity.this);
					builder.setMessage("This product already exist in cart");
					builder.setCancelable(true);
					builder.setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder.create();
					alert11.show();
				}

			}
		});
		return zoom_layout;
	}

}
