/*
 * Plain holder with the same four fields as MyPhotos: recipient name, delivery date, order id and
 * photo path. It has no JSON constructor, so values arrive only through its setters.
 */
package com.mibetec.us2gunturapp.models;

public class My_PhotoService {
    private String receipientname;
    private String deliverydate;
    private String orderid;
    private String photopath;

    /**
     * All fields start null until their setters are called.
     */
    public My_PhotoService(){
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
