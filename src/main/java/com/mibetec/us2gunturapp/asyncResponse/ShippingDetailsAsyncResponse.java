/*
 * Contract for receiving one ShippingDetails object through a single callback method.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import com.mibetec.us2gunturapp.models.ShippingDetails;

public interface ShippingDetailsAsyncResponse {

	void shippingDetailsAsyncResponse(ShippingDetails shippingDetails);


}
