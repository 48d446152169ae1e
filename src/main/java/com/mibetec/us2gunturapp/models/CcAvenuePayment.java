/*
 * Holds the payment details read from a server JSON reply: an order id, the order amount and a
 * checksum value.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CcAvenuePayment {

    private String OrderID;
    private double OrderAmountinInr;
    private String Checksumvalue;

    public CcAvenuePayment(JSONObject jsonObject) {
        try {
            // OrderID and OrderAmountinInr are required, and a missing one stops reading at that
            // point. getDouble also accepts a numeric string. Checksumvalue is read with
            // optString, so its absence raises no error.
            OrderID=jsonObject.getString("OrderID");
            OrderAmountinInr=jsonObject.getDouble("OrderAmountinInr");
            Checksumvalue=jsonObject.optString("Checksumvalue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public double getOrderAmountinInr() {
        return OrderAmountinInr;
    }

    public void setOrderAmountinInr(double orderAmountinInr) {
        OrderAmountinInr = orderAmountinInr;
    }

    public String getOrderID() {
        return OrderID;

    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getChecksumvalue() {
        return Checksumvalue;
    }

    public void setChecksumvalue(String checksumvalue) {
        Checksumvalue = checksumvalue;
    }
}
