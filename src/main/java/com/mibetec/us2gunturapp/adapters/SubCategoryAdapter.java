/*
 * Backs a list of Products with sub_cat_row views showing name, price and image. Tapping the image
 * puts the product, the whole list and its index into the DataStore singleton, then opens
 * ProductDetailsActivity. The buy button calls DataStore.addCart. On true it marks the product
 * selected and opens AddOnProductsActivity; on false it shows a dialog saying the product is
 * already in the cart.
 */
package com.mibetec.us2gunturapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.AddOnProductsActivity;
import com.mibetec.us2gunturapp.ProductDetailsActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {
    /**
     * Fetched once in the constructor from the activity and reused for every row.
     */
    LayoutInflater inflater = null;
    private Activity activity;
    private List<Product> products;

    public SubCategoryAdapter(Activity activity, List<Product> products) {
        this.activity = activity;
        this.products = products;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Product at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call with no parent, and convertView is never reused.
        View vi = inflater.inflate(R.layout.sub_cat_row, null);
        final Product product = products.get(position);
        TextView desc = (TextView) vi.findViewById(R.id.textView1);
        ImageView image = (ImageView) vi.findViewById(R.id.imageView1);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStore.getInstance().setSelectedProduct(product);
                DataStore.getInstance().setProducts(products);
                // All three values are stored before startActivity so they are already in
                // DataStore when ProductDetailsActivity starts.
                DataStore.getInstance().setProductIndex(position);
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
        TextView price = (TextView)vi. findViewById(R.id.textView2);
        Button button = (Button) vi.findViewById(R.id.buy_button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean from addCart chooses the branch: true continues to add-ons, false
                // shows the already-in-cart message.
                if (DataStore.getInstance().addCart(product)) {
                    DataStore.getInstance().setSelectedProduct(product);
                    Intent intent = new Intent(activity, AddOnProductsActivity.class);
                    // CLEAR_TOP closes any activities above an existing AddOnProductsActivity, and
                    // NEW_TASK starts it in a task matching its affinity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("This product already exist in cart");
                    // A cancelable dialog can also be closed with Back or an outside tap, besides
                    // the Ok button.
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            }
        });

        desc.setText(product.getProduct_name());
        // The price has a "$" prefix with no space, so 25 shows as "$25".
        price.setText("$"+product.getProduct_price());
        Picasso.with(activity).load(product.getProduct_imagepath()).into(image);
        return vi;
    }
}
