/*
 * Fills the inherited imagepath, name and id from a category JSON object; a missing key stops
 * parsing and leaves that field and later ones unchanged.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SeasonsSpecial extends BaseData {

    public SeasonsSpecial(JSONObject jsonObject) {
        try {
            imagepath = jsonObject.getString("imagepath");
            name = jsonObject.getString("categoryname");
            id = jsonObject.getString("category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
