/*
 * Contract for receiving an offer result as a JSONObject through one method.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import org.json.JSONObject;

public interface OfferResponce {

	void offerResponce(JSONObject object);
}
