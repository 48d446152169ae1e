/*
 * Contract for receiving a registration result as a JSONObject through one callback method.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import org.json.JSONObject;

public interface RegisterAsyncResponse {

	void registerAsyncResponse(JSONObject jsonObject);
}
