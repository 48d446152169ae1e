/*
 * Reads a failed order's five values from its JSON object with getString, in a fixed order, and
 * exposes them through getters only.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One failed order of the history, kept as the raw JSON strings.
 */
public class OrderHistoryForFailure {
    private String orderid;
    private String status;
    private String deliverydate;
    private String orderamount;
    private String receipientname;

    public OrderHistoryForFailure(JSONObject object) {
        try {
            orderid = object.getString("orderid");
            status = object.getString("status");
            deliverydate = object.getString("deliverydate");
            orderamount = object.getString("orderamount");
            receipientname = object.getString("receipientname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOrderid() {
        return orderid;
    }

    public String getStatus() {
        return status;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getReceipientname() {
        return receipientname;
    }
}
