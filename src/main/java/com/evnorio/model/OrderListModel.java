/*
 * Carries one order row as Gson builds it, a smaller set of the order's fields than the detail
 * model: customer and company, delivery window, total, status, the action flags and the rider's
 * name. Getters expose the fields, and setters cover status, the confirm and delivered flags,
 * completion and rider name, so a row already held in a list can be updated from a status answer
 * without replacing the object.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one row of getOrderList / getRiderOrderList, also the row that postOrderStatus and
 * postOrderStatusByRider answer with. Strings default to "".
 */
public class OrderListModel {

    @SerializedName("order_id")
    @Expose
    private String orderId = "";
    @SerializedName("manager_id")
    @Expose
    private String managerId = "";
    @SerializedName("user_id")
    @Expose
    private String userId = "";
    /**
     * "0" when no rider is assigned.
     */
    @SerializedName("rider_id")
    @Expose
    private String riderId = "";
    @SerializedName("first_name")
    @Expose
    private String firstName = "";
    @SerializedName("last_name")
    @Expose
    private String lastName = "";
    @SerializedName("company_name")
    @Expose
    private String companyName = "";
    @SerializedName("book_date")
    @Expose
    private String bookDate = "";
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime = "";
    @SerializedName("delivery_time_range_to")
    @Expose
    private String deliveryTimeRangeTo = "";
    /**
     * total_price is the only money field on a row and is kept as text.
     */
    @SerializedName("total_price")
    @Expose
    private String totalPrice = "";
    @SerializedName("order_type")
    @Expose
    private String orderType = "";
    /**
     * order_status holds the numeric code as a string and order_status_name its readable text;
     * setOrderStatus changes only the code, so the name can fall out of step.
     */
    @SerializedName("order_status")
    @Expose
    private String orderStatus = "";
    @SerializedName("order_status_name")
    @Expose
    private String orderStatusName = "";
    /**
     * Action flags are kept as raw strings; this class interprets none of them.
     */
    @SerializedName("is_confirm_show")
    @Expose
    private String isConfirmShow = "";
    @SerializedName("is_delivered_show")
    @Expose
    private String isDeliveredShow = "";
    @SerializedName("is_cancel")
    @Expose
    private String isCancel = "";
    @SerializedName("is_order_completed")
    @Expose
    private String isOrderCompleted = "";
    /**
     * Times the order may be moved to, empty when the key is missing; getIsDeliveredTimeShowArray
     * returns this list itself, not a copy.
     */
    @SerializedName("is_delivered_time_show_array")
    @Expose
    private ArrayList<String> isDeliveredTimeShowArray = new ArrayList<>();
    /**
     * Rider first and last name are separate fields with setters, so an assignment can be shown on
     * the row; rider_id has no setter.
     */
    @SerializedName("rider_first_name")
    @Expose
    private String riderFirstName = "";
    @SerializedName("rider_last_name")
    @Expose
    private String riderLastName = "";
    @SerializedName("created_at")
    @Expose
    private String createdAt = "";

    public String getOrderId() {
        return orderId;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRiderId() {
        return riderId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDeliveryTimeRangeTo() {
        return deliveryTimeRangeTo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getIsConfirmShow() {
        return isConfirmShow;
    }

    public void setIsConfirmShow(String isConfirmShow) {
        this.isConfirmShow = isConfirmShow;
    }

    public String getIsDeliveredShow() {
        return isDeliveredShow;
    }

    public void setIsDeliveredShow(String isDeliveredShow) {
        this.isDeliveredShow = isDeliveredShow;
    }

    public String getIsCancel() {
        return isCancel;
    }

    /**
     * Stores the completion value as given, with no check on its content.
     */
    public void setIsOrderCompleted(String isOrderCompleted) {
        this.isOrderCompleted = isOrderCompleted;
    }

    public ArrayList<String> getIsDeliveredTimeShowArray() {
        return isDeliveredTimeShowArray;
    }

    public String getRiderFirstName() {
        return riderFirstName;
    }

    public void setRiderFirstName(String riderFirstName) {
        this.riderFirstName = riderFirstName;
    }

    public String getRiderLastName() {
        return riderLastName;
    }

    public void setRiderLastName(String riderLastName) {
        this.riderLastName = riderLastName;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
