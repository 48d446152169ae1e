/*
 * Holds an occasion's id and name, read from the JSON keys ocassionId and ocassionName. Its string
 * form is the name.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Occasion {

    private String ocassionId;

    private String ocassionName;

    public Occasion(JSONObject jsonObject) {
        try {
            ocassionId = jsonObject.getString("ocassionId");
            ocassionName = jsonObject.getString("ocassionName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getOcassionId() {
        return ocassionId;
    }

    public void setOcassionId(String ocassionId) {
        this.ocassionId = ocassionId;
    }

    public String getOcassionName() {
        return ocassionName;
    }

    public void setOcassionName(String ocassionName) {
        this.ocassionName = ocassionName;
    }

    /**
     * Gives the name, so a list or text display of this object shows it. The result is null when
     * the name key was missing.
     */
    @Override
    public String toString() {
        return ocassionName;
    }
}
