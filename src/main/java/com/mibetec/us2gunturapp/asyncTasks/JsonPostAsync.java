package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.mibetec.us2gunturapp.models.WebServices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSONObject to url off the UI thread and parses the reply. The result is null when the
 * request fails or the reply is not a JSON object; each subclass hands it to its delegate.
 */
abstract class JsonPostAsync extends AsyncTask<Void, Void, JSONObject> {

    Context mContext;
    String url;
    JSONObject jsonObject;

    JsonPostAsync(Context context, String url, JSONObject jsonObject) {
        mContext = context;
        this.url = url;
        this.jsonObject = jsonObject;
    }

    @Override
    protected JSONObject doInBackground(Void... param) {
        return parse(WebServices.postRequest(url, jsonObject, mContext));
    }

    /**
     * The reply as a JSONObject, or null when there is none or it is not a JSON object.
     */
    static JSONObject parse(String response) {
        if (response != null) {
            try {
                return new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
