/*
 * Holds one reminder entry parsed from a JSON object: message, ID, name, occasion and occasion
 * date, each kept as a string with a getter and setter.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RemainderService {
    private String Message;
    private String Remainderid;
    private String Name;
    private String Occation;
    private String occationDate;

    /**
     * Fields are read with getString in order, and getString throws JSONException on a missing
     * key. The catch only logs it, so that field and those after it stay null; for example, no
     * "occasion" key leaves Occation and occationDate null.
     */
    public RemainderService(JSONObject object)
    {
        try {
            Message = object.getString("message");
            Remainderid = object.getString("remainderid");
            Name = object.getString("name");
            Occation = object.getString("occasion");
            occationDate = object.getString("occasion_date");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getRemainderid() {
        return Remainderid;
    }

    public void setRemainderid(String remainderid) {
        this.Remainderid = remainderid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getOccation() {
        return Occation;
    }

    public void setOccation(String occation) {
        this.Occation = occation;
    }

    public String getOccationDate() {
        return occationDate;
    }

    public void setOccationDate(String occationDate) {
        this.occationDate = occationDate;
    }
}
