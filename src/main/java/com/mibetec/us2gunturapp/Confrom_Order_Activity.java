/*
 * Builds a summary text from the order kept in DataStore and the cart's lines, then, on confirm,
 * posts the order JSON to the order-id service on a worker thread. A non-empty order id is saved
 * to preferences together with the total, and the payment screen is started for a result. Only
 * RESULT_OK for PAYMENT_REQUEST leads to the success report, which sends the order id, transaction
 * id and login id, then empties the cart and moves on to the success screen. Each network call
 * runs on its own thread and shows its result through the main-thread handler.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mibetec.us2gunturapp.models.CartItem;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Order;
import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the order built on the shipping screen with the cart's items and the total. Confirming
 * places the order with the service, which gives its id, and opens the payment screen; a paid
 * result is reported to the service, empties the cart and opens the success screen.
 */
public class Confrom_Order_Activity extends BaseActivity {

    /**
     * Request code that lets onActivityResult pick out the payment screen's result.
     */
    private static final int PAYMENT_REQUEST = 1;
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private Order order;
    private JSONObject orderJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Confirm Order");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Placing order...");
        dialog.setCancelable(true);

        order = DataStore.getInstance().getOrder();
        // toJson also sums the cart and the charges into the order's total
        orderJson = order.toJson();
        StringBuilder summary = new StringBuilder();
        summary.append("Deliver to ").append(order.getRecipientName()).append(" (").append(order.getRelation()).append(")\n")
                .append(order.getRecipientAddress()).append(", ").append(order.getRecipientCity()).append(", ")
                .append(order.getRecipientState()).append(" ").append(order.getRecipientZipCode()).append("\n")
                .append("Phone ").append(order.getRecipientPhoneNo()).append("\n")
                .append("On ").append(order.getDeliverDate()).append("\n\n");
        // One line per cart item: name, quantity and the line's total to two decimals, e.g.
        // quantity 2 with a line total of 250.5 shows "x 2   $ 250.50".
        for (CartItem item : DataStore.getInstance().getCartList()) {
            summary.append(item.getProduct().getProduct_name()).append(" x ").append(item.getQuantity())
                    .append("   $ ").append(Utilities.getDecimalFormat(item.getTotal())).append("\n");
        }
        // The shipping and delivery-time charges are appended as the order returns them, without
        // the two-decimal formatting used for items and the total.
        summary.append("Shipping   $ ").append(order.getShipCharge()).append("\n")
                .append("Delivery time   $ ").append(order.getTimeBasedCharge());
        ((TextView) findViewById(R.id.order_summary_text)).setText(summary.toString());
        ((TextView) findViewById(R.id.order_total_text)).setText("Total $ " + Utilities.getDecimalFormat(order.getTotal()));

        findViewById(R.id.confirm_order_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    private void placeOrder() {
        dialog.show();
        new Thread() {
            public void run() {
                // Stays "" if the request or the parsing throws, and optString also gives "" when
                // the answer has no orderid, so the one empty check below covers every failure.
                String orderId = "";
                try {
                    orderId = new JSONObject(WebServices.postRequest(WebServices.ORDER_ID_SERVICE, orderJson, Confrom_Order_Activity.this)).optString("orderid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String placedId = orderId;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // On an empty id nothing is saved and no screen is opened, so the user can
                        // confirm again.
                        if (placedId.length() == 0) {
                            Utilities.showToast(Confrom_Order_Activity.this, "Order not placed, please try again");
                            return;
                        }
                        // The payment and success screens read these two
                        Utilities.savePref(getApplicationContext(), "orderid", placedId);
                        // Saved with String.valueOf, so 250.5 is stored as "250.5", not in
                        // two-decimal form.
                        Utilities.savePref(getApplicationContext(), "grandTotalInUsd", String.valueOf(order.getTotal()));
                        startActivityForResult(new Intent(Confrom_Order_Activity.this, CcavenuePaymentActivity.class), PAYMENT_REQUEST);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYMENT_REQUEST && resultCode == RESULT_OK) {
            // data is read only for RESULT_OK; txnid comes from the intent the payment screen sent
            // back.
            paymentSuccess(data.getStringExtra("txnid"));
        }
    }

    private void paymentSuccess(String txnId) {
        final JSONObject request = new JSONObject();
        try {
            // Read back from preferences, where placeOrder saved it before starting payment.
            request.put("orderid", Utilities.loadPref(getApplicationContext(), "orderid", ""));
            request.put("txnid", txnId);
            request.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialog.show();
        new Thread() {
            public void run() {
                // The service's answer is not read: the cart is cleared and the success screen
                // shown whatever it returns.
                WebServices.postRequest(WebServices.ORDER_ID_SUCCESS_SERVICE, request, Confrom_Order_Activity.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Clears the shared list in DataStore, so every screen that reads the cart
                        // from there sees it empty.
                        DataStore.getInstance().getCartList().clear();
                        startActivity(new Intent(Confrom_Order_Activity.this, SuccessActivity.class));
                        // Finishing takes this screen off the back stack, so back from the success
                        // screen does not return to the confirm button.
                        finish();
                    }
                });
            }
        }.start();
    }
}
