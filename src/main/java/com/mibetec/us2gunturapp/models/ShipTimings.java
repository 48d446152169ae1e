/*
 * Parses shipping timing data from a two-element JSON array. Element 1 maps time codes to
 * time-range text, and element 0 holds per-city timings, each turned into a Citytimings object.
 * Both collections start empty and only the constructor fills them.
 */
package com.mibetec.us2gunturapp.models;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipTimings {
    private ArrayList<Citytimings> citytimingslist = new ArrayList<>();
    private HashMap<String, String> timeRagesMap = new HashMap<>();

    public ShipTimings(JSONObject jsonObject) {

        JSONArray jsonArray = jsonObject.optJSONArray("ShipCityTimingsList");
        // Any array length other than exactly two leaves both collections empty.
        if (jsonArray.length() != 2)
            return;
        try {
            JSONObject timeRangesObject = jsonArray.getJSONObject(1);
            JSONArray timeRangesArray = timeRangesObject.optJSONArray("timerangeslist");

            // A bad entry is logged and skipped without stopping the loop. A repeated timecode
            // overwrites the earlier range, so two "A" entries keep the second.
            for (int i = 0; i < timeRangesArray.length(); i++) {
                try {
                    JSONObject oneObject = timeRangesArray.getJSONObject(i);
                    timeRagesMap.put(oneObject.optString("timecode"), oneObject.optString("timerange"));
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
            // City timings are read after the time ranges. If element 1 is not a JSON object, the
            // outer catch ends parsing before any city is read, while an error in a single city
            // entry skips only that entry.
            JSONObject cityTimingsObject = jsonArray.getJSONObject(0);
            JSONArray cityTimingsArray = cityTimingsObject.optJSONArray("citytimingslist");
            for (int i = 0; i < cityTimingsArray.length(); i++) {
                try {
                    JSONObject oneObject = cityTimingsArray.getJSONObject(i);
                    citytimingslist.add(new Citytimings(oneObject));
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public ArrayList<Citytimings> getCitytimingslist() {
        return citytimingslist;
    }

    public void setCitytimingslist(ArrayList<Citytimings> citytimingslist) {
        this.citytimingslist = citytimingslist;
    }

    public HashMap<String, String> getTimeRagesMap() {
        return timeRagesMap;
    }

    public void setTimeRagesMap(HashMap<String, String> timeRagesMap) {
        this.timeRagesMap = timeRagesMap;
    }

}
