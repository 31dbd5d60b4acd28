/*
 * Carries everything one order's screens and receipt read, filled by Gson from a single JSON
 * object: identities, customer and address, delivery slot, money amounts, action flags and the
 * nested items. Fields are read through getters, and a handful of setters let status, price, rider
 * name and two of the button flags be changed on the same object after parsing. An explicit JSON
 * null still overwrites a default, so the empty-string defaults cover only keys that are missing.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one order as getOrderDetailV2 sends it: customer, delivery, totals, flags and items.
 * Every scalar is a String (prices too), defaulting to "" so screens and the receipt printer can read
 * any field of a partial answer; the lists default to empty.
 */
public class OrderDetailModel {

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
    /**
     * Numeric status code: "0" pending, "1" rejected, "2" confirmed, "3" delivering,
     * "6" cancelled, "7" delivered. After a status change the detail screens store the status name here.
     */
    @SerializedName("order_status")
    @Expose
    private String orderStatus = "";
    /**
     * Readable status text that pairs with the numeric code in order_status; the two are stored
     * separately and nothing here keeps them in step.
     */
    @SerializedName("order_status_name")
    @Expose
    private String orderStatusName = "";
    @SerializedName("order_type")
    @Expose
    private String orderType = "";
    /**
     * order_type and payment_type are kept as the server's raw strings; no mapping to constants
     * happens in this model.
     */
    @SerializedName("payment_type")
    @Expose
    private String paymentType = "";
    @SerializedName("first_name")
    @Expose
    private String firstName = "";
    @SerializedName("last_name")
    @Expose
    private String lastName = "";
    @SerializedName("phone")
    @Expose
    private String phone = "";
    @SerializedName("location")
    @Expose
    private String location = "";
    @SerializedName("address1")
    @Expose
    private String address1 = "";
    @SerializedName("address2")
    @Expose
    private String address2 = "";
    @SerializedName("company_name")
    @Expose
    private String companyName = "";
    @SerializedName("store_name")
    @Expose
    private String storeName = "";
    @SerializedName("book_date")
    @Expose
    private String bookDate = "";
    /**
     * delivery_time and delivery_time_range_to bound the delivery window as two separate strings;
     * slot_time_interval comes with them as text and is not applied to them here.
     */
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime = "";
    @SerializedName("delivery_time_range_to")
    @Expose
    private String deliveryTimeRangeTo = "";
    @SerializedName("slot_time_interval")
    @Expose
    private String slotTimeInterval = "";
    /**
     * Delivery times the order may be moved to; empty hides the change-time link.
     */
    @SerializedName("is_delivered_time_show_array")
    @Expose
    private ArrayList<String> isDeliveredTimeShowArray = new ArrayList<>();
    /**
     * The money fields from price to wallet_amount are all strings, so no total is computed or
     * checked here; total_price is taken as sent rather than derived from the other amounts.
     */
    @SerializedName("price")
    @Expose
    private String price = "";
    @SerializedName("delivery_price")
    @Expose
    private String deliveryPrice = "";
    @SerializedName("discount_price")
    @Expose
    private String discountPrice = "";
    @SerializedName("loyalty_price")
    @Expose
    private String loyaltyPrice = "";
    @SerializedName("total_price")
    @Expose
    private String totalPrice = "";
    @SerializedName("tip_amount")
    @Expose
    private String tipAmount = "";
    @SerializedName("wallet_amount")
    @Expose
    private String walletAmount = "";
    @SerializedName("notes")
    @Expose
    private String notes = "";
    @SerializedName("manager_order_notes")
    @Expose
    private String managerOrderNotes = "";
    /**
     * Cutlery and chopstick counts are text; a caller that needs a number must parse
     * no_of_chopsticks and handle the empty default.
     */
    @SerializedName("is_require_cutlery")
    @Expose
    private String isRequireCutlery = "";
    @SerializedName("no_of_chopsticks")
    @Expose
    private String noOfChopsticks = "";
    @SerializedName("rider_first_name")
    @Expose
    private String riderFirstName = "";
    @SerializedName("rider_last_name")
    @Expose
    private String riderLastName = "";
    /**
     * Button flags for confirm, delivered and cancel are held as strings exactly as sent; the
     * first two have setters so they can be changed after a status change.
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
    @SerializedName("created_at")
    @Expose
    private String createdAt = "";
    /**
     * Items of the order, each an ItemDetailModel; a response without item_detail leaves this list
     * empty rather than null.
     */
    @SerializedName("item_detail")
    @Expose
    private ArrayList<ItemDetailModel> itemDetailModel = new ArrayList<>();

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

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Overwrites the code with whatever string is passed, so after a change getOrderStatus may no
     * longer hold one of the numeric codes and comparisons against them must allow for that.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getStoreName() {
        return storeName;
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

    public String getSlotTimeInterval() {
        return slotTimeInterval;
    }

    /**
     * Returns the stored list itself, so edits through it change this order.
     */
    public ArrayList<String> getIsDeliveredTimeShowArray() {
        return isDeliveredTimeShowArray;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Replaces only price; total_price and the other amounts keep the values they were parsed
     * with.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getLoyaltyPrice() {
        return loyaltyPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public String getNotes() {
        return notes;
    }

    public String getManagerOrderNotes() {
        return managerOrderNotes;
    }

    public String getIsRequireCutlery() {
        return isRequireCutlery;
    }

    public String getNoOfChopsticks() {
        return noOfChopsticks;
    }

    public String getRiderFirstName() {
        return riderFirstName;
    }

    /**
     * The rider name setters let a newly assigned rider be shown on this object without parsing it
     * again; rider_id has no setter and keeps its parsed value.
     */
    public void setRiderFirstName(String riderFirstName) {
        this.riderFirstName = riderFirstName;
    }

    public String getRiderLastName() {
        return riderLastName;
    }

    public void setRiderLastName(String riderLastName) {
        this.riderLastName = riderLastName;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public ArrayList<ItemDetailModel> getItemDetailModel() {
        return itemDetailModel;
    }
}
