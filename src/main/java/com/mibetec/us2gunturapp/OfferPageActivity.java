/*
 * Shows a promotional offers screen whose data arrives through OfferListAsync. onCreate builds the
 * toolbar and views, then starts OfferListCall only when WebServices reports a network. The task's
 * delegate receives a JSON object: its "content" and "Use PromoCode" strings fill two text views,
 * and its "offers" array becomes OffersList rows in a RecyclerView. A floating button opens
 * LiveChatActivity at any time.
 */
package com.mibetec.us2gunturapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mibetec.us2gunturapp.adapters.OfferPageAdapter;
import com.mibetec.us2gunturapp.asyncResponse.OfferResponce;
import com.mibetec.us2gunturapp.asyncTasks.OfferListAsync;
import com.mibetec.us2gunturapp.models.OffersList;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferPageActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Task for the offer request; its delegate field holds the callback that turns the response
     * into views.
     */
    OfferListAsync OfferListAsync_async;
    private Handler handler = new Handler();
    private TextView offer_code_textview, offer_value_textview;
    /**
     * Filled only by the callback, from the "offers" array, and then handed to OfferPageAdapter.
     */
    private ArrayList<OffersList> offerList = new ArrayList<>();
    RecyclerView offer_recycle_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_page);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Offers");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferPageActivity.this.finish();
            }
        });

        displayActionBar();
        setSupportActionBar(toolbar);

        offer_code_textview = (TextView) findViewById(R.id.offer_code_textview);
        offer_value_textview = (TextView) findViewById(R.id.offer_value_textview);
        offer_recycle_view= (RecyclerView) findViewById(R.id.offer_recycle_view);

        // With no network no request is made, so the screen shows a toast and keeps the layout's
        // default text and an empty list.
        if(WebServices.isNetworkAvailable(OfferPageActivity.this)){
            OfferListCall();
        }else{
            Utilities.showToast(this,"Please cheak your internet connection");
        }
        FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.chat_float);
        fab.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view)
            {
                Intent i=new Intent(OfferPageActivity.this,LiveChatActivity.class);
                startActivity(i);
            }
        });

    }

    private void OfferListCall() {
        OfferListAsync_async= new OfferListAsync(this,WebServices.OFFER_PAGE);
        OfferListAsync_async.execute();
        // The delegate is assigned to the task object after execute(). The callback below is the
        // only place the response is rendered.
        OfferListAsync_async.delegate = new OfferResponce() {
            @Override
            public void offerResponce(JSONObject response) {
                try {
                    // getString throws JSONException when the key is missing, which skips every
                    // later step, including the offer list. An empty value leaves the layout's own
                    // text in place.
                    if (response.getString("content").equalsIgnoreCase("")) {
                    } else {
                        offer_value_textview.setText(response.getString("content"));
                    }

                    if (response.getString("Use PromoCode").equalsIgnoreCase("")) {
                    } else {
                        // For example, a code "SAVE10" is displayed as "Use Code : SAVE10".
                        offer_code_textview.setText("Use Code : "+response.getString("Use PromoCode"));
                    }
                    if (response.has("offers")) {
                        JSONArray offers = response.getJSONArray("offers");
                        // Each array element is parsed into one OffersList in server order, so row
                        // i of the list shows offers[i].
                        for (int i = 0; i < offers.length(); i++) {
                            OffersList offer = new OffersList(offers.getJSONObject(i));
                            offerList.add(offer);
                        }
                        // The adapter and layout manager are attached only after all offers are
                        // parsed. A response without "offers" shows a toast instead, and the list
                        // stays empty.
                        OfferPageAdapter adapter = new OfferPageAdapter(OfferPageActivity.this,offerList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(OfferPageActivity.this);
                        offer_recycle_view.setLayoutManager(layoutManager);
                        offer_recycle_view.setAdapter(adapter);
                    } else {
                        Utilities.showToast(OfferPageActivity.this, "No Data....");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
