/*
 * Contract for receiving one ShipTimings object through a single callback method.
 */
package com.mibetec.us2gunturapp.asyncResponse;

import com.mibetec.us2gunturapp.models.ShipTimings;

public interface ShippingTimingAsyncResponse {

	void shippingTimingAsyncResponse(ShipTimings shipTimings);

}
