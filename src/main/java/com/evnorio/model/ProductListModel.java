/*
 * Holds one product row as Gson fills it: ids, name, price and status, all strings read through
 * getters with no setters.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the product list. status holds Constant.STATUS_ACTIVE or Constant.STATUS_INACTIVE.
 */
public class ProductListModel {

    @SerializedName("product_id")
    @Expose
    private String productId = "";
    @SerializedName("category_id")
    @Expose
    private String categoryId = "";
    @SerializedName("product_name")
    @Expose
    private String productName = "";
    /**
     * Price as text; with no setter a row keeps the value it was parsed with.
     */
    @SerializedName("price")
    @Expose
    private String price = "";
    /**
     * Compare status against the Constant values as strings; a missing key leaves it empty.
     */
    @SerializedName("status")
    @Expose
    private String status = "";

    public String getProductId() {
        return productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
