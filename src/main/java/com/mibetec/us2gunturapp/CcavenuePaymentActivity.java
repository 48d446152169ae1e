/*
 * Runs a CCAvenue card payment for the saved order and reports the outcome back to the activity
 * that started it. onCreate sends the login id, order id and USD total from preferences to the
 * payment service on a worker thread. Back on the UI thread it stores the returned checksum and
 * INR amount, and ccavenueMethod builds the gateway URL from them and loads it in a WebView. At
 * the same time checkOrderStatus polls the order-status service. On "Success" it finishes with
 * RESULT_OK and the transaction id, and on "Failed" it shows a toast and finishes.
 */
package com.mibetec.us2gunturapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mibetec.us2gunturapp.models.CcAvenuePayment;
import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CcavenuePaymentActivity extends Activity {
    /**
     * Created on the thread that builds the activity, so runnables posted from worker threads run
     * on the UI thread, where toasts, the WebView and finish() may be used.
     */
    private Handler handler = new Handler();
    /**
     * Empty until the payment service response is parsed; ccavenueMethod reads it, so it must be
     * set first.
     */
    String checkSumValue = "";
    double orderAmountinInr;
    /**
     * Keeps the status poll running; onCreate sets it to true and onDestroy sets it to false.
     */
    private boolean backgroundCheck;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccavenue_payment);
        backgroundCheck = true;
        try {

            // Built on the UI thread before the worker starts and declared final so the anonymous
            // thread can capture it.
            final JSONObject jsonReq = new JSONObject();
            jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
            jsonReq.put("orderid", Utilities.loadPref(getApplicationContext(), "orderid", ""));
            jsonReq.put("orderamountusd", Utilities.loadPref(getApplicationContext(), "grandTotalInUsd", ""));


            new Thread() {
                public void run() {
                    // The network call runs off the UI thread; a null result is treated below as
                    // no connection.
                    final String response = WebServices.postRequest(WebServices.CCAVENUE_PAYMENT_SERVICE, jsonReq, CcavenuePaymentActivity.this);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (response == null) {
                                    Toast.makeText(CcavenuePaymentActivity.this.getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();

                                } else {

                                    try {
                                        JSONObject jsonObj = new JSONObject(response);

                                        if (jsonObj.has("ccavenuepaymentdetails")) {
                                            JSONArray jsonnArray = jsonObj.getJSONArray("ccavenuepaymentdetails");
                                            // Only the first element of the returned array is
                                            // used.
                                            CcAvenuePayment ccavenuePayment = new CcAvenuePayment(jsonnArray.getJSONObject(0));
                                            if (ccavenuePayment != null) {
                                                checkSumValue = ccavenuePayment.getChecksumvalue();
                                                orderAmountinInr = ccavenuePayment.getOrderAmountinInr();
                                                // Called only after both fields are assigned,
                                                // because the URL is built from them.
                                                ccavenueMethod();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }
            }.start();
        } catch (JSONException e) {
            // If a put fails, no payment request is sent, but the status poll below still starts.
            e.printStackTrace();
        }

        // Polling starts at once, in parallel with the payment request, not after the page loads.
        checkOrderStatus();

    }


    private void ccavenueMethod() {
        WebView webView = (WebView) findViewById(R.id.ccavenue_webView);
        String orderid = Utilities.loadPref(getApplicationContext(), "orderid", "");
        String loginId = Utilities.loadPref(getApplicationContext(), "LoginId", "");
        // The email parameter is read from the same LoginId preference as the billing name.
        String billingcustemail = Utilities.loadPref(getApplicationContext(), "LoginId", "");
        String deliverycustname = Utilities.loadPref(getApplicationContext(), "RecipeientName", "");
        String deliveryaddress = Utilities.loadPref(getApplicationContext(), "Address", "");
        String phnum = Utilities.loadPref(getApplicationContext(), "phoneNumber", "");

        // Values are joined as they are; a double amount of 499.5 gives "&Amount=499.5", and 500
        // gives "&Amount=500.0".
        String url = "https://www.ccavenue.com/shopzone/" + "cc_details.jsp?Merchant_Id=YOUR_MERCHANT_ID" +
                "&Amount=" + orderAmountinInr +
                "&Order_Id=" + orderid +
                "&Redirect_Url=" + "http://grocery.example/shop/CCAvenueredirecturl.jsp" +
                "&Checksum=" + checkSumValue +
                "&billing_cust_name=" + loginId +
                "&billing_cust_address=" +
                "&billing_cust_country=" +
                "&billing_cust_tel=" +
                "&billing_cust_email=" + billingcustemail +
                "&delivery_cust_name=" + deliverycustname +
                "&delivery_cust_address=" + deliveryaddress +
                "&delivery_cust_tel=" + phnum +
                "&delivery_cust_notes=" +
                "&Merchant_Param=";


        WebSettings webSettings = webView.getSettings();
        // Lets the gateway pages run their scripts and use DOM storage inside this WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);


        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true marks the
                // navigation as handled, so nothing opens in an outside browser.
                view.loadUrl(url);

                if (url.contains("https://secure.avenues.info")) {

                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
        Log.d("CC", url);
    }

    // Polls the transaction status every 3 seconds until the activity is destroyed
    protected void checkOrderStatus() {
        // Each pass sleeps before it queries, so the first status check happens about 3 seconds
        // after onCreate.
        Thread background = new Thread() {
            public void run() {
                try {
                    // The flag is read once per pass, so after onDestroy the current pass can
                    // still send one request and post its result.
                    while (backgroundCheck) {
                        try {
                            Thread.sleep(3 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //check transaction details
                        JSONObject requestObj = new JSONObject();
                        // The order id is read again on each pass rather than captured once.
                        String orderNumber = Utilities.loadPref(getApplicationContext(), "orderid", "");
                        requestObj.put("orderid", orderNumber);
                        final String data = WebServices.postRequest(WebServices.CCAVENUE_ORDER_STATUS, requestObj, CcavenuePaymentActivity.this);
                        handler.post(new Runnable() {
                            public void run() {

                                try {
                                    // A null or malformed reply, a missing key or any other
                                    // status, such as pending, is caught or ignored here, so the
                                    // activity stays open and polling continues.
                                    JSONObject obj = new JSONObject(data);
                                    JSONObject json = obj.getJSONObject("Transaction Details");
                                    if ("Success".equalsIgnoreCase(json.getString("payment_status"))) {
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("txnid", json.getString("transaction_id"));
                                        setResult(RESULT_OK, returnIntent);
                                        finish();
                                    } else if ("Failed".equalsIgnoreCase(json.getString("payment_status"))) {
                                        Toast.makeText(getApplicationContext(), "Transaction failed", Toast.LENGTH_LONG).show();
                                        finish();
                                    }


                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A JSONException from requestObj.put escapes the while loop, so it stops all
                    // polling, not just one pass.
                    e.printStackTrace();
                }
            }
        };

        background.start();
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag ends the poll once the current sleep and request finish.
        backgroundCheck = false;
        super.onDestroy();
    }
}
