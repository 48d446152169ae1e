/*
 * Drives the shipping-details and confirm-and-pay screens under Robolectric against the shop
 * service that ShopTestBase starts. Each test seeds a user, friends and the cart through direct
 * posts and the shared DataStore before building a screen. The first test fills the shipping form
 * through its pop-up lists and checks the Order left in DataStore. The second seeds that Order
 * itself, confirms it, drives the payment screen to a paid result and hands that result back by
 * hand. Waits poll the main looper because the screens load and post in the background.
 */
package com.mibetec.us2gunturapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Order;
import com.mibetec.us2gunturapp.models.WebServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs 12 and 13: shipping details, then confirming and paying the order, against the shop
 * service stand-in and its billing stand-in.
 */
public class OrderJobsTest extends ShopTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shippingDetailsFillFromAFriendAndBuildTheOrder() throws Exception {
        String email = newUser("Asha", "secret12");
        // The friend is posted before the screen is built, so the recipient list that the screen
        // loads on start already holds Sita.
        post(WebServices.ADD_FRIEND_SERVICE, "loginid", email, "name", "Sita", "address", "1 Main Road", "city", "Guntur",
                "state", "Andhra Pradesh", "zipcode", "522001", "phoneno", "9000000002", "relation", "Sister");
        signIn(email);
        DataStore.getInstance().addCart(product("201", "Chocolate Truffle Cake", "28.00", "Rich chocolate cake"));
        ShippingDetails_Activity shipping = Robolectric.buildActivity(ShippingDetails_Activity.class).setup().get();
        // Lets the screen's start-up requests finish and deliver their results before any view is
        // read.
        finishAsyncTasks();
        // The product name contains the word cake, which the test expects to bring up the
        // cake-message section.
        assertEquals(View.VISIBLE, shipping.findViewById(R.id.layout_cake_msg).getVisibility());

        openPopup(shipping.findViewById(R.id.recipient_btn));
        // Row 0 of the recipient list is New Recipient, so row 1 is the first saved friend, Sita,
        // whose details fill the form.
        pick(1);
        assertEquals("Sita", text(shipping, R.id.Recipient_name_edit_text1));
        assertEquals("Sister", text(shipping, R.id.relation_btn));
        assertEquals("Guntur", text(shipping, R.id.recipient_city_btn));
        // Before any slot is picked, the delivery-time button is expected to show the first range,
        // with no extra charge.
        assertEquals("9 AM - 9 PM IST $ 0", text(shipping, R.id.time_delivery_btn));
        openPopup(shipping.findViewById(R.id.time_delivery_btn));
        pick(1);
        assertEquals("8 AM - 12 PM IST $ 5", text(shipping, R.id.time_delivery_btn));
        openPopup(shipping.findViewById(R.id.occasion_btn));
        pick(0);
        assertEquals("Birthday", text(shipping, R.id.occasion_btn));
        assertEquals("Birthday", text(shipping, R.id.message_edit_text));
        shipping.findViewById(R.id.awesome_button).performClick();

        shipping.findViewById(R.id.btn_submit).performClick();
        assertEquals(Confrom_Order_Activity.class.getName(), shadowOf(shipping).getNextStartedActivity().getComponent().getClassName());
        Order order = DataStore.getInstance().getOrder();
        assertEquals("Sita", order.getRecipientName());
        // The ship charge is the one the service gives for Guntur; the picked slot is stored as
        // its time code, and its $5 becomes the time-based charge.
        assertEquals("2.99", order.getShipCharge());
        assertEquals("102", order.getShipTimings());
        assertEquals("5", order.getTimeBasedCharge());
        assertEquals("1", order.getOcassionId());
        assertEquals("No", order.getPhoto());
        assertEquals(email, order.getLoginId());

        // Offline, reopening the screen must still close the dialog it showed last once its failed
        // requests return; waitFor gives up after 20 s.
        goOffline();
        Robolectric.buildActivity(ShippingDetails_Activity.class).setup();
        finishAsyncTasks();
        waitForLatestDialogToClose();
    }

    @Test
    public void confirmPlacesTheOrderAndAPaidResultOpensTheSuccessScreen() throws Exception {
        String email = newUser("Asha", "secret12");
        signIn(email);
        DataStore.getInstance().addCart(product("101", "Red Roses Bunch", "25.00", "Twelve red roses"));
        Order order = new Order();
        order.setLoginId(email);
        order.setRecipientName("Sita");
        order.setDeliverDate("12/24/26");
        order.setPhoto("Yes");
        order.setShipCharge("2.99");
        order.setTimeBasedCharge("5");
        DataStore.getInstance().setOrder(order);

        final Confrom_Order_Activity confirm = Robolectric.buildActivity(Confrom_Order_Activity.class).setup().get();
        assertTrue(text(confirm, R.id.order_summary_text).contains("Red Roses Bunch x 1"));
        // The total adds the cart and both charges: 25.00 + 2.99 + 5 = 32.99.
        assertEquals("Total $ 32.99", text(confirm, R.id.order_total_text));
        confirm.findViewById(R.id.confirm_order_btn).performClick();
        final ShadowActivity shadow = shadowOf(confirm);
        // Placing the order runs in the background; peeking leaves the intent queued so that the
        // next line can take it.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        // The payment start is also queued as a plain started activity; draining it here leaves
        // the later wait to see only the success screen.
        shadow.getNextStartedActivity();
        assertEquals(CcavenuePaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        String orderId = Utilities.loadPref(confirm, "orderid", "");
        assertEquals("32.99", Utilities.loadPref(confirm, "grandTotalInUsd", ""));

        // Built from the same intent, the payment screen gets the extras that the confirm screen
        // put in it.
        ActivityController<CcavenuePaymentActivity> paying = Robolectric.buildActivity(CcavenuePaymentActivity.class, payment.intent).setup();
        try {
            // The billing stand-in answers unpaid until the test marks the order paid.
            Thread.sleep(3500);
            idle();
            assertFalse(paying.get().isFinishing());
            shop.markPaid(orderId);
            waitFor(() -> paying.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(paying.get()).getResultCode());
            Intent result = shadowOf(paying.get()).getResultIntent();
            assertEquals("TXN" + orderId, result.getStringExtra("txnid"));
            // Robolectric does not carry a result between separately built activities, so it is
            // handed to the confirm screen here.
            shadow.receiveResult(payment.intent, Activity.RESULT_OK, result);
        } finally {
            // Runs even when an assertion fails, so the payment screen is always torn down.
            paying.pause().stop().destroy();
        }

        waitFor(() -> shadow.peekNextStartedActivity() != null);
        SuccessActivity success = next(confirm, SuccessActivity.class);
        assertEquals(orderId, text(success, R.id.orderId_txt));
        assertEquals(0, DataStore.getInstance().getCartList().size());
        // The service's own history is checked too, so a success screen alone cannot pass the
        // test.
        assertEquals("Order Placed", post(WebServices.ORDER_HISTORY_SERVICE, "loginid", email)
                .getJSONArray("successorderhistory").getJSONObject(0).getString("orderstatus"));
    }
}
