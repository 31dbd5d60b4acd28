package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A company with confirmed daily-menu orders; total_orders is how many of them are confirmed.
 */
public class CompanyListModal {

    @SerializedName("company_name")
    @Expose
    private String companyName = "";
    @SerializedName("company_address")
    @Expose
    private String companyAddress = "";
    @SerializedName("total_orders")
    @Expose
    private String totalOrders = "";

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getTotalOrders() {
        return totalOrders;
    }
}
