/*
 * Builds one order-history record from a JSON object by copying eight string fields under fixed
 * key names, then exposes each field through a getter and setter. The constructor is the only
 * place in the class that reads JSON.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory {
    /**
     * Amounts are kept as the strings the server sent, and no number parsing happens here.
     */
    private String INRorderamount ;
    private String orderstatus ;
    private String photostatus ;
    private String orderdate ;
    private String deliverydate ;
    private String orderid ;
    private String orderamount ;
    private String recepientname ;

    /**
     * Keys are read in the order below with getString, which throws JSONException when a key is
     * missing. The catch only logs it, so fields read before the failing key keep their values,
     * while that field and all later ones stay null. For example, a missing "photostatus" leaves
     * photostatus and everything from orderdate through recepientname null.
     */
    public OrderHistory(JSONObject object) {
        try {
            INRorderamount = object.getString("INRorderamount");
            orderstatus = object.getString("orderstatus");
            photostatus = object.getString("photostatus");
            orderdate = object.getString("orderdate");
            deliverydate = object.getString("deliverydate");
            orderid = object.getString("orderid");
            orderamount = object.getString("orderamount");
            recepientname = object.getString("recepientname");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getINRorderamount() {
        return INRorderamount;
    }

    public void setINRorderamount(String INRorderamount) {
        this.INRorderamount = INRorderamount;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getPhotostatus() {
        return photostatus;
    }

    public void setPhotostatus(String photostatus) {
        this.photostatus = photostatus;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getDeliverydate() {
        return deliverydate;
    }

    public void setDeliverydate(String deliverydate) {
        this.deliverydate = deliverydate;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public String getRecepientname() {
        return recepientname;
    }

    public void setRecepientname(String recepientname) {
        this.recepientname = recepientname;
    }
}
