/*
 * A plain holder of one reminder's five string values. They are read and written only through
 * getters and setters that do no checks or conversion. The occasion date is therefore kept in
 * whatever string form the caller sets.
 */
package com.mibetec.us2gunturapp.models;

/**
 * A reminder as the update screen edits it; every value starts null until set.
 */
public class ModifyRemainder {
    private String occasion;
    private String message;
    private String remainderid;
    private String name;
    private String occasion_date;

    public String getOccasion() {
        return occasion;
    }

    public void setOccasion(String occasion) {
        this.occasion = occasion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRemainderid() {
        return remainderid;
    }

    public void setRemainderid(String remainderid) {
        this.remainderid = remainderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccasion_date() {
        return occasion_date;
    }

    public void setOccasion_date(String occasion_date) {
        this.occasion_date = occasion_date;
    }
}
