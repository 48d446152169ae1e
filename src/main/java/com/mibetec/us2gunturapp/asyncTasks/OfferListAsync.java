/*
 * Runs WebServices.getRequest on url off the UI thread and parses the reply with
 * JsonPostAsync.parse. Unlike the posting tasks, a failed or unreadable reply is dropped, so the
 * delegate is never called with null. The delegate must be set before execute, because
 * onPostExecute calls it directly.
 */
package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mibetec.us2gunturapp.asyncResponse.OfferResponce;
import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONObject;

/**
 * Fetches the offers page from url off the UI thread.
 */
public class OfferListAsync extends AsyncTask<Void, Void, JSONObject> {

    Context mContext;
    String url;
    public OfferResponce delegate = null;

    public OfferListAsync(Context context, String url) {
        mContext = context;
        this.url = url;
    }

    @Override
    protected JSONObject doInBackground(Void... param) {
        return JsonPostAsync.parse(WebServices.getRequest(url, mContext));
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Only a parsed reply reaches the delegate.
        if (result != null) {
            delegate.offerResponce(result);
        }
    }
}
