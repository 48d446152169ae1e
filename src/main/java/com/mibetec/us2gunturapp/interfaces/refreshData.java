package com.mibetec.us2gunturapp.interfaces;

public interface refreshData {
    /**
     * Callback carrying the entry picked in a selection popup, the popup's type key and the
     * row's tag (its list position, or the occasion id).
     */
    public void callsetData(String selected, String type, int tag);
}
