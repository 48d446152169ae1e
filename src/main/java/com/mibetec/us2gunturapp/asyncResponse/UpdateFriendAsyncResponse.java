/*
 * Contract for receiving a friend-update result as a JSONObject through one callback.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import org.json.JSONObject;

public interface UpdateFriendAsyncResponse {

	void updateFriendAsyncResponse(JSONObject jsonObject);
}
