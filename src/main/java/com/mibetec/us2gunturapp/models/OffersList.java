package com.mibetec.us2gunturapp.models;

import org.json.JSONObject;

/**
 * One offer of the offers page; a missing key gives an empty string.
 */
public class OffersList {
    private String title;
    private String description;

    public OffersList(JSONObject jsonObject) {
        title = jsonObject.optString("offer_title");
        description = jsonObject.optString("offer_description");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
