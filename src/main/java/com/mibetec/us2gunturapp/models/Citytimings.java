/*
 * Pairs a city name with its timings text read from JSON. The object is displayed and matched by
 * the city name.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Citytimings {

    private String citytimings;
    private String cityname;

    public Citytimings(JSONObject jsonObject){
        try {
            citytimings = jsonObject.getString("citytimings");
            cityname=jsonObject.getString("cityname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCitytimings() {
        return citytimings;
    }

    public void setCitytimings(String citytimings) {
        this.citytimings = citytimings;
    }

    /**
     * Gives the city name, so any string display of this object shows just the name.
     */
    @Override
    public String toString() {
        return cityname;
    }

    /**
     * A String argument counts as equal when it matches cityname; for example, a city named "A"
     * equals "A". Any other argument falls back to Object identity.
     */
    @Override
    public boolean equals(Object object) {
        if(object instanceof String){
            return object.equals(cityname);
        }
        return super.equals(object);
    }


}
