/*
 * Collects an order's recipient and delivery details through setters and turns them, together with
 * the shared cart, into a JSON request body. toJson reads the cart from DataStore and stamps
 * today's date. It recomputes total as the item totals plus the shipping and time-based charges,
 * so total reflects only the last toJson call. shipCharge must hold a number and timeBasedCharge
 * must be non-null before toJson is called.
 */
package com.mibetec.us2gunturapp.models;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {
    /**
     * Both charges are kept as text and parsed only inside toJson.
     */
    private String shipCharge;
    private String shipTimings;
    private String recipientName;
    private String ipAddress;
    private String recipientPhoneNo;
    private String recipientZipCode;
    private String Message1;
    private String recipientCity;
    private String deliverDate;
    private String Photo;
    private String Message2;
    private String Relation;
    private String timeBasedCharge;
    private String recipientState;
    private String orderdate;
    private String recipientCountry;
    private String recipientAddress;
    private String loginId;
    private String ocassionId;
    /**
     * Overwritten by toJson, so any value set earlier is replaced when the order is serialized.
     */
    private double total;
    private String occationDate;
    /**
     * Package-private; toJson neither reads nor writes it.
     */
    double totalUsd;
    /**
     * Sent unchanged under discountamount; toJson does not subtract it from total.
     */
    private double discountamount;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The charge is parsed as a float and cast to int, which drops the fraction, so
            // "49.75" is sent as "49". A null or non-numeric value throws out of toJson, because
            // only JSONException is caught here.
            jsonObject.put("ship_charge", String.valueOf((int)Float.parseFloat(shipCharge)));
            jsonObject.put("ship_timings", shipTimings);
            jsonObject.put("recipientname", recipientName);
            jsonObject.put("ipaddress", ipAddress);
            jsonObject.put("recipientphoneno", recipientPhoneNo);
            jsonObject.put("recipientzipcode", recipientZipCode);
            jsonObject.put("message1", Message1);
            jsonObject.put("recipientcity", recipientCity);
            jsonObject.put("deliver_date", deliverDate);
            jsonObject.put("photo", Photo);
            jsonObject.put("message2", Message2);
            jsonObject.put("relation", Relation);
            jsonObject.put("timebasedcharge", timeBasedCharge);
            jsonObject.put("recipientstate", recipientState);
            jsonObject.put("recipientcity", recipientCity);
            jsonObject.put("recipientcountry", recipientCountry);
            jsonObject.put("recipientaddress", recipientAddress);
            jsonObject.put("loginid", loginId);
            jsonObject.put("ocassionid", ocassionId);
            jsonObject.put("ocassiondates", occationDate);

            // The orderdate field is not used. The key always gets the device's current date in
            // its default time zone, as eight digits: year, then month, then day.
            String pattern = "yyyyMMdd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

            String date = simpleDateFormat.format(new Date());
            jsonObject.put("orderdate", date);

            jsonObject.put("ipaddress", ipAddress);

            JSONArray jsonArray = new JSONArray();
            // Reset first so that repeated toJson calls do not count the cart twice.
            total = 0;
            // Each cart line becomes one entry in orderproducts and adds its price times quantity
            // to total.
            for (CartItem item : DataStore.getInstance().getCartList()) {
                jsonArray.put(item.toJson());
                total += item.getTotal();
            }

            // The shipping charge is added before the time charge is parsed, so an unparsable time
            // charge is skipped while shipping stays in total. A null time charge throws
            // NullPointerException, which is not caught. Example: items of 500 and 2 × 150,
            // shipping 50 and time charge 100 give 800 + 50 + 100 = 950.0.
            try {
                double charge = Double.parseDouble(shipCharge);
                total += charge;
                double timeCharge = Double.parseDouble(timeBasedCharge);

                total += timeCharge;

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            jsonObject.put("orderproducts", jsonArray);
            // Sent as the double's string form, e.g. "950.0", not as fixed two-decimal text.
            jsonObject.put("amount", String.valueOf(total));
            jsonObject.put("discountamount",String.valueOf(discountamount));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getShipCharge() {
        return shipCharge;
    }

    public void setShipCharge(String shipCharge) {
        this.shipCharge = shipCharge;
    }

    public String getShipTimings() {
        return shipTimings;
    }

    public void setShipTimings(String shipTimings) {
        this.shipTimings = shipTimings;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getRecipientPhoneNo() {
        return recipientPhoneNo;
    }

    public void setRecipientPhoneNo(String recipientPhoneNo) {
        this.recipientPhoneNo = recipientPhoneNo;
    }

    public String getRecipientZipCode() {
        return recipientZipCode;
    }

    public void setRecipientZipCode(String recipientZipCode) {
        this.recipientZipCode = recipientZipCode;
    }

    public String getMessage1() {
        return Message1;
    }

    public void setMessage1(String message1) {
        Message1 = message1;
    }

    public String getRecipientCity() {
        return recipientCity;
    }

    public void setRecipientCity(String recipientCity) {
        this.recipientCity = recipientCity;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getMessage2() {
        return Message2;
    }

    public void setMessage2(String message2) {
        Message2 = message2;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }

    public String getTimeBasedCharge() {
        return timeBasedCharge;
    }

    public void setTimeBasedCharge(String timeBasedCharge) {
        this.timeBasedCharge = timeBasedCharge;
    }

    public String getRecipientState() {
        return recipientState;
    }

    public void setRecipientState(String recipientState) {
        this.recipientState = recipientState;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getRecipientCountry() {
        return recipientCountry;
    }

    public void setRecipientCountry(String recipientCountry) {
        this.recipientCountry = recipientCountry;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getOcassionId() {
        return ocassionId;
    }

    public void setOcassionId(String ocassionId) {
        this.ocassionId = ocassionId;
    }

    /**
     * Holds the value computed by the last toJson call until setTotal changes it.
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getOccationDate() {
        return occationDate;
    }

    public void setOccationDate(String occationDate) {
        this.occationDate = occationDate;
    }

    public double getTotalUsd() {
        return totalUsd;
    }

    public void setTotalUsd(double totalUsd) {
        this.totalUsd = totalUsd;
    }

    public double getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(double discountamount) {
        this.discountamount = discountamount;
    }
}
