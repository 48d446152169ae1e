/*
 * Shows Products as quick-order rows, each with a checkbox, price, name and image. Checking a row
 * writes the choice into its Product through setSelected. Because the adapter shares the caller's
 * list, the chosen set can be read back by scanning that list for isSelected. Images are fetched
 * with Picasso on every bind.
 */
package com.mibetec.us2gunturapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.models.Product;

import java.util.ArrayList;

public class Quicklist_Recycleview_Adapter extends RecyclerView.Adapter<Quicklist_Recycleview_Adapter.ViewHolder> {
    private ArrayList<Product> quickList = new ArrayList<>();
    Context mContext;

    public Quicklist_Recycleview_Adapter(Context mContext, ArrayList<Product> quickList) {
        this.mContext = mContext;
        this.quickList=quickList;

    }

    @SuppressLint("NewApi")
    @Override
    public Quicklist_Recycleview_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        parent.setClipToPadding(false);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.quick_order, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product quickListModel = quickList.get(position);
        // The tag is set before setChecked because the previous bind's listener is still attached.
        // If setChecked fires it, the listener writes to the current product with its own value
        // rather than to the row this holder showed before.
        holder.checkbox.setTag(quickListModel);
        // A recycled holder keeps the previous row's check, so the row's own state is restored;
        // the product keeps it from then on.
        holder.checkbox.setChecked(quickListModel.isSelected());
        // The listener reads the product from the tag, so it always acts on the product bound to
        // this holder now.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                ((Product) btn.getTag()).setSelected(isChecked);
            }
        });
        // The price is shown with a "$ " prefix, so 25 displays as "$ 25".
        holder.Price_TextView.setText("$ "+ quickListModel.getProduct_price());
        holder.product_name_TextView.setText(quickListModel.getProduct_name());
        Picasso.with(mContext).load(quickListModel.getProduct_imagepath()).into(holder.product_imgg);
    }

    @Override
    public int getItemCount() {
        return quickList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Price_TextView,product_name_TextView;
        ImageView product_imgg;
        CheckBox checkbox;

        public ViewHolder(View view) {
            super(view);
            Price_TextView = (TextView) view.findViewById(R.id.Price_quicktext_view);
            product_name_TextView = (TextView) view.findViewById(R.id.pro_name2);
            product_imgg = (ImageView) view.findViewById(R.id.quickorder_image_view);
            checkbox= (CheckBox) view.findViewById(R.id.quickcheckorder);
        }
    }


}
