/*
 * Plain mutable holder for one recharge order: its ID, product ID, product name and an extension
 * string. It is handed to PeldaDexListener.onRechargeResult, all fields start as null, and nothing
 * checks them.
 */
package com.peldadex.sdk;

public class PeldaDexOrder {

    private String orderID;
    private String productID;
    private String productName;
    /**
     * Free-form text; in the tests it reads finished for a completed recharge and cancelled for a
     * cancelled one.
     */
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
