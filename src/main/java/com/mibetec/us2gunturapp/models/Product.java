/*
 * Parses a product from a JSON object that may use any of several key spellings, keeps an
 * in-memory selection flag, and defines the product's sort order. compareTo orders by priority
 * when either product has a positive one, and otherwise by numeric price in the direction held in
 * the static SORTBY. Category and subcategory IDs are static, so all products share them instead
 * of storing them per item.
 */
package com.mibetec.us2gunturapp.models;

import org.json.JSONObject;

public class Product implements Comparable {

    /**
     * These are the direction constants for SORTBY. SORTBY is static, so one setting governs every
     * comparison of every Product and must be set before a sort starts.
     */
    public  static  int DESCENDING = 1;
    public  static  int ASCENDING = 0;
    public static int SORTBY = ASCENDING;

    private String product_zoom_imagepath;
    private String Product_price;
    private String Product_id;
    private String subcat_name;
    /**
     * category_id and subcat_id are static, so every constructor call overwrites them, and they
     * hold the values from the last product built.
     */
    public static String category_id;
    public static String subcat_id;
    private String product_imagepath;
    private String Product_description;
    private String Product_name;
    int priority;

    /**
     * The constructor never sets this flag, so it starts false.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    /**
     * Each field accepts several key spellings, tried left to right. For price, "price" wins over
     * "Product_price", which wins over "product_price". optString returns an empty string when the
     * last fallback key is also absent, so these fields end up empty rather than null.
     */
    public Product(JSONObject object)
    {
           product_zoom_imagepath = object.has("product_zoom_imagepath") ? object.optString("product_zoom_imagepath") : object.optString("bigImage");
           Product_price = object.has("price") ? object.optString("price") :  object.has("Product_price") ? object.optString("Product_price") : object.optString("product_price");
           Product_id  =object.has("productid") ? object.optString("productid") : object.optString( object.has("Product_id") ? "Product_id" :  "product_id" ) ;
           subcat_id = object.has("subcat_id") ? object.optString("subcat_id") : object.optString("subcategory_id");
           subcat_name = object.optString("subcat_name");
           category_id = object.optString("category_id");
           product_imagepath = object.has("smallImage") ? object.optString("smallImage") : object.optString("product_imagepath");
           // An empty zoom path falls back to the small image path, which may itself be empty.
           if (product_zoom_imagepath == null || product_zoom_imagepath.length() == 0)
               product_zoom_imagepath = product_imagepath;
           Product_description = object.has("productdescription") ? object.optString("productdescription") : object.has("Product_description") ? object.optString("Product_description") : object.optString("product_description");
           Product_name = object.has("productname") ? object.optString("productname") : object.has("Product_name") ? object.optString("Product_name") : object.optString("product_name");
           // optInt gives 0 when priority is absent; two such products compare by price.
           priority = object.has("priority") ? object.optInt("priority") : object.has("priority") ? object.optInt("priority") : object.optInt("priority");
    }


    public String getProduct_zoom_imagepath() {
        return product_zoom_imagepath;
    }

    public void setProduct_zoom_imagepath(String product_zoom_imagepath) {
        this.product_zoom_imagepath = product_zoom_imagepath;
    }

    public String getProduct_price() {
        return Product_price;
    }

    public void setProduct_price(String Product_price) {
        this.Product_price = Product_price;
    }

    public String getProduct_id() {
        return Product_id;
    }

    public void setProduct_id(String Product_id) {
        this.Product_id = Product_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public void setSubcat_name(String subcat_name) {
        this.subcat_name = subcat_name;
    }

    public static String getCategory_id() {
        return category_id;
    }

    public static void setCategory_id(String category_id) {
        Product.category_id = category_id;
    }

    public static String getSubcat_id() {
        return subcat_id;
    }

    public static void setSubcat_id(String subcat_id) {
        Product.subcat_id = subcat_id;
    }

    public String getProduct_imagepath() {
        return product_imagepath;
    }

    public void setProduct_imagepath(String product_imagepath) {
        this.product_imagepath = product_imagepath;
    }

    public String getProduct_description() {
        return Product_description;
    }

    public void setProduct_description(String Product_description) {
        this.Product_description = Product_description;
    }

    public String getProduct_name() {
        return Product_name;
    }

    public void setProduct_name(String Product_name) {
        this.Product_name = Product_name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The argument must be a Product, or the cast throws ClassCastException. Price decides the
     * order only when both priorities are 0.
     */
    @Override
    public int compareTo(Object o) {

        // A positive priority on either product compares by difference. For example, 3 against 5
        // gives -2, so this product sorts first; a product without priority (0) sorts before one
        // with a priority.
        if(priority > 0 || ((Product)o).getPriority() > 0){
            return priority - ((Product)o).getPriority();
        } else {
            // In ascending order this returns 1 when this price is above the other's, so cheaper
            // products come first. Equal prices return 0.
            if(SORTBY == Product.ASCENDING) {
                String priceOne = ((Product) o).getProduct_price();
                String priceTwo = this.getProduct_price();
                double priceOneDouble = 0.0, priceTwoDouble = 0.0;

                try {
                    // If either price is not a number, the pair counts as equal and the method
                    // returns 0 instead of failing the sort; for example, "N/A" against "12.5"
                    // gives 0.
                    priceOneDouble = Double.parseDouble(priceOne);
                    priceTwoDouble = Double.parseDouble(priceTwo);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }

                return Double.compare(priceTwoDouble, priceOneDouble);
            } else {
                // In descending order the arguments are swapped: a price of 20 here against 10 in
                // the other gives Double.compare(10, 20) = -1, so the dearer product comes first.
                String priceOne = ((Product) o).getProduct_price();
                String priceTwo = this.getProduct_price();
                double priceOneDouble = 0.0, priceTwoDouble = 0.0;

                try {
                    priceOneDouble = Double.parseDouble(priceOne);
                    priceTwoDouble = Double.parseDouble(priceTwo);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }

                return Double.compare(priceOneDouble, priceTwoDouble);
            }
        }
    }

}
