/*
 * Lets the user edit a saved friend's shipping details and send the changes to the server.
 * onCreate shows a progress dialog and starts DownloadJSON1, which fetches the shipping states,
 * cities, timings and per-city charges. When those arrive, its onPostExecute fills the state and
 * city spinners and then starts DownloadJSON, which fetches the user's friend list and fills the
 * form from the stored friend position. The Update button posts the form on a plain thread and
 * reports the result through the main-thread handler, while Cancel only blanks the text fields.
 */
package com.mibetec.us2gunturapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mibetec.us2gunturapp.models.FriendsDetails;
import com.mibetec.us2gunturapp.models.ShipTimings;
import com.mibetec.us2gunturapp.models.ShippingDetails;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyFriendsDetailsActivity extends BaseActivity {

    /**
     * Friends in server order, rebuilt by DownloadJSON; updateFriendsDetails reads it by the
     * position stored in the preferences.
     */
    ArrayList<FriendsDetails> world = new ArrayList<FriendsDetails>();
    ArrayList<String> worldlist;
    EditText nameModify_EditText, addressModify_EditText, zipcodeModify_EditText, phnModify_EditText, countryModifyFrnd_EditText;
    Spinner citynameModifyFrnd_Spinner, stateModifyFrnd_Spinner;
    /**
     * Copied from the loaded friend and sent back unchanged in the update request, since the form
     * has no field for it.
     */
    String nickName;
    /**
     * Set only by the spinner listeners, so the update sends whatever the spinners currently show,
     * or null if no selection has fired yet.
     */
    String selectedState, selectedCity;
    /**
     * Maps each cityname to its shippingcharge string; a repeated cityname keeps the last charge
     * read.
     */
    public HashMap<String, String> charges;
    private ShippingDetails shipping;
    private Toolbar toolbar;
    private ShipTimings shipTimings;
    private ProgressDialog dialog;
    /**
     * Created while the activity is built on the main thread, so runnables posted from the update
     * thread run there and may touch views and show toasts.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_friendlist);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Update Friend details");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyFriendsDetailsActivity.this.finish();
            }
        });
        displayActionBar();

        setSupportActionBar(toolbar);
        // Shown until the shipping data or the friend list has loaded; both onPostExecute paths
        // and the update response dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();

        nameModify_EditText = (EditText) findViewById(R.id.name_ModifyFrnd_Text);
        addressModify_EditText = (EditText) findViewById(R.id.address_ModifyFrnd_Text);
        citynameModifyFrnd_Spinner = (Spinner) findViewById(R.id.city_ModifyFrnd_spr);
        stateModifyFrnd_Spinner = (Spinner) findViewById(R.id.state_ModifyFrnd_spr);
        zipcodeModify_EditText = (EditText) findViewById(R.id.zipcode_ModifyFrnd_Text);
        phnModify_EditText = (EditText) findViewById(R.id.phn_ModifyFrnd_Text);
        countryModifyFrnd_EditText = (EditText) findViewById(R.id.country_ModifyFrnd_Text);


        // The friend list is fetched only after this task finishes, because filling the form looks
        // up the friend's state and city in the shipping lists.
        new DownloadJSON1().execute();
        Button update_ModifyFrnd_Btn = (Button) findViewById(R.id.update_ModifyFrnd_Btn);

        update_ModifyFrnd_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFriendDetailsServiceCall();
            }
        });

        Button cancel_ModifyFrnd_Btn = (Button) findViewById(R.id.cancel_ModifyFrnd__Btn);

        cancel_ModifyFrnd_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spinners and the stored nickname are left as they are, so a later update still
                // carries the old state, city and nickname.
                nameModify_EditText.setText("");
                addressModify_EditText.setText("");
                zipcodeModify_EditText.setText("");
                phnModify_EditText.setText("");
                countryModifyFrnd_EditText.setText("");
            }
        });

    }

    /**
     * Fills the form from one element of world. The guard skips an empty list or a negative
     * position, for example when the friend list failed to load.
     */
    private void updateFriendsDetails(int position) {
        if (world.size() > 0 && position >= 0) {
            FriendsDetails selectedFrndDetails = world.get(position);
            // The spinner position is the friend's state's index in the same list that backs the
            // state adapter, so the two must come from the same ShippingDetails object.
            stateModifyFrnd_Spinner.setSelection(shipping.getStates().indexOf(selectedFrndDetails.getState()));
            nameModify_EditText.setText(selectedFrndDetails.getName());
            addressModify_EditText.setText(selectedFrndDetails.getAddress());
            citynameModifyFrnd_Spinner.setSelection(shipping.getCitylist().indexOf(selectedFrndDetails.getCity()));
            // The country field is always reset to this value, whatever the friend record holds.
            countryModifyFrnd_EditText.setText("India");
            phnModify_EditText.setText(selectedFrndDetails.getPhoneno());
            zipcodeModify_EditText.setText(selectedFrndDetails.getZipcode());
            nickName = selectedFrndDetails.getNickName();
        }
    }

    /**
     * Builds the update body from the login id in the preferences, the text fields, the spinner
     * selections and the stored nickname, then posts it off the main thread. If building the JSON
     * throws, nothing is sent and no message is shown.
     */
    private void changeFriendDetailsServiceCall() {
        JSONObject json = new JSONObject();
        try {
            json.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));
            json.put("name", nameModify_EditText.getText().toString());
            json.put("address", addressModify_EditText.getText().toString());
            json.put("city", selectedCity);
            json.put("state", selectedState);
            json.put("zipcode", zipcodeModify_EditText.getText().toString());
            json.put("phoneno", phnModify_EditText.getText().toString());
            json.put("nickname", nickName);
            json.put("country", countryModifyFrnd_EditText.getText().toString());

            // A raw thread is used because postRequest blocks; the response is handed back through
            // handler rather than touching views here.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    final String response = WebServices.postRequest(WebServices.CHANGE_FRIEND_DETAILS, json, ModifyFriendsDetailsActivity.this);
                    // Every outcome ends with the dialog dismissed and exactly one toast; a null
                    // or non-JSON response falls into the catch and is reported as not updated.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            try {
                                JSONObject jsonObj = new JSONObject(response);

                                // Success needs an exact string match:
                                // {"changefrienddetails":"Details Updated Successfully"} shows
                                // success, while any other value or a missing key shows failure.
                                if (jsonObj.has("changefrienddetails") && jsonObj.getString("changefrienddetails").equals("Details Updated Successfully")) {
                                    Toast.makeText(getApplicationContext(), "Details Updated Successfully", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Details Not Updated", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Details Not Updated", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            };
            thread.start();


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the friend list for the logged-in user in the background, then fills the form in
     * onPostExecute on the main thread.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {

            // Both lists are replaced before the request, so a failed request leaves them empty or
            // holding only the friends parsed before the error.
            world = new ArrayList<FriendsDetails>();
            worldlist = new ArrayList<String>();
            // This placeholder takes index 0 of worldlist, so for each friend its worldlist index
            // is one more than its index in world.
            worldlist.add("New Recipient");
            try {
                JSONObject json = new JSONObject();
                json.put("loginid", Utilities.loadPref(getApplicationContext(), "LoginId", ""));

                String response = WebServices.postRequest(WebServices.FRIENDS_LIST__URL, json, ModifyFriendsDetailsActivity.this);
                JSONObject jsonObj = new JSONObject(response);
                JSONArray friendsListResult = jsonObj.getJSONArray("FriendsListResult");
                // optString yields an empty string for any missing key, so a friend with no City
                // gets "" and its city lookup finds no match.
                for (int i = 0; i < friendsListResult.length(); i++) {
                    JSONObject crucialInfo = friendsListResult.getJSONObject(i);
                    FriendsDetails friendsDetails = new FriendsDetails(crucialInfo);
                    friendsDetails.setName(crucialInfo.optString("Name"));
                    friendsDetails.setRelation(crucialInfo.optString("Relation"));
                    friendsDetails.setState(crucialInfo.optString("State"));
                    friendsDetails.setPhoneno(crucialInfo.optString("Phoneno"));
                    friendsDetails.setAddress(crucialInfo.optString("Address"));
                    friendsDetails.setZipcode(crucialInfo.optString("Zipcode"));
                    friendsDetails.setCity(crucialInfo.optString("City"));
                    friendsDetails.setNickName(crucialInfo.optString("NickName"));

                    world.add(friendsDetails);
                    worldlist.add(crucialInfo.optString("Name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // Reads the friend position saved under this preference key as text and parses it as
            // an int, for example "2" selects the third element of world.
            int selectedfriendPosition = Integer.parseInt(Utilities.loadPref(getApplicationContext(), "selectedFriendInfromation", ""));
            updateFriendsDetails(selectedfriendPosition);

        }
    }

    /**
     * Runs three GET requests one after another. An exception in any of them skips the ones after
     * it, so shipping may be set while shipTimings or charges stay null.
     */
    class DownloadJSON1 extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                String shippingDetailsListgetResponse = WebServices.getRequest(WebServices.SHIPPING_DETAILS_LIST, ModifyFriendsDetailsActivity.this);
                JSONObject shippingDetailsListresponseObj = new JSONObject(shippingDetailsListgetResponse);
                // onPostExecute checks only this field, so the spinners are built whenever the
                // first request succeeded.
                shipping = new ShippingDetails(shippingDetailsListresponseObj);

                String shipTimingsServicegetResponse = WebServices.getRequest(WebServices.SHIPPING_TIMEINGS, ModifyFriendsDetailsActivity.this);
                JSONObject shipTimingsServiceresponseObj = new JSONObject(shipTimingsServicegetResponse);
                shipTimings = new ShipTimings(shipTimingsServiceresponseObj);

                String shippingChargesgetResponse = WebServices.getRequest(WebServices.SHIPPING_CHARGES, ModifyFriendsDetailsActivity.this);
                JSONObject shippingChargesresponseObj = new JSONObject(shippingChargesgetResponse);

                // optJSONArray returns null when the key is absent; the loop then throws, the
                // catch absorbs it, and charges stays empty.
                JSONArray shippingchargesArray = shippingChargesresponseObj.optJSONArray("shippingcharges");

                charges = new HashMap<String, String>();
                for (int i = 0; i < shippingchargesArray.length(); i++) {
                    charges.put(shippingchargesArray.getJSONObject(i).optString("cityname"), shippingchargesArray.getJSONObject(i).optString("shippingcharge"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Without the shipping data there are no cities and states to show the friend with
            if (shipping == null) {
                dialog.dismiss();
                return;
            }

            // The state list is used both as the adapter data and, in updateFriendsDetails, to
            // find the friend's state position, so the indices match.
            ArrayAdapter stateAdapter = new ArrayAdapter(ModifyFriendsDetailsActivity.this, android.R.layout.simple_spinner_item, shipping.getStates());
            stateModifyFrnd_Spinner.setAdapter(stateAdapter);
            stateModifyFrnd_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The value is read back from the spinner rather than from position, so it
                    // always matches the item actually shown.
                    selectedState = stateModifyFrnd_Spinner.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            ArrayAdapter cityAdapter = (new ArrayAdapter(ModifyFriendsDetailsActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, shipping.getCitylist()));
            citynameModifyFrnd_Spinner.setAdapter(cityAdapter);

            citynameModifyFrnd_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Changes made by setSelection in updateFriendsDetails also reach this
                    // listener, which is how a loaded friend's city becomes the value sent on
                    // update.
                    selectedCity = citynameModifyFrnd_Spinner.getSelectedItem().toString();


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The friend list is loaded once the shipping data is available
            new DownloadJSON().execute();
        }
    }


}
