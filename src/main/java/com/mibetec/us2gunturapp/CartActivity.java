/*
 * Hosts CartFragment in the cart container, under a toolbar whose back arrow closes the screen.
 */
package com.mibetec.us2gunturapp;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mibetec.us2gunturapp.fragments.CartFragment;

/**
 * Shows the cart on a screen of its own.
 */
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Cart");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);
        // On re-creation the fragment manager restores the CartFragment already there, so adding
        // one only on a first start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.cart_container, new CartFragment()).commit();
        }
    }
}
