/*
 * Builds a gift-category tile from JSON, reading imagepath, categoryname and category_id into
 * fields inherited from BaseData. A missing key leaves it and every later field unset.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTimeGreatGifts extends BaseData {

    public AllTimeGreatGifts(JSONObject jsonObject) {
        try {
            imagepath = jsonObject.getString("imagepath");
            name = jsonObject.getString("categoryname");
            id = jsonObject.getString("category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
