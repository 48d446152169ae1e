/*
 * Holds one delivery photo record: recipient name, delivery date, order id and photo path. It is
 * either built from JSON or created empty and filled through the setters.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPhotos {
    private String receipientname;
    private String deliverydate;
    private String orderid;
    private String photopath;

    /**
     * Keys are read in order, so a missing key leaves it and every later field null; a reply
     * without orderid leaves both orderid and photopath null.
     */
    public MyPhotos(JSONObject jsonObject) {
        try {
            receipientname = jsonObject.getString("receipientname");
            deliverydate = jsonObject.getString("deliverydate");
            orderid = jsonObject.getString("orderid");
            photopath = jsonObject.getString("photopath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty record whose fields stay null until the setters fill them.
     */
    public MyPhotos() {

    }

    public String getReceipientname() {
        return receipientname;
    }

    public void setReceipientname(String receipientname) {
        this.receipientname = receipientname;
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

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }
}
