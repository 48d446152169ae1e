/*
 * Holds one credit note read from JSON: its balance amount, validity date, note id and login id.
 * All four are kept as strings exactly as received.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditNote {
    /**
     * The fields are package-private, so other classes in this package can read them directly as
     * well as through the getters.
     */
    String balanceamount;
    String validitydate;
    String creditnoteid;
    String loginid;

    /**
     * Keys are read in order, and the first missing one stops reading. For example, a reply
     * without validitydate leaves validitydate, creditnoteid and loginid null while balanceamount
     * is set.
     */
    public CreditNote(JSONObject jsonObject) {
        try {
            balanceamount = jsonObject.getString("balanceamount");
            validitydate = jsonObject.getString("validitydate");
            creditnoteid = jsonObject.getString("creditnoteid");
            loginid = jsonObject.getString("loginid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBalanceamount() {
        return balanceamount;
    }

    public void setBalanceamount(String balanceamount) {
        this.balanceamount = balanceamount;
    }

    public String getValiditydate() {
        return validitydate;
    }

    public void setValiditydate(String validitydate) {
        this.validitydate = validitydate;
    }

    public String getCreditnoteid() {
        return creditnoteid;
    }

    public void setCreditnoteid(String creditnoteid) {
        this.creditnoteid = creditnoteid;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }
}
