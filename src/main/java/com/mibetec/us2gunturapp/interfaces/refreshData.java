package com.mibetec.us2gunturapp.interfaces;

public interface refreshData {
    /**
     * Callback carrying a product's title and description along with its list position.
     */
    public void callsetData(String prod_title, String prod_description, int position);
}
