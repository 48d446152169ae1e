/*
 * Shows products as rows, each with a name, a formatted price, an image and a selection checkbox.
 * Checking a box marks the product selected, adds it to the DataStore cart and to
 * Utilities.refreshedList, and asks the hosting AddOnProductsActivity to refresh its count;
 * unchecking reverses each step. Each checkbox carries its product as a tag, so the listener
 * always acts on the row's current product. The context passed in must be an
 * AddOnProductsActivity, because the listener casts it. Tapping the image opens product details
 * through DataStore, as the other product adapter does.
 */
package com.mibetec.us2gunturapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.AddOnProductsActivity;
import com.mibetec.us2gunturapp.ProductDetailsActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.Utilities;
import com.mibetec.us2gunturapp.fragments.ProductTabFragment;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;

import java.util.ArrayList;

public class TabProduct_Recycleview_Adapter extends RecyclerView.Adapter<TabProduct_Recycleview_Adapter.ViewHolder> {

	private ArrayList<Product> subCategoryArrayList;

	Context mContext;
	ProductTabFragment frag;

	public TabProduct_Recycleview_Adapter(Context context, ArrayList<Product> subCategoryArrayList) {
		mContext = context;
		this.subCategoryArrayList = subCategoryArrayList;
	}

	@SuppressLint("NewApi")
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		viewGroup.setClipToPadding(false);
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_cat_row, viewGroup, false);
		return (new ViewHolder(itemView));
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		final Product subCat = subCategoryArrayList.get(position);

		holder.text.setText(subCat.getProduct_name());

		// The price goes through String.valueOf and then parseDouble, e.g. 5 becomes "5", then
		// 5.0, before formatting; text that does not parse throws NumberFormatException.
		holder.text2.setText("$ " + Utilities
				.getDecimalFormat(Double.parseDouble(String.valueOf(subCat.getProduct_price()))));

		String img = subCat.getProduct_imagepath();

		// Only a leading "http:" is replaced with "https:", and a null image path throws.
		String image = img.replaceFirst("^http:", "https:");

		Picasso.with(mContext).load(image).into(holder.imageView1);

		// The tag is set on every bind, so a recycled checkbox always points at the product now
		// shown.
		holder.select_procheck.setTag(subCat);

		holder.imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ProductDetailsActivity receives no extras, so the product, list and index are
				// stored in DataStore first.
				DataStore.getInstance().setSelectedProduct(subCat);
				DataStore.getInstance().setProducts(subCategoryArrayList);
				DataStore.getInstance().setProductIndex(position);
				Intent intent = new Intent(mContext, ProductDetailsActivity.class);
				mContext.startActivity(intent);
			}
		});

		// Restores the checkbox from the model, because a recycled holder keeps the previous row's
		// checked state. The previous row's listener is dropped first, so the restore adds or
		// removes nothing.
		holder.select_procheck.setOnCheckedChangeListener(null);
		if (subCat.isSelected()) {

			holder.select_procheck.setChecked(true);
		} else {

			holder.select_procheck.setChecked(false);
		}

		if (subCat.isSelected()) {

			subCat.setSelected(true);
		} else {

			subCat.setSelected(false);
		}

		// The listener is attached only after the restore above, so the setChecked calls during
		// binding never change the cart.
		holder.select_procheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				if (isChecked) {
					// Setting the state the box already has does not fire this callback again.
					btn.setChecked(true);
					(((Product) btn.getTag())).setSelected(true);
					DataStore.getInstance().addCart(((Product) btn.getTag()));
					((AddOnProductsActivity) mContext).updateCountView();
					// Utilities.refreshedList is shared static state, and it gets the same
					// additions and removals as the cart.
					Utilities.refreshedList.add(((Product) btn.getTag()));
				} else {
					btn.setChecked(false);
					((Product) btn.getTag()).setSelected(false);
					DataStore.getInstance().removeFromCart(((Product) btn.getTag()));
					((AddOnProductsActivity) mContext).updateCountView();
					Utilities.refreshedList.remove(((Product) btn.getTag()));
				}
			}
		});
	}

	@Override
	public int getItemCount() {

		return subCategoryArrayList.size();
	}

	/**
	 * Finds the row's views once, including the checkbox that the bind step restores and listens
	 * to.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView1;
		Button button1;
		TextView text, text2;
		CheckBox select_procheck;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
			text = (TextView) itemView.findViewById(R.id.textView1);
			text2 = (TextView) itemView.findViewById(R.id.textView2);
			button1 = (Button) itemView.findViewById(R.id.buy_button1);
			select_procheck = (CheckBox) itemView.findViewById(R.id.select_procheck);
		}
	}
}
