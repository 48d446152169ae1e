/*
 * Contract for receiving a friend-list result as a JSONObject through one callback.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import org.json.JSONObject;

public interface FriendlistAsyncResponce {

	void friendlistAsyncResponce(JSONObject jsonObject);
}
