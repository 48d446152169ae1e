/*
 * Shows the cart as one inflated row per item in the list taken from the DataStore singleton, and
 * keeps three displays in step with it: the item-count label, the saved "Cart_Count" preference
 * and the order total. onCreateView must assign view, cartList and listView before LoadUIElements
 * and updateCartCount run, because both read those fields. LoadUIElements rebuilds every row from
 * scratch. Quantity edits only recompute the total, while removing an item rebuilds the rows and
 * then refreshes the count. Checkout goes to login or to shipping details, depending on whether a
 * "LoginId" preference exists.
 */
package com.mibetec.us2gunturapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mibetec.us2gunturapp.LoginActivity;
import com.mibetec.us2gunturapp.R;
import com.mibetec.us2gunturapp.ShippingDetails_Activity;
import com.mibetec.us2gunturapp.Utilities;
import com.mibetec.us2gunturapp.models.CartItem;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

import java.util.ArrayList;

public class CartFragment extends Fragment {

    private View view;
    private LinearLayout listView;
    private ArrayList<CartItem> cartList;

    public CartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.my_cart, container, false);
        // The list is captured once here, and every row and the total read from it, while
        // updateCartCount asks DataStore for the list again on each call.
        cartList = DataStore.getInstance().getCartList();
        listView = (LinearLayout) view.findViewById(R.id.cart_list);
        // Rows are built before the count update so that the total computed at the end of
        // updateCartCount covers the rows just shown.
        LoadUIElements();
        updateCartCount();
        return view;
    }

    /**
     * Public, so it can be called from outside this fragment. With 3 items the label reads "3
     * items are in cart" and the preference stores "3". An empty list shows the fixed "No items
     * are in cart" text and stores "0".
     */
    public void updateCartCount() {
        if (DataStore.getInstance().getCartList().size() == 0)
            ((TextView) view.findViewById(R.id.cartItems)).setText("No items are in cart");
        else
            ((TextView) view.findViewById(R.id.cartItems)).setText(DataStore.getInstance().getCartList().size() + " items are in cart");
        Utilities.savePref(getActivity(), "Cart_Count", String.valueOf(DataStore.getInstance().getCartList().size()));
        updateTotalView();
    }

    /**
     * removeAllViews comes first so that a repeated call, such as after a removal, replaces rows
     * instead of appending duplicates.
     */
    private void LoadUIElements() {
        listView.removeAllViews();
        // In the empty case the empty_cart layout takes the place of the rows, and both the
        // relative summary area and the descrrrlinear view are hidden. A later non-empty rebuild
        // shows descrrrlinear again but leaves cart_relative as it is.
        if (cartList.size() == 0) {
            ((RelativeLayout) view.findViewById(R.id.cart_relative)).setVisibility(View.GONE);
            View empty_View = getActivity().getLayoutInflater().inflate(R.layout.empty_cart, null);
            listView.addView(empty_View);
            view.findViewById(R.id.descrrrlinear).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.descrrrlinear).setVisibility(View.VISIBLE);
            // pItem is final so that each row's listeners capture their own item.
            for (final CartItem pItem : cartList) {
                Product product = pItem.getProduct();
                View item_View = getActivity().getLayoutInflater().inflate(R.layout.newcart, null);


                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // setMargins takes pixels, so the spacing is not scaled for screen density.
                llp.setMargins(10, 15, 10, 10);
                item_View.setLayoutParams(llp);

                TextView priceText = (TextView) item_View.findViewById(R.id.Price_text_view);
                TextView nameText = (TextView) item_View.findViewById(R.id.pro_name);
                final EditText quantityText = (EditText) item_View.findViewById(R.id.quantity_textt_view);

                final NumberPicker numberPickerDefault = (NumberPicker) item_View.findViewById(R.id.number_picker_default);
                numberPickerDefault.setValue(pItem.getQuantity());
                numberPickerDefault.setMax(50);
                numberPickerDefault.setMin(1);
                numberPickerDefault.setUnit(1);
                // Writes the picked value straight into the item and re-sums the total; the count
                // label is untouched because the number of items has not changed.
                numberPickerDefault.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(int value, ActionEnum action) {
                        pItem.setQuantity(value);
                        updateTotalView();
                    }
                });
                quantityText.setText(String.valueOf(pItem.getQuantity()));
                quantityText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty or non-numeric text, for example a cleared field, stores quantity
                        // 0 instead of keeping the previous value.
                        int quantity = 0;
                        try {
                            quantity = Integer.parseInt(s.toString());
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        pItem.setQuantity(quantity);
                        updateTotalView();
                    }
                });
                TextView descriptionText = (TextView) item_View.findViewById(R.id.descrip_textt_view);
                ImageView    giftImage = (ImageView) item_View.findViewById(R.id.Gift_image_view);
                // The price string is parsed with Double.parseDouble, so "12.5" is formatted by
                // Utilities.getDecimalFormat and prefixed with "$ ". A non-numeric price throws
                // here without being caught.
                priceText.setText("$ " + Utilities.getDecimalFormat(Double.parseDouble(product.getProduct_price())));
                nameText.setText(product.getProduct_name());
                descriptionText.setText(product.getProduct_description());
                // Turns the "http" scheme of the image path into "https"
                String URL = product.getProduct_imagepath();
                // A path that already begins with https: is left unchanged, because the pattern
                // requires the colon right after "http".
                final String Url = URL.replaceFirst("^http:", "https:");
                Picasso
                        .with(getActivity())
                        .load(Url)
                        .into(giftImage);
                ImageView remove = (ImageView) item_View.findViewById(R.id.Rmv_img);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Removes the captured item and then rebuilds every row, so the list and
                        // its views stay index-consistent; updateCartCount then refreshes the
                        // label, the preference and the total.
                        cartList.remove(pItem);
                        LoadUIElements();
                        updateCartCount();
                    }
                });
                listView.addView(item_View);
            }
        }
        ((Button) view.findViewById(R.id.check_out)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A missing "LoginId" preference is read as null, which means no user is logged
                // in. This listener is attached again on every rebuild, and each time it replaces
                // the previous one.
                String userId = Utilities.loadPref(getActivity(), "LoginId", null);
                if (userId == null) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                } else {
                    startActivity(new Intent(getActivity(), ShippingDetails_Activity.class));
                }

            }
        });
    }

    /**
     * Sums getTotal() over every item in cartList. An empty list shows the format of 0.
     */
    private void updateTotalView() {
        double total = 0;
        {
            for (CartItem pItem : cartList) {
                total = total + pItem.getTotal();
            }
        }

        ((TextView) view.findViewById(R.id.ordersTotal_text_view)).setText("$ " + Utilities.getDecimalFormat(total));
    }
}
