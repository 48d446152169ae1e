/*
 * Holds one sub-category's id, parent category id, name and image path, read with getString in
 * that order. A JSONException is logged and swallowed, so construction always yields an object.
 * Only getters follow.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory {
    private String subCategoryId;
    private String categoryId;
    private String name;
    private String imagePath;

    /**
     * The first missing key leaves that field and the ones after it unset.
     */
    public SubCategory(JSONObject jsonObject) {
        try {
            subCategoryId = jsonObject.getString("subcat_id");
            categoryId = jsonObject.getString("category_id");
            name = jsonObject.getString("subcat_name");
            imagePath = jsonObject.getString("subcat_imagepath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
