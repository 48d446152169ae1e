/*
 * Contract for receiving user details as a JSONObject through one callback method.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import org.json.JSONObject;

public interface UserDetailsAsyncResponse {

	void userDetailsAsyncResponse(JSONObject jsonObject);
}
