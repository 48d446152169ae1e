package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;

import com.mibetec.us2gunturapp.asyncResponse.RegisterAsyncResponse;

import org.json.JSONObject;

/**
 * Posts a new user's details and hands the service's reply to the delegate.
 */
public class RegistrationAsync extends JsonPostAsync {

    public RegisterAsyncResponse delegate = null;

    public RegistrationAsync(Context context, String url, JSONObject jsonObject) {
        super(context, url, jsonObject);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // The delegate hears of a failed request too, as a null reply.
        delegate.registerAsyncResponse(result);
    }
}
