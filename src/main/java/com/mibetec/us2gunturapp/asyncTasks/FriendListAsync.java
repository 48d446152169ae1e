package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;

import com.mibetec.us2gunturapp.asyncResponse.FriendlistAsyncResponce;

import org.json.JSONObject;

/**
 * Posts the login id and hands the friend list reply to the delegate.
 */
public class FriendListAsync extends JsonPostAsync {

    public FriendlistAsyncResponce delegate = null;

    public FriendListAsync(Context context, String url, JSONObject jsonObject) {
        super(context, url, jsonObject);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // The delegate hears of a failed request too, as a null reply.
        delegate.friendlistAsyncResponce(result);
    }
}
