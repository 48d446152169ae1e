/*
 * Copies ten of the user's profile values out of a JSON object when it is built, and offers
 * getters only, so an instance does not change afterwards. Each value goes through optString, so
 * no exception escapes the constructor and no field is left null.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONObject;

/**
 * The user's personal details; a missing key gives an empty string.
 */
public class PersonalInformation {
    private String name;
    private String address;
    private String bdate;
    private String city;
    private String state;
    private String country;
    private String designation;
    private String industry;
    private String zip_code;
    private String phoneno;

    /**
     * An empty string can come from a missing key or from an empty value; callers cannot tell
     * which.
     */
    public PersonalInformation(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        address = jsonObject.optString("address");
        bdate = jsonObject.optString("bdate");
        city = jsonObject.optString("city");
        state = jsonObject.optString("state");
        country = jsonObject.optString("country");
        designation = jsonObject.optString("designation");
        industry = jsonObject.optString("industry");
        zip_code = jsonObject.optString("zip_code");
        phoneno = jsonObject.optString("phoneno");
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBdate() {
        return bdate;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getDesignation() {
        return designation;
    }

    public String getIndustry() {
        return industry;
    }

    public String getZip_code() {
        return zip_code;
    }

    public String getPhoneno() {
        return phoneno;
    }
}
