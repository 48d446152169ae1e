/*
 * Loads shipping timings from the URL off the UI thread, parses the body into a ShipTimings object
 * and passes it to the delegate on the UI thread. The delegate is invoked only for a non-null
 * result, so a missing response or invalid JSON ends without any callback.
 */
package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mibetec.us2gunturapp.asyncResponse.ShippingTimingAsyncResponse;
import com.mibetec.us2gunturapp.models.WebServices;
import com.mibetec.us2gunturapp.models.ShipTimings;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingTimingAsync extends AsyncTask<Void, Void, ShipTimings> {

    Context mContext;
    String url;
    JSONObject jsonObject;

    private String response;
    public ShippingTimingAsyncResponse delegate = null;


    public ShippingTimingAsync(Context context, String url) {
        mContext = context;
        this.url = url;
    }

    private ShipTimings shipTimings;

    @Override
    protected ShipTimings doInBackground(Void... param) {

        response = WebServices.getRequest(url, mContext);
        // With no response, parsing is skipped and shipTimings stays null.
        if (response != null) {
            try {
                shipTimings = new ShipTimings(new JSONObject(response));

            } catch (JSONException e) {
                // Malformed JSON is only logged, so shipTimings remains null and onPostExecute
                // skips the delegate.
                e.printStackTrace();
            }
        }
        return shipTimings;
    }


    @Override
    protected void onPostExecute(ShipTimings result) {
        super.onPostExecute(result);

        if (result != null) {
            delegate.shippingTimingAsyncResponse(result);
        }

    }
}
