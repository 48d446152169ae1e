/*
 * Process-wide holder for state shared between screens: the cart, the selected product and its
 * index, a second selected product, an order and a product list. getInstance creates the single
 * instance on first use. The cart is keyed by product id, so a product appears in it at most once.
 * Order.toJson reads the cart from here, so the cart must be filled before an order is serialized.
 */
package com.mibetec.us2gunturapp.models;

import java.util.ArrayList;
import java.util.List;

public class DataStore {
    private static DataStore instance;
    private int productIndex;
    private Product selectedProduct;
    private Product seleOrderProdu;
    private ArrayList<CartItem> cartList = new ArrayList<>();
    private Order order;
    private List<Product> products;

    private DataStore() {
    }

    public static DataStore getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public int getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(int productIndex) {
        this.productIndex = productIndex;
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(Product product) {
        this.selectedProduct = product;
    }

    public Product getSeleOrderProdu() {
        return seleOrderProdu;
    }

    public void setSeleOrderProdu(Product seleOrderProdu) {
        this.seleOrderProdu = seleOrderProdu;
    }

    public ArrayList<CartItem> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<CartItem> cartList) {
        this.cartList = cartList;
    }

    /**
     * Returns false and leaves the cart unchanged when a product with an equal id is already
     * present. Otherwise it adds the product with quantity 1 and returns true. Each cart product
     * needs a non-null id.
     */
    public boolean addCart(Product product) {
        for (CartItem item : cartList) {
            if (item.getProduct().getProduct_id().equals(product.getProduct_id())) {
                return false;
            }
        }
        cartList.add(new CartItem(product));
        return true;
    }


    /**
     * Removes the first item whose product id matches. It returns right after the removal, so the
     * for-each iterator is never advanced over the changed list.
     */
    public boolean removeFromCart(Product product) {
        for (CartItem item : cartList) {
            if (item.getProduct().getProduct_id().equals(product.getProduct_id())) {
                cartList.remove(item);
                return true;
            }
        }
        return false;
    }

    /**
     * True if any cart product's description contains "cake" in any letter case, e.g. "Chocolate
     * CAKE box". An empty cart gives false.
     */
    public boolean isCakeWordExist() {
        for (CartItem item : cartList) {
            if (item.getProduct().getProduct_description().toLowerCase().contains("cake")) {
                return true;
            }
        }
        return false;
    }


    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
