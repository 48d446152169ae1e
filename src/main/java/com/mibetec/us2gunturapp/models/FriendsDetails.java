/*
 * Holds one saved contact read from JSON. It carries name, relation, nickname and phone number,
 * plus a postal address split into street address, city, state and zip code.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDetails {

    /**
     * Phone number and zip code are kept as strings, so a string value with a leading zero keeps
     * it.
     */
    private String Name;
    private String Relation;
    private String State;
    private String Phoneno;
    private String NickName;
    private String Address;
    private String Zipcode;
    private String City;

    /**
     * All eight keys are read in order, and the first missing one stops reading, leaving it and
     * every later field null. For example, a reply without NickName leaves NickName, Address,
     * Zipcode and City null while Name through Phoneno are set.
     */
    public FriendsDetails(JSONObject jsonObject) {
        try {
            Name = jsonObject.getString("Name");
            Relation = jsonObject.getString("Relation");
            State = jsonObject.getString("State");
            Phoneno = jsonObject.getString("Phoneno");
            NickName = jsonObject.getString("NickName");
            Address = jsonObject.getString("Address");
            Zipcode = jsonObject.getString("Zipcode");
            City = jsonObject.getString("City");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPhoneno() {
        return Phoneno;
    }

    public void setPhoneno(String phoneno) {
        Phoneno = phoneno;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public void setZipcode(String zipcode) {
        Zipcode = zipcode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }
}
