/*
 * Builds a home-page product tile from JSON, mapping product_name, product_zoom_image and
 * category_id into inherited BaseData fields. A missing key leaves it and every later field unset.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends BaseData {

    public HomePage(JSONObject jsonObject) {
        try {
            name = jsonObject.getString("product_name");
            imagepath = jsonObject.getString("product_zoom_image");
            id = jsonObject.getString("category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
