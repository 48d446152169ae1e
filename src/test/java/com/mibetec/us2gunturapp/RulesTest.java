/*
 * Checks the validations, branches and error paths of the screens and model classes, one rule per
 * test. It covers field checks on the login, registration, password, friend and shipping screens,
 * credit-note replies, product ordering, cart membership and order totals. It also covers the
 * partial results of the JSON parsers and the web-service helpers when offline. Screen tests build
 * an activity with Robolectric, type, click, and then read back field errors, toasts or dialogs;
 * model tests call the classes directly. Every test relies on ShopTestBase first clearing the
 * shared cart, the sort direction and the refreshed list, since several tests change them.
 */
package com.mibetec.us2gunturapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.mibetec.us2gunturapp.models.AllCategoriesData;
import com.mibetec.us2gunturapp.models.CartItem;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.Order;
import com.mibetec.us2gunturapp.models.Product;
import com.mibetec.us2gunturapp.models.ShipTimings;
import com.mibetec.us2gunturapp.models.ShippingDetails;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
public class RulesTest extends ShopTestBase {

    /**
     * Returns the field's error text, or null when no error is set, so that assertNull can check
     * that a field passed.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Each click is expected to report only the first failing check: email, then an empty
     * password, then its length.
     */
    @Test
    public void loginChecksItsFieldsInOrder() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter email", error(login, R.id.emailloginText));
        type(login, R.id.emailloginText, "asha@mail.com");
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter password", error(login, R.id.passwordloginText));
        // Seventeen characters, one past the allowed 16.
        type(login, R.id.passwordloginText, "12345678901234567");
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Password should be between 3 - 16 characters", error(login, R.id.passwordloginText));
    }

    @Test
    public void registrationChecksTheNameTheMailPatternAndThePasswordLength() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to its registration form, whose fields and button are used below.
        login.findViewById(R.id.registration_Txtvew).performClick();
        login.findViewById(R.id.Regis_conti_btn).performClick();
        assertEquals("Please enter your Name", error(login, R.id.yourNameText));
        type(login, R.id.yourNameText, "Ravi");
        // Each of these addresses is expected to be rejected.
        for (String mail : Arrays.asList("ravi@mail", "ravi@mailxcom", "ravi mail@mail.com")) {
            ((TextView) login.findViewById(R.id.yourMailText)).setError(null);
            type(login, R.id.yourMailText, mail);
            login.findViewById(R.id.Regis_conti_btn).performClick();
            assertEquals(mail, "invalid mail Id", error(login, R.id.yourMailText));
        }
        // Mixed case and a domain with several dots are accepted, so the check moves on to the
        // password.
        type(login, R.id.yourMailText, "Ravi.K@Mail.Example.co.in");
        login.findViewById(R.id.Regis_conti_btn).performClick();
        assertEquals("Please enter password", error(login, R.id.passwordText));
        type(login, R.id.passwordText, "12345678901234567");
        login.findViewById(R.id.Regis_conti_btn).performClick();
        assertEquals("Password should be between 3 - 16 characters", error(login, R.id.passwordText));
        // No login id is recorded while registration is refused.
        assertNull(Utilities.loadPref(login, "LoginId", null));
    }

    @Test
    public void changePasswordNeedsMatchingNewPasswordsAndAnOldOne() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.pwd_text, "newpass1");
        type(change, R.id.cnfmpwd_text, "newpass2");
        // The match of the two new passwords is checked before the old password is looked at.
        change.findViewById(R.id.change_pwd_btn).performClick();
        assertEquals("These Passwords Don't Match !", error(change, R.id.pwd_text));
        type(change, R.id.cnfmpwd_text, "newpass1");
        change.findViewById(R.id.change_pwd_btn).performClick();
        assertEquals("Enter old password", error(change, R.id.oldpwd_text));
    }

    @Test
    public void addFriendNeedsTheTextFieldsAndNoPlaceholderLabel() throws Exception {
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // Waits for the screen's start-up lists before the button is pressed.
        finishAsyncTasks();
        add.findViewById(R.id.add_friend_Btn).performClick();
        assertEquals("Please enter Name", error(add, R.id.name_AddFrnd_Text));
        type(add, R.id.name_AddFrnd_Text, "Sita");
        type(add, R.id.address_AddFrnd_Text, "1 Main Road");
        type(add, R.id.zipcode_AddFrnd_Text, "522001");
        add.findViewById(R.id.add_friend_Btn).performClick();
        assertEquals("Please enter Phone Number", error(add, R.id.phn_AddFrnd_Text));
        type(add, R.id.phn_AddFrnd_Text, "9000000002");
        // With every text field filled but nothing picked from the screen's lists, the screen
        // still refuses, now with a toast rather than a field error.
        add.findViewById(R.id.add_friend_Btn).performClick();
        assertEquals("All Details Required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shippingDetailsReportTheFirstMissingField() throws Exception {
        String email = newUser("Asha", "secret12");
        // Two friends are posted, so the recipient list holds New Recipient at row 0, Sita at row
        // 1 and Ravi at row 2.
        post(WebServices.ADD_FRIEND_SERVICE, "loginid", email, "name", "Sita", "address", "1 Main Road", "city", "Guntur",
                "state", "Andhra Pradesh", "zipcode", "522001", "phoneno", "9000000002", "relation", "Sister");
        post(WebServices.ADD_FRIEND_SERVICE, "loginid", email, "name", "Ravi", "address", "2 Canal Road", "city", "Tenali",
                "state", "Andhra Pradesh", "zipcode", "522201", "phoneno", "9000000003", "relation", "Brother");
        signIn(email);
        DataStore.getInstance().addCart(product("101", "Red Roses Bunch", "25.00", "Roses"));
        ShippingDetails_Activity shipping = Robolectric.buildActivity(ShippingDetails_Activity.class).setup().get();
        finishAsyncTasks();
        // The test expects the checks to run in this order: recipient, occasion, name, phone, then
        // the city's ship charge.
        shipping.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Recipient", ShadowToast.getTextOfLatestToast());
        openPopup(shipping.findViewById(R.id.recipient_btn));
        pick(1);
        shipping.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Occasion", ShadowToast.getTextOfLatestToast());
        openPopup(shipping.findViewById(R.id.occasion_btn));
        pick(0);
        openPopup(shipping.findViewById(R.id.recipient_btn));
        // Choosing New Recipient is expected to empty the form, which is why the name error
        // follows.
        pick(0);
        assertEquals("New Recipient", ((TextView) shipping.findViewById(R.id.recipient_btn)).getText().toString());
        shipping.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter Name", error(shipping, R.id.Recipient_name_edit_text1));
        type(shipping, R.id.Recipient_name_edit_text1, "Lakshmi");
        type(shipping, R.id.Recipient_address_edit, "3 Lake View");
        shipping.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter Phone Number", error(shipping, R.id.Phone_no_edit_text));
        openPopup(shipping.findViewById(R.id.recipient_btn));
        // Ravi lives in Tenali, a city with no ship charge in the service's data, so the last
        // check fails.
        pick(2);
        assertEquals("Tenali", ((TextView) shipping.findViewById(R.id.recipient_city_btn)).getText().toString());
        shipping.findViewById(R.id.btn_submit).performClick();
        assertEquals("Shipping charges are not available for this city", ShadowToast.getTextOfLatestToast());
        // No check passed, so no next screen was started.
        assertNull(shadowOf(shipping).getNextStartedActivity());
    }

    @Test
    public void creditNotesAreValidExpiredOrInvalid() throws Exception {
        signIn(newUser("Asha", "secret12"));
        DataStore.getInstance().addCart(product("101", "Red Roses Bunch", "25.00", "Roses"));
        final ShippingDetails_Activity shipping = Robolectric.buildActivity(ShippingDetails_Activity.class).setup().get();
        finishAsyncTasks();
        // The codes CN1001 and CN1003 are expected to be known to the shop service as a valid note
        // with 20 credit and an expired one; each reply arrives in the background, hence waitFor.
        type(shipping, R.id.creditNote_txt, "CN1001");
        shipping.findViewById(R.id.creditApply_Btn).performClick();
        waitFor(() -> "Credit Note is Valid & You have balance credit of 20.0 $".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        type(shipping, R.id.creditNote_txt, "CN1003");
        shipping.findViewById(R.id.creditApply_Btn).performClick();
        waitFor(() -> "Credit Date expired".equals(ShadowToast.getTextOfLatestToast()));
        // An expired note shows a toast and also sets an error on the field.
        assertEquals("Date of Credit Id is expired", error(shipping, R.id.creditNote_txt));

        type(shipping, R.id.creditNote_txt, "NOSUCHNOTE");
        shipping.findViewById(R.id.creditApply_Btn).performClick();
        waitFor(() -> "Invalid Credit NoteID / Promo code".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void productsSortByPriorityThenByPriceInTheSharedDirection() throws Exception {
        Product cheap = product("1", "Cheap", "10.00", "");
        Product dear = product("2", "Dear", "30.00", "");
        // Products built with a priority; the one with priority 1 sorts first although its price,
        // 50.00, is higher than 5.00.
        Product first = new Product(new JSONObject().put("productid", "3").put("price", "50.00").put("priority", 1));
        Product second = new Product(new JSONObject().put("productid", "4").put("price", "5.00").put("priority", 2));
        assertTrue(first.compareTo(second) < 0);
        assertTrue(second.compareTo(first) > 0);
        // Comparing a product that has a priority with one that has none is antisymmetric in both
        // directions.
        assertEquals(-Integer.signum(second.compareTo(cheap)), Integer.signum(cheap.compareTo(second)));
        Product sameAsCheap = product("6", "Also cheap", "10.00", "");
        // Equal prices compare as 0 both ways, regardless of id or name.
        assertEquals(0, cheap.compareTo(sameAsCheap));
        assertEquals(0, sameAsCheap.compareTo(cheap));

        List<Product> products = new ArrayList<>(Arrays.asList(dear, cheap));
        Collections.sort(products);
        assertEquals(Arrays.asList(cheap, dear), products);
        // SORTBY is static and shared by every Product; the reset in ShopTestBase sets it back to
        // ASCENDING before the next test.
        Product.SORTBY = Product.DESCENDING;
        Collections.sort(products);
        assertEquals(Arrays.asList(dear, cheap), products);
        // A price that does not parse compares equal to 10.00.
        assertEquals(0, product("5", "Unpriced", "ask", "").compareTo(cheap));
    }

    @Test
    public void theCartRejectsDuplicatesRemovesByIdAndFindsTheCakeWord() throws Exception {
        DataStore cart = DataStore.getInstance();
        // addCart returns false for a second product with the same id, even with a different name
        // and price.
        assertTrue(cart.addCart(product("1", "Roses", "10.00", "Red roses")));
        assertFalse(cart.addCart(product("1", "Roses again", "12.00", "Red roses")));
        assertEquals(1, cart.getCartList().size());
        assertFalse(cart.isCakeWordExist());
        // The cake word is matched in any case and within longer words, here "Cupcakes" and
        // "CUPCAKES".
        assertTrue(cart.addCart(product("2", "Cupcakes", "8.00", "Six CUPCAKES")));
        assertTrue(cart.isCakeWordExist());
        // Removal matches by id only; the empty name, price and description do not matter, and an
        // absent id returns false.
        assertTrue(cart.removeFromCart(product("2", "", "", "")));
        assertFalse(cart.removeFromCart(product("9", "", "", "")));
        assertEquals(1, cart.getCartList().size());
        assertFalse(cart.isCakeWordExist());
    }

    @Test
    public void aCartItemWithAnUnreadablePriceCountsAsZero() throws Exception {
        CartItem item = new CartItem(product("1", "Roses", "on request", ""));
        item.setQuantity(3);
        // An unreadable price counts as 0, so 3 items still total 0.0; with the price 250.5, 2
        // items give 501.0.
        assertEquals(0.0, item.getTotal(), 0.0);
        item.getProduct().setProduct_price("250.5");
        item.setQuantity(2);
        assertEquals(501.0, item.getTotal(), 0.0);
    }

    @Test
    public void theOrderSumsTheCartAndChargesAndTruncatesTheShipCharge() throws Exception {
        DataStore.getInstance().addCart(product("1", "Roses", "500", ""));
        DataStore.getInstance().addCart(product("2", "Cake", "250", ""));
        // Cart totals are 500 + 250 × 2 = 1000.
        DataStore.getInstance().getCartList().get(1).setQuantity(2);
        Order order = new Order();
        order.setShipCharge("49.99");
        order.setTimeBasedCharge("100");
        JSONObject json = order.toJson();
        // ship_charge keeps only the whole part of 49.99, yet the amount adds the full 49.99: 1000
        // + 49.99 + 100 = 1149.99.
        assertEquals("49", json.getString("ship_charge"));
        assertEquals("1149.99", json.getString("amount"));
        assertEquals(2, json.getJSONArray("orderproducts").length());
        // A second toJson gives the same amount, so building the JSON does not add the charges
        // twice.
        assertEquals("1149.99", order.toJson().getString("amount"));
        order.setTimeBasedCharge("free");
        // A time charge that does not parse adds nothing: 1000 + 49.99 = 1049.99.
        assertEquals("1049.99", order.toJson().getString("amount"));
    }

    @Test
    public void theParsersKeepWhatTheyReadBeforeAFailure() throws Exception {
        ShipTimings oneEntry = new ShipTimings(new JSONObject("{\"ShipCityTimingsList\":[{\"citytimingslist\":[{\"citytimings\":\"101\",\"cityname\":\"Guntur\"}]}]}"));
        // With no time-range entry, not even the city that was read is kept.
        assertEquals(0, oneEntry.getCitytimingslist().size());
        ShipTimings both = new ShipTimings(new JSONObject("{\"ShipCityTimingsList\":[{\"citytimingslist\":[{\"citytimings\":\"101\",\"cityname\":\"Guntur\"}]},"
                + "{\"timerangeslist\":[{\"timecode\":\"101\",\"timerange\":\"9 AM - 9 PM IST $ 0\"}]}]}"));
        // With both entries the city list fills and the time codes map to their range labels.
        assertTrue(both.getCitytimingslist().get(0).equals("Guntur"));
        assertEquals("9 AM - 9 PM IST $ 0", both.getTimeRagesMap().get("101"));

        ShippingDetails noStates = new ShippingDetails(new JSONObject("{\"citylist\":[\"Guntur\"],\"occasionlist\":[{\"ocassionId\":\"1\",\"ocassionName\":\"Birthday\"}],"
                + "\"remainderoccasionslist\":[\"Birthday\"],\"relationsList\":[\"Sister\"]}"));
        // This JSON has no states list: the cities are kept, while the occasions and relations
        // come back empty.
        assertEquals(1, noStates.getCitylist().size());
        assertEquals(0, noStates.getOccasionlist().size());
        assertEquals(0, noStates.getRelationsList().size());

        AllCategoriesData broken = new AllCategoriesData(new JSONObject("{\"Alltimegreatgiftslist\":[{\"categoryname\":\"Flowers\"}],"
                + "\"HomePageProducts\":\"none\",\"seasonsspeciallist\":[{\"imagepath\":\"x\",\"categoryname\":\"Diwali\",\"category_id\":\"4\"}]}"));
        assertEquals(1, broken.getAlltimegreatgiftslist().size());
        // A category without a name is kept with a null name.
        assertNull(broken.getAlltimegreatgiftslist().get(0).getName());
        // HomePageProducts is a string rather than a list, so it yields nothing, and the
        // well-formed seasons list after it is empty too.
        assertEquals(0, broken.getHomePageProducts().size());
        assertEquals(0, broken.getSeasonsspeciallist().size());
    }

    @Test
    public void theListHelpersAreEmptyWhenTheServiceCannotBeReached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The user is registered while still online, since registering posts to the service.
        JSONObject login = new JSONObject().put("loginid", newUser("Asha", "secret12"));
        // An unknown category gives an empty list even while the service is reachable.
        assertEquals(0, WebServices.getSubCategories(context, "999").size());
        goOffline();
        // Offline, the raw request returns null, while each list helper below returns an empty
        // list instead.
        assertNull(WebServices.postRequest(WebServices.FRIENDS_LIST__URL, login, context));
        assertEquals(0, WebServices.getSubCategories(context, "1").size());
        assertEquals(0, WebServices.getFriendsDetails(login, context).size());
        assertEquals(0, WebServices.getRemainderService(login, context).size());
        assertEquals(0, WebServices.getOrderHistory(login, context).size());
        assertEquals(0, WebServices.getOrderHistoryFailure(login, context).size());
        assertEquals(0, WebServices.getPaymentDetails(login, context).size());
    }
}
