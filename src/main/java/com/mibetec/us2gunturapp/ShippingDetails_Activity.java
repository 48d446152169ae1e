/*
 * Collects the recipient, delivery date, time slot, occasion and messages for an order, checks an
 * optional credit note or promo code, and passes a built Order to the order confirmation screen.
 * On creation the views are bound, and four background requests start at once. They fill the
 * friend list, the shipping lists (occasions, cities, states, relations), the delivery time slots
 * and the per-city shipping charges into fields. Selection buttons open list popups from those
 * fields, and the picked row comes back through callsetData, which fills the button and related
 * inputs. On submit, doValidation checks the selection buttons and required fields, then getOrder
 * reads the views and loaded maps into an Order stored in DataStore. The credit note check posts
 * the cart from a plain thread and returns to the main thread through a Handler to show the
 * outcome.
 */
package com.mibetec.us2gunturapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mibetec.us2gunturapp.adapters.CitySelectionAdapter;
import com.mibetec.us2gunturapp.adapters.OccasionSelectionAdapter;
import com.mibetec.us2gunturapp.asyncResponse.FriendlistAsyncResponce;
import com.mibetec.us2gunturapp.asyncResponse.ShippingChargesAsyncResponse;
import com.mibetec.us2gunturapp.asyncResponse.ShippingDetailsAsyncResponse;
import com.mibetec.us2gunturapp.asyncResponse.ShippingTimingAsyncResponse;
import com.mibetec.us2gunturapp.asyncTasks.FriendListAsync;
import com.mibetec.us2gunturapp.asyncTasks.ShipingDetailsListAsync;
import com.mibetec.us2gunturapp.asyncTasks.ShippingChargesAsync;
import com.mibetec.us2gunturapp.asyncTasks.ShippingTimingAsync;
import com.mibetec.us2gunturapp.customclass.AwesomeToggle;
import com.mibetec.us2gunturapp.interfaces.refreshData;
import com.mibetec.us2gunturapp.models.CartItem;
import com.mibetec.us2gunturapp.models.CreditNote;
import com.mibetec.us2gunturapp.models.DataStore;
import com.mibetec.us2gunturapp.models.FriendsDetails;
import com.mibetec.us2gunturapp.models.Occasion;
import com.mibetec.us2gunturapp.models.Order;
import com.mibetec.us2gunturapp.models.ShipTimings;
import com.mibetec.us2gunturapp.models.ShippingDetails;
import com.mibetec.us2gunturapp.models.WebServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the form's buttons and date icon, and as the refreshData
 * callback that the selection adapters call when a row is picked.
 */
public class ShippingDetails_Activity extends BaseActivity implements OnClickListener, refreshData {


    EditText CreditNote_EditText;
    EditText Delivery_date_edit_Text;
    EditText Recipient_name_EditText;
    EditText Recipient_address_EditText;
    EditText Recipient_country_EditText;
    EditText Phone_no_EditText;
    EditText Zip_code_EditText;
    EditText Msg_Edit_Text;
    EditText Ship_Msg;
    EditText msg_cake_edit_txt;
    Button recipient_btn, relation_btn, recipient_city_btn, recipient_state_btn, occasion_btn, time_delivery_btn;
    /**
     * Friends loaded from the server, in the same order as their names in friendsDetails but
     * shifted by one, because friendsDetails starts with a placeholder row; the friend for popup
     * position p is world.get(p - 1).
     */
    ArrayList<FriendsDetails> world = new ArrayList<>();
    ImageView change_date_img_vew;
    private FriendListAsync FriendListAsync_async;
    /**
     * Balance string from the last valid credit note check, as the server sent it. Null means no
     * note is applied; it is reset to null on every resume and after a failed check.
     */
    String balanceamount = null;
    //FAB button
    private FloatingActionButton fab_livechat, fab_whatsapp;
    private FloatingActionMenu fam;
    private Toolbar toolbar;
    private Button creditApply_Btn;
    private Button btn_submit;
    private AwesomeToggle awesomeToggle;
    /**
     * Date last chosen in the delivery date picker; the picker reopens at these values, which hold
     * 0 until the first pick.
     */
    public int mYear, mMonth, mDay;
    private ShippingDetails shipping;
    private ProgressDialog dialog;
    /**
     * Earliest delivery day, computed once in findViews from the clock and the stored category; it
     * is also the picker's minimum date.
     */
    private Calendar currentDate;
    /**
     * Year, month (0-based, as Calendar gives it) and day of the earliest delivery day.
     */
    int dd, mm, yy;
    private double total;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and lets the credit note thread post UI work back.
     */
    private Handler handler = new Handler();
    private Handler mHandler;
    /**
     * Saved as the credit note balance, giving the string "0", when no note has been applied.
     */
    int nullBalenceAmount = 0;
    /**
     * The list popup last built; each popup call replaces it, and callsetData dismisses it after a
     * pick.
     */
    private Dialog data_dialog;
    /**
     * Names shown in the recipient popup: a New Recipient row first, then one name per loaded
     * friend.
     */
    private ArrayList<String> friendsDetails = new ArrayList<>();
    private ShipTimings shipTimings;
    ShipingDetailsListAsync ShipingDetailsListAsync_async;
    ShippingChargesAsync ShippingChargesAsync_async;
    ShippingTimingAsync ShippingTimingAsync_async;
    /**
     * Shipping charge per city name. doValidation rejects a city with no entry, so getOrder can
     * read the charge for the chosen city directly.
     */
    public HashMap<String, String> chargesUsd;
    /**
     * Numeric credit note balance parsed in updateCreditNote and copied into the order as its
     * discount amount; it is 0 until a note has been parsed.
     */
    private double BalAmnt;
    /**
     * Yes or No from the photo toggle, copied into the order; starts as Yes.
     */
    private String photoYes = "Yes";

