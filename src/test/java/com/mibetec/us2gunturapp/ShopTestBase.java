package com.mibetec.us2gunturapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Product;
import com.mibetec.us2gunturapp.models.WebServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopservice.ShopService;

/**
 * Starts the shop service stand-in once and points WebServices at it before any app class reads
 * the setting; resets the app's process-wide state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected static ShopService shop;

    @BeforeClass
    public static void startShop() throws IOException {
        if (shop == null) {
            shop = ShopService.start();
            System.setProperty("us2gunturapp.domain", shop.url());
        }
    }

    @Before
    public void resetAppState() {
        DataStore.getInstance().getCartList().clear();
        Product.SORTBY = Product.ASCENDING;
        Utilities.refreshedList.clear();
    }

    /** Runs the main looper, with its background replies, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Builds, starts and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of every TextView under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Takes the device off the network, so that every request of the app fails. */
    protected static void goOffline() {
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Waits until the dialog that the screen showed last is closed. */
    protected static void waitForLatestDialogToClose() throws Exception {
        final android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> !latest.isShowing());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts key/value pairs to the stand-in as the app does, and parses its reply. */
    protected static JSONObject post(String url, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(WebServices.postRequest(url, body, RuntimeEnvironment.getApplication()));
    }

    /** Registers a new user with the stand-in and returns the user's login id. */
    protected static String newUser(String name, String password) throws Exception {
        String email = name.toLowerCase() + System.nanoTime() + "@mail.com";
        post(WebServices.Quick_Registration_URL, "name", name, "email", email, "password", password,
                "phoneno", "9000000001", "appname", "us2gandroidapp", "app_devicetoken", "");
        return email;
    }

    /** Signs the user in the way the app records it. */
    protected static void signIn(String loginId) {
        Utilities.savePref(RuntimeEnvironment.getApplication(), "LoginId", loginId);
    }

    /** A product as the service describes one. */
    protected static Product product(String id, String name, String price, String description) throws Exception {
        return new Product(new JSONObject().put("productid", id).put("productname", name).put("price", price)
                .put("productdescription", description).put("product_imagepath", "http://localhost/images/" + id + ".png"));
    }

    /** Places an order for the user with the stand-in; a paid one is also paid and confirmed. */
    protected static String placeOrder(String loginId, String recipient, boolean paid) throws Exception {
        JSONObject order = new JSONObject().put("loginid", loginId).put("recipientname", recipient)
                .put("deliver_date", "12/24/26").put("photo", "Yes").put("amount", "30.0")
                .put("orderproducts", new org.json.JSONArray().put(new JSONObject().put("productid", "101").put("quantity", "1").put("price", "25.00")));
        String orderId = new JSONObject(WebServices.postRequest(WebServices.ORDER_ID_SERVICE, order, RuntimeEnvironment.getApplication())).getString("orderid");
        if (paid) {
            shop.markPaid(orderId);
            post(WebServices.ORDER_ID_SUCCESS_SERVICE, "orderid", orderId, "txnid", "TXN" + orderId, "loginid", loginId);
        }
        return orderId;
    }

    /** Taps row position of the pop-up list that the screen shows last. */
    protected static void pick(int position) {
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        idle();
        ((android.support.v7.widget.RecyclerView) popup.findViewById(R.id.billto_recycleview)).getChildAt(position)
                .findViewById(R.id.escalation_name).performClick();
    }

    /** Taps the button until the screen's data has come and its pop-up opens. */
    protected static void openPopup(final View button) throws Exception {
        final android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> {
            button.performClick();
            android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return latest != null && latest != before && latest.isShowing();
        });
    }

    /** Waits until the AsyncTasks started so far have finished and handed over their results. */
    protected static void finishAsyncTasks() throws Exception {
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
        idle();
    }
}
