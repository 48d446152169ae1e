/*
 * Parses five lookup lists, namely cities, states, occasions, reminder occasions and relations,
 * from one JSON object. The constructor fills them in a fixed order. Each getter returns the
 * stored list itself, so a caller that edits it changes this object.
 */
package com.mibetec.us2gunturapp.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingDetails {

    /**
     * Every list starts empty, so after a failed parse the getters return empty lists, not null.
     */
    private ArrayList<String> citylist = new ArrayList<>();
    private ArrayList<Occasion> occasionlist = new ArrayList<>();
    private ArrayList<String> relationsList= new ArrayList<>();
    private ArrayList<String> states= new ArrayList<>();
    private ArrayList<String> remainderoccasionslist= new ArrayList<>();


    public ShippingDetails(JSONObject jsonObject) {
        // One try block covers all five arrays in the order citylist, states, occasionlist,
        // remainderoccasionslist, relationsList. getJSONArray throws on a missing key, so a
        // missing "occasionlist" keeps the cities and states but leaves the last three lists
        // empty.
        try {
            JSONArray jsonArray = (jsonObject.getJSONArray("citylist"));

            for (int i = 0; i < jsonArray.length(); i++)
                citylist.add(jsonArray.getString(i));
            jsonArray = jsonObject.getJSONArray("states");
            for (int i = 0; i < jsonArray.length(); i++)
                states.add(jsonArray.getString(i));
            // Occasion entries must be JSON objects, and each is wrapped as an Occasion; the other
            // four lists take plain strings.
            jsonArray = jsonObject.getJSONArray("occasionlist");
            for (int i = 0; i < jsonArray.length(); i++)
                occasionlist.add(new Occasion(jsonArray.getJSONObject(i)));

            jsonArray = jsonObject.getJSONArray("remainderoccasionslist");
            for (int i = 0; i < jsonArray.length(); i++)
                remainderoccasionslist.add(jsonArray.getString(i));


            jsonArray = jsonObject.getJSONArray("relationsList");
            for (int i = 0; i < jsonArray.length(); i++)
                relationsList.add(jsonArray.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<String> getCitylist() {
        return citylist;
    }

    public void setCitylist(ArrayList<String> citylist) {
        this.citylist = citylist;
    }

    public ArrayList<Occasion> getOccasionlist() {
        return occasionlist;
    }

    public void setOccasionlist(ArrayList<Occasion> occasionlist) {
        this.occasionlist = occasionlist;
    }

    public ArrayList<String> getRelationsList() {
        return relationsList;
    }

    public void setRelationsList(ArrayList<String> relationsList) {
        this.relationsList = relationsList;
    }

    public ArrayList<String> getStates() {
        return states;
    }

    public void setStates(ArrayList<String> states) {
        this.states = states;
    }

    public ArrayList<String> getRemainderoccasionslist() {
        return remainderoccasionslist;
    }

    public void setRemainderoccasionslist(ArrayList<String> remainderoccasionslist) {
        this.remainderoccasionslist = remainderoccasionslist;
    }
}