    private LinearLayout Cake_Massage_LL, Cake_Msg_title_LL;

    //check date
    String validityDate;
    String todayDate;

    @SuppressLint("NewApi")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipping_details_new);
        // Views are bound before any request starts. The requests only fill data fields, so popups
        // stay closed until their data answers.
        findViews();
        prepareData();
    }

    /**
     * Starts four independent requests. Each delegate stores its result only when it is not null,
     * so a failed request leaves its field null and the matching button does nothing when tapped.
     */
    private void prepareData() {
        try {
            JSONObject jsonObj = new JSONObject();
            // The stored login id selects whose saved friends are returned.
            jsonObj.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
            FriendListAsync_async = new FriendListAsync(ShippingDetails_Activity.this, WebServices.FRIENDS_LIST__URL, jsonObj);
            FriendListAsync_async.execute();
            FriendListAsync_async.delegate = new FriendlistAsyncResponce() {

                @Override
                public void friendlistAsyncResponce(JSONObject jsonobject) {
                    // A missing or null result leaves both friend lists empty, so the recipient
                    // popup never opens.
                    if (jsonobject != null && jsonobject.has("FriendsListResult")) {
                        try {
                            JSONArray friendsDetailArray = jsonobject.getJSONArray("FriendsListResult");
                            // Row 0 of the recipient popup has no saved friend behind it
                            friendsDetails.add("New Recipient");
                            // If one entry fails to parse, the catch ends the loop and keeps the
                            // friends read so far, with New Recipient already first.
                            for (int i = 0; i < friendsDetailArray.length(); i++) {
                                FriendsDetails friends_info = new FriendsDetails(friendsDetailArray.getJSONObject(i));
                                friendsDetails.add(friends_info.getName());
                                world.add(friends_info);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Occasion, city, state and relation lists all come from this one response; until it
        // arrives those four buttons ignore taps.
        ShipingDetailsListAsync_async = new ShipingDetailsListAsync(ShippingDetails_Activity.this, WebServices.SHIPPING_DETAILS_LIST);
        ShipingDetailsListAsync_async.execute();
        ShipingDetailsListAsync_async.delegate = new ShippingDetailsAsyncResponse() {
            @Override
            public void shippingDetailsAsyncResponse(ShippingDetails shippinginfo) {
                if (shippinginfo != null) {
                    shipping = shippinginfo;
                }

            }
        };

        // Supplies per-city slot keys and a map from slot key to label. These are used by the time
        // button, by city and recipient picks, and by getOrder to turn the shown label back into
        // its key.
        ShippingTimingAsync_async = new ShippingTimingAsync(ShippingDetails_Activity.this, WebServices.SHIPPING_TIMEINGS);
        ShippingTimingAsync_async.execute();
        ShippingTimingAsync_async.delegate = new ShippingTimingAsyncResponse() {
            @Override
            public void shippingTimingAsyncResponse(ShipTimings shipTimingsinfo) {
                if (shipTimingsinfo != null) {
                    shipTimings = shipTimingsinfo;
                }

            }
        };

        // doValidation needs this map, so submit fails with the charges message until this request
        // answers.
        ShippingChargesAsync_async = new ShippingChargesAsync(ShippingDetails_Activity.this, WebServices.SHIPPING_CHARGES);
        ShippingChargesAsync_async.execute();
        ShippingChargesAsync_async.delegate = new ShippingChargesAsyncResponse() {
            @Override
            public void shippingChargesAsyncResponse(HashMap<String, String> charges) {
                if (charges != null) {
                    chargesUsd = charges;
                }

            }
        };
    }


    /**
     * Binds views, computes the earliest delivery date and wires every listener; called once from
     * onCreate before any data arrives.
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Shipping Details");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        displayActionBar();
        setSupportActionBar(toolbar);
        // Shown only while a credit note check runs. Because it is cancelable, the user can hide
        // it while the request keeps going.
        dialog = new ProgressDialog(ShippingDetails_Activity.this);
        dialog.setMessage("Details are loading...Please wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        currentDate = Calendar.getInstance();
        // The hour in 24-hour form decides whether today can still be booked.
        final int hour = currentDate.get(Calendar.HOUR_OF_DAY);

        // For stored category 10117 the cutoff is 18:00, otherwise 12:00. At 14:00 that category
        // still allows today while any other moves to tomorrow; at 19:00 every category moves to
        // tomorrow; at 10:00 every category stays on today.
        if (Utilities.loadPref(ShippingDetails_Activity.this, "category_Id", "").equalsIgnoreCase("10117") && hour < 18) {
            currentDate.add(Calendar.DATE, 0);
        } else if (hour >= 12) {
            currentDate.add(Calendar.DATE, 1);
        } else {
            currentDate.add(Calendar.DATE, 0);
        }
        yy = currentDate.get(Calendar.YEAR);
        mm = currentDate.get(Calendar.MONTH);
        dd = currentDate.get(Calendar.DATE);

        // US-locale MM/dd/yy is the date text the order carries, both here and in the picker
        // callback.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
        CreditNote_EditText = (EditText) findViewById(R.id.creditNote_txt);
        Delivery_date_edit_Text = (EditText) findViewById(R.id.delivery_dt_edit_Text);
        Recipient_name_EditText = (EditText) findViewById(R.id.Recipient_name_edit_text1);
        Recipient_address_EditText = (EditText) findViewById(R.id.Recipient_address_edit);
        Recipient_country_EditText = (EditText) findViewById(R.id.Recipient_country_edit);
        Phone_no_EditText = (EditText) findViewById(R.id.Phone_no_edit_text);
        Zip_code_EditText = (EditText) findViewById(R.id.Zip_code_edit_text);
        Msg_Edit_Text = (EditText) findViewById(R.id.message_edit_text);
        Ship_Msg = (EditText) findViewById(R.id.shipg_ins_msg_edit_txt);
        msg_cake_edit_txt = (EditText) findViewById(R.id.msg_cake_edit_txt);

        recipient_btn = (Button) findViewById(R.id.recipient_btn);
        relation_btn = (Button) findViewById(R.id.relation_btn);
        recipient_city_btn = (Button) findViewById(R.id.recipient_city_btn);
        recipient_state_btn = (Button) findViewById(R.id.recipient_state_btn);
        occasion_btn = (Button) findViewById(R.id.occasion_btn);
        time_delivery_btn = (Button) findViewById(R.id.time_delivery_btn);
        creditApply_Btn = (Button) findViewById(R.id.creditApply_Btn);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        change_date_img_vew = (ImageView) findViewById(R.id.change_date_img_vew);

        // Pre-fills the earliest allowed day, so a user who never opens the picker still submits a
        // date.
        Delivery_date_edit_Text.setText(sdf.format(currentDate.getTime()));
        awesomeToggle = (AwesomeToggle) findViewById(R.id.awesome_button);

        //FAB Button
        fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fab_livechat = (FloatingActionButton) findViewById(R.id.fab_livechat);
        fab_whatsapp = (FloatingActionButton) findViewById(R.id.fab_whatsapp);

        fam.setIconAnimated(false);
        // The chat buttons are shown only when the menu button itself is visible.
        if (fam.isMenuButtonHidden()) {
            fab_livechat.setVisibility(View.GONE);
            fab_whatsapp.setVisibility(View.GONE);
        } else {
            fab_livechat.setVisibility(View.VISIBLE);
            fab_whatsapp.setVisibility(View.VISIBLE);
        }
        // Tapping the menu while it is open closes it.
        fam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fam.isOpened()) {
                    fam.close(true);
                }
            }
        });

        // Both buttons share the same kind of listener, which tells them apart by view identity.
        fab_livechat.setOnClickListener(onButtonClick());
        fab_whatsapp.setOnClickListener(onButtonClick());


        awesomeToggle.isChecked(true);
        // The toggle only records Yes or No in photoYes; the value reaches the order in getOrder.
        awesomeToggle.setOnCheckedChangeListner(new AwesomeToggle.OnCheckedChangeListner() {

            @Override
            public void onChecked(boolean checked) {
                if (checked) {
                    photoYes = "Yes";
                } else {
                    photoYes = "No";
                }
            }
        });

        Cake_Msg_title_LL = (LinearLayout) findViewById(R.id.Title_cake_msg);
        Cake_Massage_LL = (LinearLayout) findViewById(R.id.layout_cake_msg);

        // The cake message title and input are shown only when DataStore's isCakeWordExist returns
        // true; otherwise GONE removes them from the layout.
        if (DataStore.getInstance().isCakeWordExist()) {
            Cake_Msg_title_LL.setVisibility(View.VISIBLE);
            Cake_Massage_LL.setVisibility(View.VISIBLE);
        } else {
            Cake_Msg_title_LL.setVisibility(View.GONE);
            Cake_Massage_LL.setVisibility(View.GONE);
        }

        // These controls all route through onClick, which switches on the view id.
        recipient_btn.setOnClickListener(this);
        relation_btn.setOnClickListener(this);
        recipient_city_btn.setOnClickListener(this);
        recipient_state_btn.setOnClickListener(this);
        occasion_btn.setOnClickListener(this);
        time_delivery_btn.setOnClickListener(this);
        creditApply_Btn.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        change_date_img_vew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // Validation must pass first. getOrder relies on an occasion tag and a city
                // charge, which validation guarantees. A delivery time other than the placeholder
                // can only have been set after time slots loaded.
                if (doValidation()) {
                    // With no applied note, the balance is saved under creditNoteBalanceAmount as
                    // "0"; otherwise the server's balance string is saved.
                    if(balanceamount == null){
                        Utilities.savePref(getApplicationContext(),"creditNoteBalanceAmount",String.valueOf(nullBalenceAmount));
                    }else{
                        Utilities.savePref(getApplicationContext(),"creditNoteBalanceAmount",String.valueOf(balanceamount));
                    }
                    // The order is handed over through the DataStore singleton, not through the
                    // intent.
                    DataStore.getInstance().setOrder(getOrder());
                    Utilities.savePref(getApplicationContext(),"RecipeientName",Recipient_name_EditText.getText().toString());
                    Utilities.savePref(getApplicationContext(),"Address",Recipient_address_EditText.getText().toString());

                    Intent listIntent = new Intent(getApplicationContext(), Confrom_Order_Activity.class);
                    startActivity(listIntent);

                }
                break;

            case R.id.change_date_img_vew://Delivery date
                // The picker opens at the last picked date and cannot go before the earliest
                // delivery day.
                DatePickerDialog dpd = new DatePickerDialog(ShippingDetails_Activity.this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Starts from now and overwrites only year, month and day; the
                                // time of day is irrelevant because only the date is formatted.
                                Calendar selectedcalendar = Calendar.getInstance();
                                selectedcalendar.set(Calendar.YEAR, year);
                                selectedcalendar.set(Calendar.MONTH, monthOfYear);
                                selectedcalendar.set(Calendar.DATE, dayOfMonth);
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
                                Delivery_date_edit_Text.setText(sdf.format(selectedcalendar.getTime()));
                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                mYear = year;

                            }
                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(currentDate.getTimeInMillis());
                dpd.show();

                break;

            case R.id.creditApply_Btn:

                // An empty code is rejected on the spot and no request is made.
                if (CreditNote_EditText.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter promocode/creditnote id", Toast.LENGTH_LONG).show();

                } else {
                    creditNoteServiceCall();
                }
                break;
            case R.id.occasion_btn:
                // Each list button opens its popup only after the shipping lists have loaded and
                // the list is non-empty; earlier taps are silently ignored.
                if (shipping != null) {
                    if (shipping.getOccasionlist() != null && shipping.getOccasionlist().size() > 0) {
                        occasion_PopupView(shipping.getOccasionlist(), "Occasion");
                    }
                }
                break;
            case R.id.recipient_btn:
                // Opens only after a friend list response has added at least the New Recipient
                // row.
                if (friendsDetails != null && friendsDetails.size() > 0) {
                    cityselection_PopupView(friendsDetails, "Recipient");
                }
                break;
            case R.id.recipient_city_btn:
                if (shipping != null) {
                    if (shipping.getCitylist() != null && shipping.getCitylist().size() > 0) {
                        cityselection_PopupView(shipping.getCitylist(), "City");
                    }
                }


                break;
            case R.id.recipient_state_btn:
                if (shipping != null) {
                    if (shipping.getStates() != null && shipping.getStates().size() > 0) {
                        cityselection_PopupView(shipping.getStates(), "States");
                    }
                }
                break;
            case R.id.relation_btn:

                if (shipping != null) {
                    if (shipping.getRelationsList() != null && shipping.getRelationsList().size() > 0) {
                        cityselection_PopupView(shipping.getRelationsList(), "Relation");
                    }
                }
                break;
            case R.id.time_delivery_btn:
                // Builds slot labels for the city shown on the city button. Each matching entry's
                // comma-separated keys are looked up in the slot map, so keys a,b give two labels,
                // and a key missing from the map adds null.
                if (shipTimings != null) {
                    String value = recipient_city_btn.getText().toString();
                    ArrayList<String> timeRanges = new ArrayList<String>();
                    for (int i = 0; i < shipTimings.getCitytimingslist().size(); i++) {
                        if (shipTimings.getCitytimingslist().get(i).equals(value)) {
                            String ranges = shipTimings.getCitytimingslist().get(i).getCitytimings();
                            String[] myrange = ranges.split(",");

                            for (int j = 0; j < myrange.length; j++) {
                                String rangename = shipTimings.getTimeRagesMap().get(myrange[j]);
                                timeRanges.add(rangename);
                            }

                            // The popup opens inside the loop, once for each matching entry.
                            if (timeRanges != null && timeRanges.size() > 0)

                                cityselection_PopupView(timeRanges, "time");

                        }
                    }

                    // No city-specific timings: fall back to the default time range
                    if (timeRanges.size() == 0) {
                        timeRanges.add(shipTimings.getTimeRagesMap().get("101"));
                        cityselection_PopupView(timeRanges, "time");
                    }

                }

                break;

            default:
                break;

        }

    }

    @Override
    protected void onResume() {
        // Any applied credit note is forgotten whenever the screen resumes, including first start
        // and coming back from confirmation. The note must be applied again before the next
        // submit.
        balanceamount = null;
        super.onResume();
    }

    /**
     * Posts the login id, the entered code and the whole cart to the credit note service on a new
     * thread, then shows the outcome on the main thread while the progress dialog covers the wait.
     */
    protected void creditNoteServiceCall() {
        dialog.show();
        JSONArray orderProducts = new JSONArray();
        total = 0;
        // Each cart item is serialized by its own toJson, and total is recomputed from zero on
        // every call.
        for (CartItem cartItem : DataStore.getInstance().getCartList()) {
            orderProducts.put(cartItem.toJson());
            total += cartItem.getTotal();
        }

        final JSONObject json_obj_to_send = new JSONObject();
        try {
            json_obj_to_send.put("loginid", Utilities.loadPref(getApplicationContext(),
                    "LoginId", ""));
            String creditNoteId=CreditNote_EditText.getText().toString();
            json_obj_to_send.put("creditnoteid",creditNoteId);

            json_obj_to_send.put("orderproducts", orderProducts);
            // The entered code is saved to preferences before the server answers, so it is stored
            // even if the check fails.
            Utilities.savePref(getApplicationContext(),"CreditNoteID",CreditNote_EditText.getText().toString());

            // A plain thread makes the request; its outcome reaches the UI through handler, which
            // belongs to the main thread.
            new Thread() {
                // Set only when the response holds a usable note; the posted runnable reads it
                // after parsing ends.
                private CreditNote info;

                @Override
                public void run() {
                    final String result = WebServices.postRequest(WebServices.CREDIT_NOTE_CHECK_SERVICE,
                            json_obj_to_send,
                            ShippingDetails_Activity.this);
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("creditnoteresult")) {
                                // Only the first element of the creditnoteresult array is
                                // examined.
                                final JSONObject resp = jsonObject.getJSONArray("creditnoteresult").getJSONObject(0);
                                // When that element itself has a creditnoteresult key, nothing is
                                // parsed, info stays null and the generic invalid-code toast below
                                // appears.
                                if (resp.has("creditnoteresult")) {

                                } else {
                                    // Any response text other than this exact message, compared
                                    // ignoring case, is treated as a note and parsed into info.
                                    if (!(resp.optString("creditnoteresponse").equalsIgnoreCase("Invalid Promocode or Offer Expired"))) {
                                        info = new CreditNote(resp);



                                    } else {
                                        // The server's own message is toasted through a
                                        // main-looper handler because Toast needs a looper thread.
                                        // Since info stays null, the generic invalid toast below
                                        // also shows, so two toasts follow.
                                        mHandler = new Handler(Looper.getMainLooper()) {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                Toast.makeText(getApplicationContext(), resp.optString("creditnoteresponse"),
                                                        Toast.LENGTH_LONG).show();

                                            }
                                        };
                                        mHandler.sendEmptyMessage(0);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted whether or not a result came back, so the progress dialog is
                    // dismissed after every completed request.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if (info != null) {
                                // A note without a validity date is ignored: no dialog, no toast,
                                // and balanceamount keeps its earlier value.
                                if(info.getValiditydate()!=null){
                                    updateCreditNote(info);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Invalid Credit NoteID / Promo code",
                                        Toast.LENGTH_LONG).show();
                                // A failed check clears any earlier balance, so submit then saves
                                // "0".
                                balanceamount=null;
                            }

                        }
                    });


                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the note's balance, then compares its validity date with today. A valid note shows a
     * dialog; an expired one shows a toast and an error on the code field.
     */
    protected void updateCreditNote(CreditNote creditNote) {
        balanceamount=creditNote.getBalanceamount();
            validityDate = creditNote.getValiditydate();
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            todayDate = df.format(c.getTime());
            Log.d("taoday date is", todayDate.toString());
            Log.d("ValidDate is", validityDate.toString());

        // Both dates are yyyy-MM-dd, so string order matches date order
        int isDateValid=todayDate.compareTo(validityDate);

        // Zero means the note expires today and is still accepted; a positive value means today is
        // past the validity date.
        if (isDateValid<=0) {

            try {
                // A balance that is not a number throws here. The catch swallows it, no dialog
                // appears, and BalAmnt keeps its previous value.
                BalAmnt=Double.parseDouble(balanceamount);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // A balance above zero gives the credit message, so "25.5" shows a balance credit
                // of 25.5 $. Zero or less gives the plain applied message.
                builder.setMessage(BalAmnt>0?"Credit Note is Valid & You have balance credit of "+String.valueOf(BalAmnt)+" $":"Promo Code / Credit Note is Valid and applied");

                builder.setCancelable(true);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        else{
            Toast.makeText(getApplicationContext(),
                    "Credit Date expired", Toast.LENGTH_SHORT).show();
            CreditNote_EditText.setError("Date of Credit Id is expired");
        }
    }


    /**
     * Checks in a fixed order and stops at the first failure with one message. Button checks
     * compare the button text with a placeholder, ignoring case, so these strings must equal the
     * buttons' initial labels to catch an unpicked value.
     */
    private boolean doValidation() {

        if (recipient_btn.getText().toString().equalsIgnoreCase("Select Recipient")) {
            Utilities.showToast(ShippingDetails_Activity.this, "Please Select Recipient");
            return false;
        }
        if (relation_btn.getText().toString().equalsIgnoreCase("Select Relation")) {
            Utilities.showToast(ShippingDetails_Activity.this, "Please Select Relation");
            return false;
        }
        if (recipient_city_btn.getText().toString().equalsIgnoreCase("Select City")) {
            Utilities.showToast(ShippingDetails_Activity.this, "Please Select City");
            return false;
        }
        // This comes before the state check, so a city without a charge is reported before a
        // missing state. It also fails while charges have not loaded.
        if (chargesUsd == null || chargesUsd.get(recipient_city_btn.getText().toString()) == null) {
            Utilities.showToast(ShippingDetails_Activity.this, "Shipping charges are not available for this city");
            return false;
        }
        if (recipient_state_btn.getText().toString().equalsIgnoreCase("Select State")) {
            Utilities.showToast(ShippingDetails_Activity.this, "Please Select State");
            return false;
        }
        if (occasion_btn.getText().toString().equalsIgnoreCase("Select Occasion")) {
            Utilities.showToast(ShippingDetails_Activity.this, "Please Select Occasion");
            return false;
        }
        if (time_delivery_btn.getText().toString().equalsIgnoreCase("Select Delivery Time")) {
            Utilities.showToast(ShippingDetails_Activity.this, "Please Select Delivery Time");
            return false;
        }
        // Text fields get an inline error instead of a toast. The message, instruction and cake
        // message fields are optional.
        if (Recipient_name_EditText.getText().length() == 0) {

            Recipient_name_EditText.setError("Please enter Name");
            return false;
        }

        if (Recipient_address_EditText.getText().length() == 0) {

            Recipient_address_EditText.setError("Please enter Addresss");
            return false;
        }

        if (Phone_no_EditText.getText().length() == 0) {

            Phone_no_EditText.setError("Please enter Phone Number");
            return false;
        }

        if (Zip_code_EditText.getText().length() == 0) {

            Zip_code_EditText.setError("Please enter Zip Code");
            return false;
        }
        return true;
    }

    /**
     * Copies the form into a new Order and resolves derived values: the IP, the slot key, the time
     * charge and the city charge. The two charges are also saved to preferences. Call it only
     * after doValidation passes.
     */
    protected Order getOrder() {
        Order order = new Order();
        order.setLoginId(Utilities.loadPref(getApplicationContext(),
                "LoginId", ""));
        order.setMessage1(Msg_Edit_Text.getText().toString());
        order.setMessage2(Ship_Msg.getText().toString());
        order.setRecipientAddress(Recipient_address_EditText.getText().toString());
        // Country is fixed to India whatever the country field holds.
        order.setRecipientCountry("India");
        order.setDeliverDate(Delivery_date_edit_Text.getText().toString());
        order.setRecipientName(Recipient_name_EditText.getText().toString());
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // The int's bytes are read low to high, so bytes 1, 2, 3, 4 come out as 1.2.3.4.
        int ipAddres = wm.getConnectionInfo().getIpAddress();

        // The Wi-Fi address is little-endian: lowest byte is the first octet
        String ipAddress = String.format("%d.%d.%d.%d", (ipAddres & 0xff),
                (ipAddres >> 8 & 0xff), (ipAddres >> 16 & 0xff),
                (ipAddres >> 24 & 0xff));

        order.setIpAddress(ipAddress);

        order.setRecipientState(recipient_state_btn.getText().toString());
        order.setRelation(relation_btn.getText().toString());
        order.setRecipientPhoneNo(Phone_no_EditText.getText().toString());
        order.setRecipientZipCode(Zip_code_EditText.getText().toString());
        // Disables the toggle when the order's USD total reads below 10; the photo flag set next
        // is whatever the toggle last recorded.
        if (order.getTotalUsd() < 10) {
            awesomeToggle.setEnabled(false);
        }
        order.setPhoto(photoYes);
        order.setRelation(relation_btn.getText().toString());
        order.setRecipientCity(recipient_city_btn.getText().toString());
        // The tag is the int callsetData stored for the chosen occasion; validation ensures one
        // was chosen before this runs.
        order.setOcassionId(occasion_btn.getTag().toString());
        String timeBasedcharges = time_delivery_btn.getText().toString();
        // A reverse lookup turns the shown slot label back into its key in the slot map.
        String tmpDeliveryTime = (String) getKeyFromValue(shipTimings.getTimeRagesMap(), timeBasedcharges);
        order.setShipTimings(tmpDeliveryTime);
        // The time charge is the text after IST with $ removed, so "X IST $5" splits into two
        // parts and gives "5". A label without IST, or with it more than once, leaves the time
        // charge unset and its preference untouched.
        String[] strArray = timeBasedcharges.split("IST");
        if (strArray.length == 2) {
            order.setTimeBasedCharge(strArray[1].replace("$", "").trim());
            Utilities.savePref(getApplicationContext(), "Time_Based_Charge", order.getTimeBasedCharge().toString());
        }
        // The city charge is found by exact city name, which doValidation already confirmed is
        // present.
        order.setShipCharge(chargesUsd.get(order.getRecipientCity()));
        Utilities.savePref(getApplicationContext(), "ship_charge", order.getShipCharge().toString());
        order.setDiscountamount(BalAmnt);
        return order;
    }

    /**
     * Linear reverse lookup that returns the first key whose value equals the given one, or null
     * when none does. With duplicate values, the key returned depends on the map's iteration
     * order.
     */
    public Object getKeyFromValue(Map hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Called by the selection adapters with the picked text, the popup kind and an int tag. It
     * updates the matching button and dependent fields, then closes the popup.
     */
    @Override
    public void callsetData(String input, String checkclick, int tag) {
        switch (checkclick) {
            case "Recipient":
                // updateRecipents treats the tag as the row index, where 0 is the New Recipient
                // row.
                recipient_btn.setText(input);
                updateRecipents(tag);
                break;
            case "City":
                recipient_city_btn.setText(input);
                // Changing the city preselects the first slot for that city. When the city has
                // none, the placeholder is restored so validation asks again.
                if (shipTimings != null) {
                    String value = recipient_city_btn.getText().toString();
                    ArrayList<String> timeRanges = new ArrayList<String>();
                    for (int i = 0; i < shipTimings.getCitytimingslist().size(); i++) {
                        if (shipTimings.getCitytimingslist().get(i).equals(value)) {
                            String ranges = shipTimings.getCitytimingslist().get(i).getCitytimings();
                            String[] myrange = ranges.split(",");

                            for (int j = 0; j < myrange.length; j++) {
                                String rangename = shipTimings.getTimeRagesMap().get(myrange[j]);
                                timeRanges.add(rangename);
                            }

                        }
                    }
                    if (timeRanges.size() > 0) {
                        time_delivery_btn.setText(timeRanges.get(0));
                    } else if (timeRanges.size() == 0) {
                        time_delivery_btn.setText("Select Delivery Time");
                    }
                }

                break;
            case "Relation":
                relation_btn.setText(input);
                break;
            case "States":
                recipient_state_btn.setText(input);
                break;
            case "Occasion":
                occasion_btn.setText(input);
                // The tag is kept on the button for getOrder, and the occasion name also fills the
                // message field, replacing anything typed there.
                occasion_btn.setTag(tag);
                Msg_Edit_Text.setText(input);
                break;

            case "time":
                time_delivery_btn.setText(input);
                break;
        }

        // data_dialog is the popup that produced this pick.
        if (data_dialog.isShowing()) {
            data_dialog.dismiss();
        }
    }

    /**
     * Fills the form from the picked friend, or clears it for a new recipient. Preferences for
     * name, address and phone are written at once for a saved friend.
     */
    private void updateRecipents(int tag) {
        Recipient_country_EditText.setText("India");
        // Position 0 of the recipient list has no saved friend behind it
        if (world.size() > 0 && tag > 0) {
            // Tag 1 maps to world index 0, the first friend.
            FriendsDetails friend = world.get(tag - 1);
            Recipient_name_EditText.setText(friend.getName());
            relation_btn.setText(friend.getRelation());
            recipient_city_btn.setText(friend.getCity());
            recipient_state_btn.setText(friend.getState());
            Utilities.savePref(getApplicationContext(),"RecipeientName",Recipient_name_EditText.getText().toString());
            Recipient_address_EditText.setText(friend.getAddress());
            Utilities.savePref(getApplicationContext(),"Address",Recipient_address_EditText.getText().toString());
            Recipient_country_EditText.setText("India");
            Phone_no_EditText.setText(friend.getPhoneno());
            Utilities.savePref(getApplicationContext(), "phoneNumber", Phone_no_EditText.getText().toString());
            Zip_code_EditText.setText(friend.getZipcode());
            // Uses the same slot lookup as a city pick, but when the friend's city has no slots
            // the earlier delivery time stays.
            if (shipTimings != null) {
                String value = recipient_city_btn.getText().toString();
                ArrayList<String> timeRanges = new ArrayList<String>();
                for (int i = 0; i < shipTimings.getCitytimingslist().size(); i++) {
                    if (shipTimings.getCitytimingslist().get(i).equals(value)) {
                        String ranges = shipTimings.getCitytimingslist().get(i).getCitytimings();
                        String[] myrange = ranges.split(",");

                        for (int j = 0; j < myrange.length; j++) {
                            String rangename = shipTimings.getTimeRagesMap().get(myrange[j]);
                            timeRanges.add(rangename);
                        }

                    }
                }
                if (timeRanges != null && timeRanges.size() > 0) {
                    time_delivery_btn.setText(timeRanges.get(0));
                }

            }

        } else if (tag == 0) {
            Recipient_name_EditText.setText("");
            Recipient_address_EditText.setText("");
            Recipient_country_EditText.setText("");
            Phone_no_EditText.setText("");
            Zip_code_EditText.setText("");
        }

    }

    /**
     * Builds a fresh dialog on each call and stores it in data_dialog. The adapter reports the
     * picked row to callsetData, passing check_name back as the kind.
     */
    private void cityselection_PopupView(List<String> items, String check_name) {
        data_dialog = new Dialog(ShippingDetails_Activity.this);
        data_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        data_dialog.setContentView(R.layout.city_popup_lyt);
        data_dialog.setCanceledOnTouchOutside(false);
        data_dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(data_dialog.getWindow().getAttributes());
        // 90 percent of the screen width, taken from the size Utilities holds.
        layoutParams.width = (int) (Utilities.screenWidth * 0.90);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        data_dialog.getWindow().setBackgroundDrawableResource(R.drawable.comments_popup_bg);
        data_dialog.getWindow().setAttributes(layoutParams);

        Button okbtn = (Button) data_dialog.findViewById(R.id.cancel_btn);
        TextView title_txt = (TextView) data_dialog.findViewById(R.id.title);

        // Maps the kind to a title; an unknown kind keeps the layout's default title.
        int popupType = -1;
        switch (check_name) {
            case "Recipient":
                popupType = 0;
                break;
            case "Relation":
                popupType = 1;
                break;
            case "City":
                popupType = 2;
                break;
            case "States":
                popupType = 3;
                break;
            case "time":
                popupType = 4;
                break;
        }

        switch (popupType) {
            case 0:
                title_txt.setText("Select Recipient");

                break;
            case 1:
                title_txt.setText("Select Relation");

                break;
            case 2:
                title_txt.setText("Select City");

                break;
            case 3:
                title_txt.setText("Select State");

                break;

            case 4:
                title_txt.setText("Select Delivery Time");

                break;

            default:
                break;
        }
        // The cancel button closes the popup without calling callsetData, so the form is left
        // unchanged.
        okbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                data_dialog.dismiss();

            }
        });

        // Long lists get a fixed height so the popup stays on screen
        LinearLayout.LayoutParams llParams;
        // Up to 15 rows wrap their content; more rows are capped at 60 percent of the screen
        // height and scroll.
        if (items.size() <= 15) {
            llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            llParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (Utilities.screenHeight * 0.60));
        }

        RecyclerView recipients = (RecyclerView) data_dialog.findViewById(R.id.billto_recycleview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ShippingDetails_Activity.this);
        recipients.setLayoutManager(mLayoutManager);
        recipients.setLayoutParams(llParams);

        if (items.size() > 0) {
            CitySelectionAdapter dataAdapter = new CitySelectionAdapter(ShippingDetails_Activity.this, items, check_name, "fromDetailsscreen");
            dataAdapter.callBack(ShippingDetails_Activity.this);
            recipients.setAdapter(dataAdapter);
        }

        // Skips showing when the activity is finishing, since a dialog cannot attach to a window
        // that is going away.
        if (!isFinishing()) {
            data_dialog.show();
        }
    }

    /**
     * Same popup as the string list version, but for Occasion objects through
     * OccasionSelectionAdapter; only the Occasion kind gets a title.
     */
    private void occasion_PopupView(List<Occasion> occasions, String check_name) {
        data_dialog = new Dialog(ShippingDetails_Activity.this);
        data_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        data_dialog.setContentView(R.layout.city_popup_lyt);
        data_dialog.setCanceledOnTouchOutside(false);
        data_dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(data_dialog.getWindow().getAttributes());
        layoutParams.width = (int) (Utilities.screenWidth * 0.90);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        data_dialog.getWindow().setBackgroundDrawableResource(R.drawable.comments_popup_bg);
        data_dialog.getWindow().setAttributes(layoutParams);

        Button okbtn = (Button) data_dialog.findViewById(R.id.cancel_btn);
        TextView title_txt = (TextView) data_dialog.findViewById(R.id.title);

        int popupType = -1;
        switch (check_name) {
            case "Occasion":
                popupType = 0;
                break;
        }

        switch (popupType) {
            case 0:
                title_txt.setText("Select Occasion");

                break;

            default:
                break;
        }
        okbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                data_dialog.dismiss();

            }
        });

        // Long lists get a fixed height so the popup stays on screen
        LinearLayout.LayoutParams llParams;
        if (occasions.size() <= 15) {
            llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            llParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (Utilities.screenHeight * 0.60));
        }

        RecyclerView recipients = (RecyclerView) data_dialog.findViewById(R.id.billto_recycleview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ShippingDetails_Activity.this);
        recipients.setLayoutManager(mLayoutManager);
        recipients.setLayoutParams(llParams);

        if (occasions.size() > 0) {
            OccasionSelectionAdapter dataAdapter = new OccasionSelectionAdapter(ShippingDetails_Activity.this, occasions, check_name, "fromDetailsscreen");
            dataAdapter.callBack(ShippingDetails_Activity.this);
            recipients.setAdapter(dataAdapter);
        }

        if (!isFinishing()) {
            data_dialog.show();
        }
    }



    /**
     * Returns a new listener on each call, so the two buttons hold separate but identical
     * instances.
     */
    private View.OnClickListener onButtonClick() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == fab_whatsapp) {
                    try {
                        Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                        whatsappIntent.setAction(Intent.ACTION_VIEW);
                        // Because the intent is limited to the WhatsApp package, a device without
                        // it throws ActivityNotFoundException, which is caught below to ask the
                        // user to install it.
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+915550100100&text=Hello "));
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ShippingDetails_Activity.this, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                    }
                } else if (v == fab_livechat) {
                    Intent intent = new Intent(ShippingDetails_Activity.this, LiveChatActivity.class);
                    startActivity(intent);
                }
                // Closes the menu with animation after either action.
                fam.close(true);


            }


        };
    }
}
