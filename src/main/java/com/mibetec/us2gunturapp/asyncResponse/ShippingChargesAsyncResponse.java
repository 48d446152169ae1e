/*
 * Contract for receiving shipping charges as a map of string keys to values.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import java.util.HashMap;

public interface ShippingChargesAsyncResponse {

	void shippingChargesAsyncResponse(HashMap<String, String> shippingCharges);


}
