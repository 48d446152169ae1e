/*
 * Pairs a product with a quantity for the cart. It produces the item's JSON line for an order and
 * its price-times-quantity total.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItem {
    private Product product;
    /**
     * Starts at 1, so a newly added cart item counts once until setQuantity changes it.
     */
    private int quantity = 1;

    public CartItem() {
    }

    public CartItem(Product product) {
        this.product = product;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            // All three values are sent as strings, and the price goes out exactly as the product
            // holds it.
            jsonObject.put("quantity", String.valueOf(quantity));
            jsonObject.put("price", String.valueOf(product.getProduct_price()));
            jsonObject.put("productid", String.valueOf(product.getProduct_id()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Parses the price text and multiplies it by the quantity, so "250.50" with quantity 2 gives
     * 501.0. An unparsable or null price is caught and counts as 0.
     */
    public double getTotal() {
        double price = 0;
        try {

            price = Double.parseDouble(product.getProduct_price());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price * quantity;
    }
}
