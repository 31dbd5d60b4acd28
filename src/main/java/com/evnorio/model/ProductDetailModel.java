package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One product with its price, status (Constant.STATUS_ACTIVE / STATUS_INACTIVE) and the price of
 * each of its formats.
 */
public class ProductDetailModel {

    @SerializedName("product_id")
    @Expose
    private String productId = "";
    @SerializedName("product_name")
    @Expose
    private String productName = "";
    @SerializedName("price")
    @Expose
    private String price = "";
    @SerializedName("status")
    @Expose
    private String status = "";
    @SerializedName("format_detail")
    @Expose
    private ArrayList<FormatDetail> formatDetail = new ArrayList<>();

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<FormatDetail> getFormatDetail() {
        return formatDetail;
    }

    /**
     * A format (size) of the product with its own price; format_detail of updateProduct sends a
     * list of these.
     */
    public static class FormatDetail {

        @SerializedName("format_id")
        @Expose
        private String formatId = "";
        @SerializedName("format_name")
        @Expose
        private String formatName = "";
        @SerializedName("price")
        @Expose
        private String price = "";

        public String getFormatName() {
            return formatName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
