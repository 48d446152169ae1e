/*
 * Shows each product as a row with its name, a dollar price and an image loaded by Picasso over
 * https. Tapping the image puts the product, the whole list and the row's position into the shared
 * DataStore singleton, then opens ProductDetailsActivity. The buy button adds the product to the
 * cart through DataStore and opens AddOnProductsActivity. If addCart returns false, it shows a
 * dialog saying the product is already in the cart instead.
 */
package com.mibetec.us2gunturapp.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.AddOnProductsActivity;
import com.mibetec.us2gunturapp.ProductDetailsActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;

import java.util.ArrayList;

public class Subcatagory_Recycleview_Adapter extends RecyclerView.Adapter<Subcatagory_Recycleview_Adapter.ViewHolder> {

	/**
	 * The constructor replaces this empty initial list with the caller's reference, not a copy, so
	 * the row count follows the caller's list.
	 */
	private ArrayList<Product> subCategoryArrayList = new ArrayList<>();
	Context mContext;

	public Subcatagory_Recycleview_Adapter(Context context, ArrayList<Product> subCategoryArrayList) {
		mContext = context;
		this.subCategoryArrayList = subCategoryArrayList;
	}

	@SuppressLint("NewApi")
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// This runs for every new holder and lets rows draw into the parent's padding area.
		viewGroup.setClipToPadding(false);
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sub_cat_row, viewGroup, false);
		return (new ViewHolder(itemView));
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// The product and the position are captured as finals by both click listeners below.
		final Product subCat = subCategoryArrayList.get(position);

		holder.text.setText(subCat.getProduct_name());

		holder.text2.setText("$" + subCat.getProduct_price());

		String img = subCat.getProduct_imagepath();

		String image = img.replaceFirst("^http:", "https:");

		Picasso.with(mContext).load(image).into(holder.imageView1);

		holder.imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The details screen gets nothing through Intent extras, so the product, list and
				// index must be stored in DataStore before startActivity.
				DataStore.getInstance().setSelectedProduct(subCat);
				DataStore.getInstance().setProducts(subCategoryArrayList);
				DataStore.getInstance().setProductIndex(position);
				Intent intent = new Intent(mContext, ProductDetailsActivity.class);
				mContext.startActivity(intent);
			}
		});

		holder.button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A false result from addCart is treated as a duplicate and shows the alert
				// instead of navigating.
				if (DataStore.getInstance().addCart(subCat)) {
					DataStore.getInstance().setSelectedProduct(subCat);
					Intent intent = new Intent(mContext, AddOnProductsActivity.class);
					// CLEAR_TOP closes activities above an existing AddOnProductsActivity in the
					// task; NEW_TASK lets a non-activity context start it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("This product already exist in cart");
					builder.setCancelable(true);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Cancelling only dismisses the dialog, and the cart is left
									// as it was.
									dialog.cancel();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		});
	}

	@Override
	public int getItemCount() {

		return subCategoryArrayList.size();
	}

	/**
	 * Caches the row's views once per holder so binding avoids repeated findViewById lookups.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView1;
		Button button1;
		TextView text, text2;

		public ViewHolder(View itemView) {
			super(itemView);

			imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
			text = (TextView) itemView.findViewById(R.id.textView1);
			text2 = (TextView) itemView.findViewById(R.id.textView2);
			button1 = (Button) itemView.findViewById(R.id.buy_button1);
		}
	}
}
