package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;

import com.mibetec.us2gunturapp.asyncResponse.LoginAsyncResponse;

import org.json.JSONObject;

/**
 * Posts the login details and hands the service's reply to the delegate.
 */
public class LoginAsync extends JsonPostAsync {

    public LoginAsyncResponse delegate = null;

    public LoginAsync(Context context, String url, JSONObject jsonObject) {
        super(context, url, jsonObject);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // The delegate hears of a failed request too, as a null reply.
        delegate.loginAsyncResponse(result);
    }
}
