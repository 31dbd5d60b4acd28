/*
 * A read-only Gson model: each field keeps its empty-string default when its key is missing.
 * Quantity and price stay strings, so any total has to be parsed by the caller.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dish of a daily-menu order (DailyMenuOrderDetailModel's products).
 */
public class DailyMenuProductModel {

    @SerializedName("product_id")
    @Expose
    private String productId = "";
    @SerializedName("product_name")
    @Expose
    private String productName = "";
    @SerializedName("quantity")
    @Expose
    private String quantity = "";
    @SerializedName("price")
    @Expose
    private String price = "";

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }
}
