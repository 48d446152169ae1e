/*
 * Reads a title and category id from the launching intent, fetches that category's subcategories
 * on a worker thread, and shows them in a vertical list once the main thread gets them back. A
 * progress dialog covers the fetch, and an empty result also shows a "No Data" toast.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mibetec.us2gunturapp.adapters.Catagory_Recycleview_Adapter;
import com.mibetec.us2gunturapp.models.SubCategory;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;

/**
 * Lists the subcategories of the category in the "catId" extra, under the "title" extra.
 */
public class CategoryActivity extends BaseActivity {

    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private RecyclerView category_recycle_view;
    private String title, catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Without extras, title and catId both stay null.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            catId = getIntent().getExtras().getString("catId");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setTitle.
        toolbar.setTitle("" + title);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);

        category_recycle_view = (RecyclerView) findViewById(R.id.category_recycle_view);
        // Lays the rows out in a single vertical column.
        category_recycle_view.setLayoutManager(new LinearLayoutManager(this));

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(true);
        dialog.show();
        // The fetch blocks, so it runs here; the main thread only receives the finished list
        // through the handler.
        new Thread() {
            public void run() {
                // Never null: empty when the request fails
                final ArrayList<SubCategory> subCategories = WebServices.getSubCategories(CategoryActivity.this, catId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // An empty list still gets an adapter below, so the list shows blank under
                        // the toast.
                        if (subCategories.size() == 0) {
                            Utilities.showToast(CategoryActivity.this, "No Data");
                        }
                        category_recycle_view.setAdapter(new Catagory_Recycleview_Adapter(CategoryActivity.this, subCategories));
                    }
                });
            }
        }.start();
    }
}
