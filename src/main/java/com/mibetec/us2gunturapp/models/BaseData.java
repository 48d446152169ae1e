package com.mibetec.us2gunturapp.models;

/**
 * Name, id and image path shared by the home page's category and banner entries.
 */
public class BaseData {
    protected String name;
    protected String id;
    protected String imagepath;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }
}
