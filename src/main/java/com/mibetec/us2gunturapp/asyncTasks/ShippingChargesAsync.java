/*
 * Downloads a shipping-charge table in the background and turns its shippingcharges array into a
 * map from city name to charge text. onPostExecute passes the map to the delegate, and no progress
 * dialog is shown. The delegate is called whenever a response string arrived, so it can receive a
 * null or partly filled map when the JSON is malformed.
 */
package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mibetec.us2gunturapp.asyncResponse.ShippingChargesAsyncResponse;
import com.mibetec.us2gunturapp.models.WebServices;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingChargesAsync extends AsyncTask<Void, Void, HashMap<String, String>> {

    Context mContext;
    String url;
    JSONObject jsonObject;

    private String response;
    public ShippingChargesAsyncResponse delegate = null;

    public ShippingChargesAsync(Context context, String url) {
        mContext = context;
        this.url = url;
    }

    private HashMap<String, String> shippingCharges;

    @Override
    protected HashMap<String, String> doInBackground(Void... param) {

        try {

            response = WebServices.getRequest(url, mContext);
            if (response == null) {
                return null;
            }
            jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("shippingcharges"); //JSONArray

            shippingCharges = new HashMap<String, String>();
            for (int i = 0; i < array.length(); i++) {
                // optString gives an empty string for a missing key. A repeated city name
                // overwrites the earlier entry, so two rows for one city keep only the last
                // charge.
                shippingCharges.put(array.getJSONObject(i).optString("cityname"), array.getJSONObject(i).optString("shippingcharge"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shippingCharges;
    }


    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        super.onPostExecute(result);
        // This tests response, not result. A null response skips the delegate, but a parse failure
        // still delivers null if getJSONArray threw, or a partial map if a row failed mid-loop.
        if (response != null) {
            delegate.shippingChargesAsyncResponse(result);
        }

    }

}
