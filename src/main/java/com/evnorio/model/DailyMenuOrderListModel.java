/*
 * A Gson model: fields keep their empty-string defaults when a key is missing from the response.
 * orderStatus is the only field that can change after parsing, through its setter.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the daily-menu order list; order_status is a code ("0" pending, "1" cancelled, "2"
 * confirmed, "3" in delivery).
 */
public class DailyMenuOrderListModel {

    @SerializedName("daily_menu_order_id")
    @Expose
    private String dailyMenuOrderId = "";
    @SerializedName("company_name")
    @Expose
    private String companyName = "";
    @SerializedName("first_name")
    @Expose
    private String firstName = "";
    @SerializedName("last_name")
    @Expose
    private String lastName = "";
    @SerializedName("book_date")
    @Expose
    private String bookDate = "";
    @SerializedName("book_time")
    @Expose
    private String bookTime = "";
    /**
     * The total is the string the server sent; it must be parsed before it is added or compared.
     */
    @SerializedName("order_total")
    @Expose
    private String orderTotal = "";
    @SerializedName("order_status")
    @Expose
    private String orderStatus = "";

    public String getDailyMenuOrderId() {
        return dailyMenuOrderId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getBookTime() {
        return bookTime;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Accepts any string without checking it, so a caller should pass one of the status codes
     * listed above.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
