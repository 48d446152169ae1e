/*
 * Builds navigation menu rows from two parallel arrays, labels and image resources, indexed by the
 * same position. The row labelled "My Cart", matched in any case, also shows a badge with the
 * number of items in DataStore's cart. The badge is hidden when the cart is empty.
 */
package com.mibetec.us2gunturapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.models.DataStore;

public class MenuAdapter extends ArrayAdapter<String> {

    private String[] items;
    /**
     * Must be at least as long as items, because getView indexes both with the same position.
     */
    private int[] images;
    public MenuAdapter(Context context, int[] images, String[] values) {
        super(context, R.layout.menu_row, values);
        this.items = values;
        this.images = images;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so the cart count is
        // re-read each time a row is drawn.
        View rowView = inflater.inflate(R.layout.menu_row, parent, false);

        if (items[position].equalsIgnoreCase("My Cart")) {
            TextView count = (TextView) rowView.findViewById(R.id.count);
            // An empty cart sets the badge to GONE so it takes no space; a cart of 3 items shows
            // "3".
            if (DataStore.getInstance().getCartList().size() == 0) {
                count.setVisibility(View.GONE);
            } else {
                count.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(DataStore.getInstance().getCartList().size()));
            }
        }
        TextView text = (TextView) rowView.findViewById(R.id.text);
        text.setText(items[position]);
        ImageView image = (ImageView) rowView.findViewById(R.id.image);
        image.setImageResource(images[position]);


        return rowView;
    }
}
