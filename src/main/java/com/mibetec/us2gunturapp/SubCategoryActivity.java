/*
 * Lists the products of one category and subcategory, passed in as intent extras, in a two-column
 * staggered grid, and lets the user re-sort them ascending or descending. onCreate shows a
 * progress dialog and then starts two network loads side by side. A background thread asks for a
 * related "view more" category and shows the similar products button when one comes back.
 * Meanwhile SubCatAsync fetches the product list through getJSONFromUrl and fills the shared
 * products list. onPostExecute dismisses the dialog and only then builds the adapter, and floating
 * buttons open WhatsApp or the live chat screen.
 */
package com.mibetec.us2gunturapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mibetec.us2gunturapp.adapters.Subcatagory_Recycleview_Adapter;
import com.mibetec.us2gunturapp.models.Product;
import com.mibetec.us2gunturapp.models.WebServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends BaseActivity implements View.OnClickListener{
    RecyclerView subcat_recycle_view;
    /**
     * Base of the product list query; doInBackground appends the category id, then "&subcatid="
     * and the subcategory id.
     */
    String uri = WebServices.PRODUCTS_LIST_SERVICE + "?catid=";
    /**
     * Carries the response stream from the request step to the read step of getJSONFromUrl; it
     * starts null and is set only when the request succeeds.
     */
    InputStream is = null;
    String json = "";
    /**
     * Key of the product array in the list response.
     */
    String finalresult = "ProductsList";
    /**
     * Touched by the loader thread, the sort handlers and the adapter, so each change to it here
     * is made inside synchronized (products).
     */
    private ArrayList<Product> products = new ArrayList<>();
    Subcatagory_Recycleview_Adapter adapter;
    private String catId, subCatId;
    private ProgressDialog dialog;
    public String title;
    TextView lowtohigh, hightolow;
    View sortByPopup, modarrowimgg1;
    public static String productID;
    /**
     * Filled by similarProductsServicecall from the view more response and read when the similar
     * products button is clicked.
     */
    private String selectedSimilarCatId, selectedSimilarSubId;
    private View productsButton;
    private Toolbar toolbar;
    private LinearLayout sort_linearlyt1;

    private FloatingActionButton fab_whatsapp, fab_livechat;
    private FloatingActionMenu fam;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayActionBar();
        setContentView(R.layout.prize_layout);

        // With no extras all three values stay null, and string concatenation then puts the text
        // "null" into the toolbar title and the request URL.
        if ( getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            catId = getIntent().getExtras().getString("catId");
            subCatId = getIntent().getExtras().getString("subCatId");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(""+title);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);

        // Shown before the product load starts and dismissed in SubCatAsync.onPostExecute, or
        // when the screen is destroyed first. Because it is cancelable, the user can dismiss it
        // with back while the load keeps running.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Page is Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();

        findViews();
        // Both loads run at once, so the similar products button and the grid may appear in either
        // order.
        similarProductsServicecall();

        new SubCatAsync().execute();

    }

    private void findViews() {
        subcat_recycle_view = (RecyclerView) findViewById(R.id.subcat_recycle_view);
        sortByPopup = findViewById(R.id.sortByPopUp);
        sortByPopup.setOnClickListener(this);
        modarrowimgg1 = findViewById(R.id.modarrowimgg1);
        modarrowimgg1.setOnClickListener(this);
        hightolow = (TextView) findViewById(R.id.hightolow);
        hightolow.setOnClickListener(this);
        lowtohigh = (TextView) findViewById(R.id.lowtohigh);
        lowtohigh.setOnClickListener(this);
        productsButton = findViewById(R.id.similarProductsButton);
        productsButton.setOnClickListener(this);
        sort_linearlyt1 = (LinearLayout) findViewById(R.id.sort_linearlyt1);
        sort_linearlyt1.setOnClickListener(this);

         fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_livechat = (FloatingActionButton) findViewById(R.id.fab_livechat);
        fab_whatsapp = (FloatingActionButton) findViewById(R.id.fab_whatsapp);

        fam.setIconAnimated(false);
        // Tapping the menu itself while it is open closes it with animation.
        fam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fam.isOpened()) {
                    fam.close(true);
                }
            }
        });
        // Each button gets its own listener instance, which tells the two apart by comparing the
        // clicked view.
        fab_livechat.setOnClickListener(onButtonClick());
        fab_whatsapp.setOnClickListener(onButtonClick());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hightolow:
                sortByPopup.setVisibility(View.GONE);
                // SORTBY is a static field of Product, so the chosen direction is shared by every
                // Product and also holds for the sort done after loading; it is set before
                // Collections.sort, which orders by Product's compareTo.
                Product.SORTBY = Product.DESCENDING;
                synchronized (products) { Collections.sort(products); }
                // The adapter exists only after loading finishes; before that only the list is
                // reordered, and the grid shows that order once it is built.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case R.id.lowtohigh:
                sortByPopup.setVisibility(View.GONE);
                Product.SORTBY = Product.ASCENDING;
                synchronized (products) { Collections.sort(products); }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            // The arrow and the sort row both toggle the sort popup; picking an order hides it
            // again.
            case R.id.modarrowimgg1:
            if(sortByPopup.getVisibility()==View.VISIBLE)
              sortByPopup.setVisibility(View.GONE);
                else
                sortByPopup.setVisibility(View.VISIBLE);
                break;
            case R.id.sort_linearlyt1:
                if(sortByPopup.getVisibility()==View.VISIBLE)
                    sortByPopup.setVisibility(View.GONE);
                else
                    sortByPopup.setVisibility(View.VISIBLE);
                break;
            case R.id.similarProductsButton:
                // A subcategory id of "0" means the related group is a whole category, so
                // CategoryActivity opens with just catId; otherwise this screen opens again for
                // the related category and subcategory.
                if ("0".equals(selectedSimilarSubId)) {
                    Intent intent = new Intent(this, CategoryActivity.class);
                    intent.putExtra("title", "Similar Products");
                    intent.putExtra("catId", selectedSimilarCatId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SubCategoryActivity.class);
                    intent.putExtra("title", "Similar Products");
                    intent.putExtra("catId", selectedSimilarCatId);
                    intent.putExtra("subCatId", selectedSimilarSubId);
                    startActivity(intent);
                }
                break;
        }
    }

    protected void similarProductsServicecall() {

        // Runs off the UI thread because postRequest waits on the network; the view change is
        // posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject innerObj = new JSONObject();
                    innerObj.put("categoryid", catId);
                    innerObj.put("subcatid", subCatId);
                    final JSONObject jsonObject;

                    String response = WebServices.postRequest(WebServices.VIEWMORE_PRODUCTS_SERVICE, innerObj, SubCategoryActivity.this);

                    // On a null response or a JSONException the button keeps the visibility it
                    // already had.
                    if (response != null) {
                        jsonObject = new JSONObject(response).optJSONObject("viewmoreproductslist");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The button appears only when a related category id is present
                                // and is not "0"; optString gives "" for a missing subcategory id,
                                // which sends a click to the SubCategoryActivity branch.
                                if (jsonObject != null && jsonObject.has("viewmore_categoryid") && !"0".equals(jsonObject.optString("viewmore_categoryid"))) {
                                    selectedSimilarSubId = jsonObject.optString("viewmore_subcategoryid");
                                    selectedSimilarCatId = jsonObject.optString("viewmore_categoryid");
                                    productsButton.setVisibility(View.VISIBLE);
                                } else {
                                    productsButton.setVisibility(View.GONE);
                                }


                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }



    /**
     * Sends a GET, reads the whole body, parses the array under finalresult into Product objects,
     * appends them to products and sorts them, then returns the raw body text. If the request
     * fails, is stays null on this screen's single call, the reader throws, the catch logs it and
     * null is returned, which onPostExecute reports as a connection problem. If the body arrives
     * but parsing fails, the text is still returned, so the grid shows whatever products were
     * added before the failure.
     */
    public String getJSONFromUrl(String url) {

        // Making HTTP request
        // DefaultHttpClient
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String json = null;
        try {
            // Decodes the body as ISO-8859-1 and reads it line by line, adding "\n" after each
            // line, so a non-empty result ends with a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            if (json == null) {
                return "";
            }
            System.out.println("json data is" + json);
            JSONObject jObj = new JSONObject(json);
            System.out.println("all time gifts are" + jObj.getJSONArray(finalresult));
            JSONArray array = jObj.getJSONArray(finalresult);
            // Each array element becomes one Product; the list is sorted once at the end in
            // whatever direction SORTBY holds at that moment.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Product product = new Product(jsonObject);
                // The sort buttons may sort the list on the UI thread while it loads
                synchronized (products) { products.add(product); }
            }
            synchronized (products) { Collections.sort(products); }

        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        } finally {
            // Closes the connection, also when the read fails part way
            httpClient.getConnectionManager().shutdown();
        }
        return json;


    }

    @SuppressLint("NewApi")
    class SubCatAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // For example, catId "5" and subCatId "12" give the service URL followed by
            // "?catid=5&subcatid=12".
            String Url = uri + catId + "&subcatid=" + subCatId;
            String json = getJSONFromUrl(Url);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before the result check, so the dialog also closes on failure.
            dialog.dismiss();
            if (s != null) {

                // The adapter receives the products list that doInBackground filled.
                adapter = new Subcatagory_Recycleview_Adapter(SubCategoryActivity.this, products);
                // Two columns that scroll vertically.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                subcat_recycle_view.setLayoutManager(layoutManager);
                subcat_recycle_view.setAdapter(adapter);
            } else {
                Toast.makeText(SubCategoryActivity.this, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }
    @Override
    protected void onDestroy() {
        // The product load may still be running; its own dismiss is then a no-op
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Opens WhatsApp or the live chat screen depending on which floating button was tapped, then
     * closes the floating menu in both cases.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view == fab_whatsapp) {
                    try {
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_MAIN);
                        // The second setAction replaces the first, so the intent goes out with
                        // ACTION_VIEW.
                        whatsappIntent.setAction(Intent.ACTION_VIEW);
                        String mobileNumber = "+910000000000";
                        String message = "Hello ";
                        // Limiting the intent to this package makes startActivity throw
                        // ActivityNotFoundException when WhatsApp is absent, and the catch turns
                        // that into a toast.
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + mobileNumber + "&text=" + message));
                        SubCategoryActivity.this.startActivity(whatsappIntent);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SubCategoryActivity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();

                    }
                } else if (view == fab_livechat) {

                    Intent intnet = new Intent(SubCategoryActivity.this, LiveChatActivity.class);
                    startActivity(intnet);
                }
                // Runs after either branch, including after the WhatsApp toast.
                fam.close(true);
            }
        };
    }
}
