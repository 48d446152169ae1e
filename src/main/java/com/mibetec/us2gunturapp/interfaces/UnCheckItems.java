/*
 * Callback that receives a product list whose items should be unchecked.
 */
package com.mibetec.us2gunturapp.interfaces;

import com.mibetec.us2gunturapp.models.Product;

import java.util.ArrayList;

public interface UnCheckItems {

    public void uncheckItems(ArrayList<Product> productList);
}
