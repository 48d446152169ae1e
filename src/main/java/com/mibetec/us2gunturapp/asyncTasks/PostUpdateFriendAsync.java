package com.mibetec.us2gunturapp.asyncTasks;

import android.content.Context;

import com.mibetec.us2gunturapp.asyncResponse.UpdateFriendAsyncResponse;

import org.json.JSONObject;

/**
 * Posts a friend's details and hands the service's reply to the delegate.
 */
public class PostUpdateFriendAsync extends JsonPostAsync {

    public UpdateFriendAsyncResponse delegate = null;

    public PostUpdateFriendAsync(Context context, String url, JSONObject jsonObject) {
        super(context, url, jsonObject);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // The delegate hears of a failed request too, as a null reply.
        delegate.updateFriendAsyncResponse(result);
    }
}
