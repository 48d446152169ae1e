/*
 * Runs the login, registration and account screens end to end under Robolectric. Each test builds
 * activities, types into their fields and clicks buttons. It then waits with waitFor for the
 * background call to finish before checking toasts, saved preferences, started activities and what
 * the service now stores, read back with post. ShopTestBase helpers make users, sign them in and
 * place orders. Most tests start from a fresh user so earlier service state cannot leak into them.
 * Some finish with goOffline and check that a screen's latest dialog closes.
 */
package com.mibetec.us2gunturapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 10, 11 and 14 to 20: login, registration and the account screens, against the shop
 * service stand-in.
 */
public class AccountJobsTest extends ShopTestBase {

    /**
     * The cast to TextView lets this serve EditText fields too. The id must exist in that
     * activity, or findViewById returns null and this throws.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Starts LoginActivity with the given intent, fills in both fields, submits, and returns the
     * activity so callers can read the intent it started.
     */
    private static LoginActivity logIn(Intent intent, String email, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.emailloginText, email);
        type(login, R.id.passwordloginText, password);
        login.findViewById(R.id.btnSubmit).performClick();
        // The login runs on a background task, so the activity finishing is taken as the sign that
        // its reply was handled.
        waitFor(() -> login.isFinishing());
        return login;
    }

    /**
     * Reads the same preferences the app writes to. The default is null, so a key that was never
     * saved reads as null.
     */
    private static String pref(String key) {
        return Utilities.loadPref(RuntimeEnvironment.getApplication(), key, null);
    }

    @Test
    public void loginSavesTheUserAndRoutesByDestinationOrCart() throws Exception {
        // The first login carries DEST=MyAcct and must return to MainMenuActivity.
        String email = newUser("Asha", "secret12");
        LoginActivity login = logIn(new Intent().putExtra("DEST", "MyAcct"), email, "secret12");
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals(email, pref("LoginId"));
        assertEquals(MainMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A non-empty cart and no DEST must send the second login to shipping details instead.
        DataStore.getInstance().addCart(product("101", "Red Roses Bunch", "25.00", "Roses"));
        login = logIn(new Intent(), email, "secret12");
        assertEquals(ShippingDetails_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationCreatesTheUserWithTheService() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The registration link swaps the panels: the registration form is shown and the login
        // form is gone.
        login.findViewById(R.id.registration_Txtvew).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.regi_cont_Linlyt).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_Linearlyt).getVisibility());
        // nanoTime makes the address differ on every run, so the service never holds it already.
        String email = "ravi" + System.nanoTime() + "@mail.com";
        type(login, R.id.yourNameText, "Ravi");
        type(login, R.id.yourMailText, email);
        type(login, R.id.passwordText, "pass1234");
        type(login, R.id.phoneNumberText, "9876543210");
        login.findViewById(R.id.Regis_conti_btn).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals("Your email Id (" + email + ") is successfully saved", ShadowToast.getTextOfLatestToast());
        assertEquals(email, pref("LoginId"));
        // Logging in through the service with the new details shows the account was really
        // created, not just that the toast appeared.
        assertEquals("success", post(WebServices.LOGIN_URL, "loginid", email, "password", "pass1234").getString("loginstatus"));
    }

    @Test
    public void myAccountMenuOpensItsSixScreens() throws Exception {
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        // Menu item 2 is My Account. With nobody signed in it opens LoginActivity with
        // DEST=MyAcct, so login can return to it.
        shadowOf(menu).performItemClick(2);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("MyAcct", login.getStringExtra("DEST"));

        signIn("asha@mail.com");
        // Once signed in, the same item fills accountListView in place; idle lets the main looper
        // run the posted work first.
        shadowOf(menu).performItemClick(2);
        idle();
        ListView account = (ListView) main.findViewById(R.id.accountListView);
        assertEquals(6, account.getAdapter().getCount());
        // This order must match the list: clicking entry i must start screens[i].
        Class<?>[] screens = {OrderHistroryActivity.class, ChangePasswordActivity.class, PersonalInformationActivity.class,
                RemainderServiceActivity.class, FriendsListActivity.class, MyPhotoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(account).performItemClick(i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void orderHistoryShowsSuccessfulAndFailedOrders() throws Exception {
        String email = newUser("Asha", "secret12");
        // One paid and one unpaid order for the same user, so the two tabs can be told apart.
        String paid = placeOrder(email, "Ravi", true);
        String pending = placeOrder(email, "Sita", false);
        signIn(email);
        OrderHistroryActivity history = Robolectric.buildActivity(OrderHistroryActivity.class).setup().get();
        final TableLayout table = (TableLayout) history.findViewById(R.id.orderHistory_TblLayout);
        // The success tab shows first, so row 1 must hold the paid order.
        waitFor(() -> table.getChildCount() == 2);
        // Cell texts start with a space, which the expected values repeat.
        assertTrue(texts(table.getChildAt(1)).containsAll(java.util.Arrays.asList(" " + paid, " Ravi", " Order Placed")));
        history.findViewById(R.id.failure_textvew).performClick();
        waitFor(() -> texts(table).contains(" " + pending));
        // The failure tab replaces the rows rather than adding to them: the count stays 2 while
        // the pending order appears.
        assertEquals(2, table.getChildCount());
        assertTrue(texts(table.getChildAt(1)).contains(" Payment Pending"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheServiceTakesTheNewOne() throws Exception {
        String email = newUser("Asha", "secret12");
        logIn(new Intent(), email, "secret12");
        final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(email, ((TextView) change.findViewById(R.id.loginId_text)).getText().toString());
        type(change, R.id.oldpwd_text, "wrong");
        type(change, R.id.pwd_text, "newpass1");
        type(change, R.id.cnfmpwd_text, "newpass1");
        change.findViewById(R.id.change_pwd_btn).performClick();
        // The error is checked right after the click without waiting, so the wrong old password is
        // caught at click time.
        assertEquals("Please enter correct old password", ((TextView) change.findViewById(R.id.oldpwd_text)).getError().toString());

        // Only the old password is corrected; both new-password fields still hold newpass1.
        type(change, R.id.oldpwd_text, "secret12");
        change.findViewById(R.id.change_pwd_btn).performClick();
        waitFor(() -> "Password updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The service must accept the new password and must no longer report success for the old
        // one.
        assertEquals("success", post(WebServices.LOGIN_URL, "loginid", email, "password", "newpass1").getString("loginstatus"));
        assertFalse("success".equals(post(WebServices.LOGIN_URL, "loginid", email, "password", "secret12").optString("loginstatus")));
    }

    @Test
    public void personalInformationLoadsAndUpdates() throws Exception {
        String email = newUser("Asha", "secret12");
        // A designation is set through the service first, so the later update has to keep it
        // rather than blank it.
        post(WebServices.CHANGE_PERSONAL_INFORMATION_SERVICE, "loginid", email, "designation", "Teacher");
        signIn(email);
        final PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.name_Persnl_Text);
        // The screen loads in the background; the name appearing marks the load as done.
        waitFor(() -> "Asha".equals(name.getText().toString()));
        assertEquals(email, ((TextView) info.findViewById(R.id.email_Persnl_Text)).getText().toString());
        assertEquals(email, ((TextView) info.findViewById(R.id.loginn_Persnl_Text)).getText().toString());
        assertEquals("9000000001", ((TextView) info.findViewById(R.id.phnNo_Persnl_Text)).getText().toString());
        type(info, R.id.city_Persnl_Text, "Guntur");
        type(info, R.id.zipcode_Persnl_Text, "522001");
        info.findViewById(R.id.update_PersnlInfo_btn).performClick();
        waitFor(() -> "Personal Details Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Reading back through the service checks that the edited city and zip changed while name
        // and designation were kept.
        JSONObject stored = post(WebServices.PERSONAL_INFORMATION_SERVICE, "loginid", email).getJSONObject("personalinforamtion");
        assertEquals("Guntur", stored.getString("city"));
        assertEquals("522001", stored.getString("zip_code"));
        assertEquals("Teacher", stored.getString("designation"));
        assertEquals("Asha", stored.getString("name"));
    }

    @Test
    public void remindersAreAddedListedUpdatedAndDeleted() throws Exception {
        String email = newUser("Asha", "secret12");
        signIn(email);
        RemainderServiceActivity list = Robolectric.buildActivity(RemainderServiceActivity.class).setup().get();
        list.findViewById(R.id.addReminder_ReminderService_Btn).performClick();
        final AddRemainderActivity add = next(list, AddRemainderActivity.class);
        // The occasion spinner is filled in the background, so selection waits until it has an
        // adapter.
        waitFor(() -> ((android.widget.Spinner) add.findViewById(R.id.occasion_addreminder_spr)).getAdapter() != null);
        type(add, R.id.name_addreminder_text, "Ravi");
        type(add, R.id.message_addreminder_text, "Buy a cake");
        ((android.widget.Spinner) add.findViewById(R.id.occasion_addreminder_spr)).setSelection(2);
        add.findViewById(R.id.change_date_addreminder_img).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 10 is November, shown and stored as 11/08.
        picker.updateDate(2026, 10, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.add_Reminder_Btn).performClick();
        waitFor(() -> add.isFinishing());
        assertEquals("Reminder added successfully", ShadowToast.getTextOfLatestToast());

        final RemainderServiceActivity relisted = next(add, RemainderServiceActivity.class);
        final ListView reminders = (ListView) relisted.findViewById(R.id.reminder_listveww);
        waitFor(() -> reminders.getAdapter() != null && reminders.getAdapter().getCount() == 1);
        // Each entry reads as the name's occasion on a date.
        assertTrue(((String) reminders.getAdapter().getItem(0)).startsWith("Ravi's Diwali on "));

        shadowOf(reminders).performItemClick(0);
        final ModifyRemainderActivity modify = next(relisted, ModifyRemainderActivity.class);
        final EditText message = (EditText) modify.findViewById(R.id.message_update_Text);
        waitFor(() -> "Buy a cake".equals(message.getText().toString()));
        assertEquals("Diwali", ((android.widget.Spinner) modify.findViewById(R.id.Occasion_updatereminder_spr)).getSelectedItem().toString());
        // The update screen shows the stored month and day, 11/08, without a year.
        assertEquals("11/08", ((TextView) modify.findViewById(R.id.OccasionDate_updatereminder_edittxt)).getText().toString());
        message.setText("Buy flowers");
        modify.findViewById(R.id.change_OccasionDate_img_vew).performClick();
        // Opening the picker and cancelling must leave the date unchanged, as the stored 11/08
        // confirms.
        ShadowDialog.getLatestDialog().cancel();
        modify.findViewById(R.id.updateReminder_Reminder_Btn).performClick();
        waitFor(() -> "Remainder details updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = post(WebServices.VIEW_REMAINDER_SERVICE, "loginid", email).getJSONArray("remainderslist").getJSONObject(0);
        assertEquals("Buy flowers", stored.getString("message"));
        assertEquals("Diwali", stored.getString("occasion"));
        assertEquals("11/08", stored.getString("occasion_date"));

        modify.findViewById(R.id.change_OccasionDate_img_vew).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March. The field shows 03/08/2027 in full, but the service keeps only 03/08.
        picker.updateDate(2027, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03/08/2027", ((TextView) modify.findViewById(R.id.OccasionDate_updatereminder_edittxt)).getText().toString());
        modify.findViewById(R.id.updateReminder_Reminder_Btn).performClick();
        // The toast would have the same text as the last update's, so waiting on it would pass at
        // once; the stored date is polled instead.
        waitFor(() -> "03/08".equals(post(WebServices.VIEW_REMAINDER_SERVICE, "loginid", email)
                .getJSONArray("remainderslist").getJSONObject(0).getString("occasion_date")));

        modify.findViewById(R.id.delete_Reminder_Btn).performClick();
        waitFor(() -> "Remainder is deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the only reminder leaves an empty list at the service.
        assertEquals(0, post(WebServices.VIEW_REMAINDER_SERVICE, "loginid", email).getJSONArray("remainderslist").length());

        // Offline, each reminder screen's latest dialog must still close.
        goOffline();
        Robolectric.buildActivity(RemainderServiceActivity.class).setup();
        waitForLatestDialogToClose();
        Robolectric.buildActivity(ModifyRemainderActivity.class).setup();
        waitForLatestDialogToClose();
    }

    @Test
    public void friendsAreAddedListedAndUpdated() throws Exception {
        String email = newUser("Asha", "secret12");
        signIn(email);
        FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        friends.findViewById(R.id.add_friend_Btn).performClick();
        final AddFriendActivity add = next(friends, AddFriendActivity.class);
        openPopup(add.findViewById(R.id.city_AddFrnd_btn));
        // Picks by index: city 2 is Hyderabad, state 1 is stored as Telangana, and relation 3 is
        // Sister.
        pick(2);
        openPopup(add.findViewById(R.id.state_AddFrnd_btn));
        pick(1);
        openPopup(add.findViewById(R.id.relation_AddFrnd_btn));
        pick(3);
        assertEquals("Hyderabad", ((TextView) add.findViewById(R.id.city_AddFrnd_btn)).getText().toString());
        assertEquals("Sister", ((TextView) add.findViewById(R.id.relation_AddFrnd_btn)).getText().toString());
        type(add, R.id.name_AddFrnd_Text, "Sita");
        type(add, R.id.address_AddFrnd_Text, "1 Main Road");
        type(add, R.id.zipcode_AddFrnd_Text, "522001");
        type(add, R.id.phn_AddFrnd_Text, "9000000002");
        add.findViewById(R.id.add_friend_Btn).performClick();
        waitFor(() -> "Friend Details Inserted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The emptied name field shows the form resets after a successful insert.
        assertEquals("", ((TextView) add.findViewById(R.id.name_AddFrnd_Text)).getText().toString());

        // A new list screen is built because the first one loaded before the friend existed.
        FriendsListActivity reopened = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        final RecyclerView names = (RecyclerView) reopened.findViewById(R.id.frndslist_listvew);
        // RecyclerView rows exist only after the background load and layout, so this waits for
        // exactly one child.
        waitFor(() -> names.getChildCount() == 1);
        assertEquals("Sita", ((TextView) names.getChildAt(0).findViewById(R.id.friend_name)).getText().toString());

        names.getChildAt(0).findViewById(R.id.friend_name).performClick();
        final ModifyFriendsDetailsActivity modify = next(reopened, ModifyFriendsDetailsActivity.class);
        final EditText address = (EditText) modify.findViewById(R.id.address_ModifyFrnd_Text);
        waitFor(() -> "1 Main Road".equals(address.getText().toString()));
        ((EditText) modify.findViewById(R.id.phn_ModifyFrnd_Text)).setText("9000044444");
        modify.findViewById(R.id.update_ModifyFrnd_Btn).performClick();
        waitFor(() -> "Details Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The service's keys are capitalised, such as Phoneno and Address.
        JSONObject stored = post(WebServices.FRIENDS_LIST__URL, "loginid", email).getJSONArray("FriendsListResult").getJSONObject(0);
        assertEquals("9000044444", stored.getString("Phoneno"));
        assertEquals("1 Main Road", stored.getString("Address"));
        assertEquals("Hyderabad", stored.getString("City"));
        assertEquals("Telangana", stored.getString("State"));

        goOffline();
        Robolectric.buildActivity(ModifyFriendsDetailsActivity.class).setup();
        waitForLatestDialogToClose();
    }

    @Test
    public void myPhotosListsDeliveredOrdersAndShowsTheirImages() throws Exception {
        String email = newUser("Asha", "secret12");
        String orderId = placeOrder(email, "Ravi", true);
        // The unpaid order must not be listed, so the list holds only the paid one.
        placeOrder(email, "Sita", false);
        signIn(email);
        MyPhotoActivity photos = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        final ListView list = (ListView) photos.findViewById(R.id.total_Photos_List);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Each entry joins recipient, order id and delivery date into one sentence.
        assertEquals("Ravi with Order Id " + orderId + " delivered on 12/24/26", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        MyPhotoImageDisplyActivity display = next(photos, MyPhotoImageDisplyActivity.class);
        final LinearLayout images = (LinearLayout) display.findViewById(R.id.myPhotoOImageDisplay_Linearlyt);
        // The delivered order's display screen must end up with two children in its image layout.
        waitFor(() -> images.getChildCount() == 2);
        assertEquals("Image Display", display.getSupportActionBar().getTitle().toString());

        // Offline, the photo list's latest dialog must still close.
        goOffline();
        Robolectric.buildActivity(MyPhotoActivity.class).setup();
        waitForLatestDialogToClose();
    }
}
