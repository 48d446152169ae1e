/*
 * Builds a category from the JSON keys category_name, category_id and image_path into inherited
 * BaseData fields. A missing key leaves it and every later field unset.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Allcategories extends BaseData {

    public Allcategories(JSONObject jsonObject) {
        try {
            name = jsonObject.getString("category_name");
            id = jsonObject.getString("category_id");
            imagepath = jsonObject.getString("image_path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
