/*
 * Loads the add-on groups from the add-on service on a worker thread, puts each group's title and
 * products into two lists at the same index, then on the main thread hands them to a pager that
 * shows one ProductTabFragment per tab. The cart count line is read from DataStore when the screen
 * opens and whenever updateCountView is called. Utilities.refreshedList is emptied on entry and
 * again on continue, so between those points it holds only the add-ons checked on this visit. The
 * progress dialog covers the time from the request until the tabs are built.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mibetec.us2gunturapp.fragments.ProductTabFragment;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offers add-on products, one tab per group, after a product went into the cart. Checked add-ons
 * go into the cart; "continue" keeps them and opens the cart, "no thanks" (wired by the tabs)
 * takes them out again.
 */
public class AddOnProductsActivity extends BaseActivity {

    /**
     * Created on the main thread, so runnables the loading thread posts to it run on the main
     * thread, where the dialog and views may be touched.
     */
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private TextView cart_count_text;
    private ViewPager addon_view_pager;
    private TabLayout tab_layout;
    /**
     * tabTitles and tabProducts are parallel: index i of both is one group, and a group's title
     * and its products are added together, so both lists always have the same size.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<ArrayList<Product>> tabProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_on_products);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add-On Products");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);

        cart_count_text = (TextView) findViewById(R.id.cart_count_text);
        addon_view_pager = (ViewPager) findViewById(R.id.addon_view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        // Each visit starts with no add-on checked, so "no thanks" removes only this visit's
        // choices.
        Utilities.refreshedList.clear();
        // Shows the cart's size as it is on arrival, before any add-on has been checked.
        updateCountView();

        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the list before leaving means nothing can later take this visit's
                // checked add-ons back out, so they stay in the cart.
                Utilities.refreshedList.clear();
                startActivity(new Intent(AddOnProductsActivity.this, CartActivity.class));
                // Finishing takes this screen off the back stack, so going back from the cart does
                // not show the add-on offer again.
                finish();
            }
        });

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(true);
        addOnProductsServiceCall();
    }

    public void updateCountView() {
        cart_count_text.setText(DataStore.getInstance().getCartList().size() + " items in cart");
    }

    /**
     * Reads {"AddonProducts":[{"tabtitle":..., "products":[...]}]}; a group that fails to parse
     * ends the list there.
     */
    private void addOnProductsServiceCall() {
        dialog.show();
        new Thread() {
            public void run() {
                // The request blocks until the service answers, which is why it runs on this
                // worker thread rather than the main one.
                String response = WebServices.getRequest(WebServices.ADD_ON_PRODUCTS_SERVICE, AddOnProductsActivity.this);
                try {
                    JSONArray groups = new JSONObject(response).getJSONArray("AddonProducts");
                    for (int i = 0; i < groups.length(); i++) {
                        JSONArray products = groups.getJSONObject(i).getJSONArray("products");
                        ArrayList<Product> list = new ArrayList<>();
                        for (int j = 0; j < products.length(); j++) {
                            list.add(new Product(products.getJSONObject(j)));
                        }
                        // optString gives "" when a group has no tabtitle, so such a group still
                        // gets a tab, with an empty label.
                        tabTitles.add(groups.getJSONObject(i).optString("tabtitle"));
                        tabProducts.add(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted whether or not parsing threw, so the dialog is always dismissed and
                // whatever groups did parse are still shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showTabs();
                    }
                });
            }
        }.start();
    }

    private void showTabs() {
        addon_view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to getCount() - 1, so it indexes both parallel lists.
                return new ProductTabFragment(tabTitles.get(position), tabProducts.get(position));
            }

            @Override
            public int getCount() {
                // Zero groups, for example when parsing failed on the first one, leave the pager
                // with no pages and the tab row empty.
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // Builds one tab per pager page and labels each with getPageTitle, so tabs and pages stay
        // matched.
        tab_layout.setupWithViewPager(addon_view_pager);
    }
}
