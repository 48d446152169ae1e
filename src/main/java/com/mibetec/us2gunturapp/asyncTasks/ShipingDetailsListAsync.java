/*
 * Fetches shipping details from the given URL on a background thread and gives the parsed
 * ShippingDetails to the delegate on the UI thread. onPreExecute shows a loading dialog,
 * doInBackground makes the request and parses it, and onPostExecute notifies the delegate, then
 * dismisses the dialog. The caller must assign delegate before execute, because it is called
 * whenever parsing yields an object.
 */
package com.mibetec.us2gunturapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mibetec.us2gunturapp.asyncResponse.ShippingDetailsAsyncResponse;
import com.mibetec.us2gunturapp.models.WebServices;
import com.mibetec.us2gunturapp.models.ShippingDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipingDetailsListAsync extends AsyncTask<ShippingDetails, Void, ShippingDetails> {

    Context mContext;
    String url;

    private ProgressDialog dialog;
    public ShippingDetailsAsyncResponse delegate = null;


    public ShipingDetailsListAsync(Context context, String url) {
        mContext = context;
        this.url = url;
    }

    String response = "";
    ShippingDetails data = null;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built and shown on the UI thread before the request starts, and kept up until
        // onPostExecute has run the delegate.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Loading...");
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    protected ShippingDetails doInBackground(ShippingDetails... param) {
        try {
            response = WebServices.getRequest(url, mContext);
            if (response == null) {
                return null;
            }
            data = new ShippingDetails(new JSONObject(response));

        } catch (JSONException e) {
            // A malformed body is only logged, and data stays null on a fresh task.
            e.printStackTrace();
        }

        // This stays null when there is no response or it is not valid JSON, which makes
        // onPostExecute skip the delegate.
        return data;
    }


    @Override
    protected void onPostExecute(ShippingDetails result) {
        super.onPostExecute(result);

        // The dialog is dismissed below whether or not the delegate runs.
        if (result != null) {
            delegate.shippingDetailsAsyncResponse(result);
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
