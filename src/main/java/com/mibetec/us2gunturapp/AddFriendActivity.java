/*
 * Lets the user add a friend's shipping contact. On start it fetches the city, state and relation
 * lists into shipping, and each picker button opens a dialog built from one of those lists. The
 * dialog's adapter sends the choice back through callsetData, which writes it onto the matching
 * button, so the button label also serves as the selected value. The add button first checks the
 * four text fields, then checks that no picker still shows its placeholder, and only then posts
 * the form as JSON.
 */
package com.mibetec.us2gunturapp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.us2gunturapp.adapters.CitySelectionAdapter;
import com.mibetec.us2gunturapp.asyncResponse.ShippingDetailsAsyncResponse;
import com.mibetec.us2gunturapp.asyncResponse.UpdateFriendAsyncResponse;
import com.mibetec.us2gunturapp.asyncTasks.PostUpdateFriendAsync;
import com.mibetec.us2gunturapp.asyncTasks.ShipingDetailsListAsync;
import com.mibetec.us2gunturapp.interfaces.refreshData;
import com.mibetec.us2gunturapp.models.ShipTimings;
import com.mibetec.us2gunturapp.models.ShippingDetails;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener, refreshData {
    private Button addFriendService_Button;
    PostUpdateFriendAsync PostUpdateFriendAsync_async ;
    /**
     * Holds the most recently opened picker dialog so that callsetData can close it when a choice
     * comes back.
     */
    private Dialog city_dialog;
    private Toolbar toolbar;
    /**
     * Stays null until the shipping details request returns a non-null result; while it is null,
     * the picker buttons do nothing.
     */
    private ShippingDetails shipping;
    private ShipTimings shipTimings;
    ShipingDetailsListAsync ShipingDetailsListAsync_async;

    TextView nameAddFrnd_TextView, zipCodeAddFrnd_TextView, phoneNumberAddFrnd_TextView, addressAddFrnd_TextView, cityAddFrnd_TextView, stateAddFrnd_TextView, relationAddFrnd_TextView;
    Button city_AddFrnd_btn, relation_AddFrnd_btn, state_AddFrnd_btn;
    String selectedCity, selectedState, selectedRelation;

    private Handler handler = new Handler();
    private View city_view;
    public HashMap<String, String> charges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Friend");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);
        findViews();

        // With no network the lists are never requested, so shipping stays null and the pickers
        // never open; the user only sees the toast.
        if (WebServices.isNetworkAvailable(this)) {
            // Load shipping details (cities, states, relations)
            ShipingDetailsListAsync_async = new ShipingDetailsListAsync(this, WebServices.SHIPPING_DETAILS_LIST);
            ShipingDetailsListAsync_async.execute();
            ShipingDetailsListAsync_async.delegate = new ShippingDetailsAsyncResponse() {
                @Override
                public void shippingDetailsAsyncResponse(ShippingDetails shippingDetails) {
                    // A null result is ignored, which leaves shipping null and the pickers
                    // inactive.
                    if (shippingDetails != null) {
                        shipping = shippingDetails;
                    }
                }
            };
        } else {
            Utilities.showToast(this, "Please cheak your internet connection");
        }
    }


    // Find UI element ids
    private void findViews() {
        nameAddFrnd_TextView = (TextView) findViewById(R.id.name_AddFrnd_Text);
        addressAddFrnd_TextView = (TextView) findViewById(R.id.address_AddFrnd_Text);

        city_AddFrnd_btn = (Button) findViewById(R.id.city_AddFrnd_btn);

        zipCodeAddFrnd_TextView = (TextView) findViewById(R.id.zipcode_AddFrnd_Text);

        phoneNumberAddFrnd_TextView = (TextView) findViewById(R.id.phn_AddFrnd_Text);

        state_AddFrnd_btn = (Button) findViewById(R.id.state_AddFrnd_btn);
        relation_AddFrnd_btn = (Button) findViewById(R.id.relation_AddFrnd_btn);
        addFriendService_Button = (Button) findViewById(R.id.add_friend_Btn);
        // This activity is the single listener for all four buttons; onClick tells them apart by
        // view id.
        addFriendService_Button.setOnClickListener(this);
        city_AddFrnd_btn.setOnClickListener(this);
        state_AddFrnd_btn.setOnClickListener(this);
        relation_AddFrnd_btn.setOnClickListener(this);

    }

    // Add friend service call
    private void addFriendServiceCall() {
        // A picker label changes only when callsetData receives a non-empty choice, so a label
        // that still equals its placeholder (compared ignoring case) means nothing was picked.
        if (!city_AddFrnd_btn.getText().toString().equalsIgnoreCase("Select City") &&
                !state_AddFrnd_btn.getText().toString().equalsIgnoreCase("Select State") &&
                !relation_AddFrnd_btn.getText().toString().equalsIgnoreCase("Select Relation")) {


            JSONObject jsonObject = new JSONObject();
            try {
                // Falls back to an empty loginid when no LoginId preference is stored.
                jsonObject.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
                jsonObject.put("name", nameAddFrnd_TextView.getText().toString());
                jsonObject.put("address", addressAddFrnd_TextView.getText().toString());
                // The picker values are read from the button labels, because the selection is
                // stored nowhere else.
                jsonObject.put("city", city_AddFrnd_btn.getText().toString());
                jsonObject.put("state", state_AddFrnd_btn.getText().toString());
                jsonObject.put("zipcode", zipCodeAddFrnd_TextView.getText().toString());
                jsonObject.put("phoneno", phoneNumberAddFrnd_TextView.getText().toString());
                jsonObject.put("relation", relation_AddFrnd_btn.getText().toString());


                if (WebServices.isNetworkAvailable(this)) {
                    PostUpdateFriendAsync_async = new PostUpdateFriendAsync(this, WebServices.ADD_FRIEND_SERVICE, jsonObject);
                    PostUpdateFriendAsync_async.execute();
                    PostUpdateFriendAsync_async.delegate = new UpdateFriendAsyncResponse() {
                        @Override
                        public void updateFriendAsyncResponse(JSONObject jsonObject) {
                            try {
                                // A null reply counts as a failure and shows the retry toast. A
                                // non-null reply that lacks the key, or carries any other text,
                                // shows nothing.
                                if (jsonObject != null) {
                                    if (jsonObject.has("insertfriendresult")) {
                                        // Only this exact reply text counts as success. The four
                                        // typed fields are then cleared, while the picker labels
                                        // keep their last choices.
                                        if (jsonObject.getString("insertfriendresult").equals("Friend Details Inserted Successfully")) {
                                            nameAddFrnd_TextView.setText("");
                                            addressAddFrnd_TextView.setText("");
                                            zipCodeAddFrnd_TextView.setText("");
                                            phoneNumberAddFrnd_TextView.setText("");

                                            Toast.makeText(getApplicationContext(), "Friend Details Inserted Successfully", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Friend Details Not Inserted,Please try with another Name", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                } else {
                    Utilities.showToast(this, "Please cheak your internet connection");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utilities.showToast(this, "All Details Required");
        }
    }


    // Validates the add friend form fields
    private boolean doValidation() {
        // Checks the fields in order and stops at the first empty one, so only that field gets an
        // error. For example, a filled name with an empty address marks the address, and zip and
        // phone are never checked.
        if (nameAddFrnd_TextView.getText().length() == 0) {
            nameAddFrnd_TextView.setError("Please enter Name");
            return false;
        } else if (addressAddFrnd_TextView.getText().length() == 0) {
            addressAddFrnd_TextView.setError("Please enter Address");
            return false;
        } else if (zipCodeAddFrnd_TextView.getText().length() == 0) {
            zipCodeAddFrnd_TextView.setError("Please enter Zip Code");
            return false;
        } else if (phoneNumberAddFrnd_TextView.getText().length() == 0) {
            phoneNumberAddFrnd_TextView.setError("Please enter Phone Number");
            return false;
        }

        return true;
    }


    @Override
    public void onClick(View v) {
        // The three picker cases share one dialog builder and pass a key. The key sets the dialog
        // title and comes back to callsetData to choose which button to update.
        switch (v.getId()) {
            case R.id.city_AddFrnd_btn:
                if (shipping != null) {
                    cityselection_PopupView(shipping.getCitylist(), "City");
                }
                break;
            case R.id.relation_AddFrnd_btn:
                if (shipping != null) {
                    cityselection_PopupView(shipping.getRelationsList(), "Relation");
                }
                break;
            case R.id.state_AddFrnd_btn:
                if (shipping != null) {
                    cityselection_PopupView(shipping.getStates(), "State");
                }
                break;

            case R.id.add_friend_Btn:
                // Text fields are validated before the picker labels, so the picker check in
                // addFriendServiceCall only runs once the typed fields are filled.
                if (doValidation()) {
                    addFriendServiceCall();
                }
                break;
        }


    }


    // Shippingdetailspopup
    private void cityselection_PopupView(List<String> getcityList, String cityOrState) {

        // Each click builds a new dialog and replaces the reference held in city_dialog.
        city_dialog = new Dialog(this);
        city_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        city_dialog.setContentView(R.layout.city_popup_lyt);
        // The back key can still cancel the dialog, but a touch outside it does not.
        city_dialog.setCanceledOnTouchOutside(false);
        city_dialog.setCancelable(true);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(city_dialog.getWindow().getAttributes());
        // The width is 90 percent of the stored screen width, so a width of 1080 gives 972 pixels.
        lp.width = (int) (Utilities.screenWidth * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        city_dialog.getWindow().setBackgroundDrawableResource(R.drawable.comments_popup_bg);
        city_dialog.getWindow().setAttributes(lp);

        Button closeButton = (Button) city_dialog.findViewById(R.id.cancel_btn);
        TextView title = (TextView) city_dialog.findViewById(R.id.title);
        switch (cityOrState) {
            case "City":
                title.setText("Select City");
                break;
            case "State":
                title.setText("Select State");
                break;
            case "Relation":
                title.setText("Select Relation");
                break;
            default:
                break;
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                city_dialog.dismiss();
            }
        });


        LinearLayout.LayoutParams params;
        // A list of up to 15 entries wraps its content. A longer list gets a fixed height of 60
        // percent of the screen height, such as 1200 pixels on a 2000-pixel screen, and scrolls
        // inside it.
        if (getcityList.size() <= 15) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (Utilities.screenHeight * 0.6));
        }

        RecyclerView recyclerView1 = (RecyclerView) city_dialog.findViewById(R.id.billto_recycleview);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setLayoutParams(params);
        // With an empty list no adapter is set, so the dialog opens with only its title and close
        // button.
        if (getcityList.size() > 0) {
            CitySelectionAdapter adapter = new CitySelectionAdapter(this,getcityList,cityOrState,"fromAddFriend");
            // The adapter calls callsetData on this activity with the chosen entry and the same
            // key.
            adapter.setCallBack(this);
            recyclerView1.setAdapter(adapter);
        }

        // Skips showing the dialog when the activity is already finishing.
        if (!this.isFinishing()) {
            city_dialog.show();
        }
    }

    @Override
    public void callsetData(String cityname, String cityOrState, int statetypeid) {

        // Closes the picker first so the dialog does not stay open after a choice.
        if (city_dialog != null) {
            if (city_dialog != null && city_dialog.isShowing()) {
                city_dialog.dismiss();
            }
        }
        switch (cityOrState) {
            case "City":
                // A null or empty choice leaves the label unchanged, so a placeholder stays in
                // place and addFriendServiceCall keeps refusing the form until a real value is
                // picked.
                if (cityname != null && !cityname.equalsIgnoreCase("")) {
                    city_AddFrnd_btn.setText(cityname);
                }
                break;
            case "State":
                if (cityname != null && !cityname.equalsIgnoreCase("")) {
                    state_AddFrnd_btn.setText(cityname);
                }
                break;
            case "Relation":
                if (cityname != null && !cityname.equalsIgnoreCase("")) {
                    relation_AddFrnd_btn.setText(cityname);
                }
                break;
            default:
                break;
        }

    }
}
