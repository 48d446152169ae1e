/*
 * Contract for receiving a login result as a JSONObject through one method.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import org.json.JSONObject;

public interface LoginAsyncResponse {

	void loginAsyncResponse(JSONObject jsonObject);
}
