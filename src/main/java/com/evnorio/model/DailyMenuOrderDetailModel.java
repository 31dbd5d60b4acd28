/*
 * Holds one order as decoded from JSON by Gson. Each @SerializedName ties a snake_case key to a
 * camelCase field, and @Expose marks the field for a Gson instance that only serializes exposed
 * fields. Every scalar, including prices, totals, ids and flags, is a String, so callers parse or
 * compare the text themselves. The nested products array becomes a list of DailyMenuProductModel,
 * and plain getters and setters read and replace each value with no checks.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyMenuOrderDetailModel {

    @SerializedName("daily_menu_order_id")
    @Expose
    private String dailyMenuOrderId;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * The booking time and the booking date (book_date below) are separate strings, and nothing
     * here combines or validates them.
     */
    @SerializedName("book_time")
    @Expose
    private String bookTime;
    /**
     * This is a String and is kept apart from the parsed products list further down, and this
     * class never reconciles the two.
     */
    @SerializedName("selected_products")
    @Expose
    private String selectedProducts;
    /**
     * The discount fields are stored as the server sends them, and no arithmetic here links them
     * to the totals.
     */
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    @SerializedName("discount_detail")
    @Expose
    private String discountDetail;
    @SerializedName("wallet_amount")
    @Expose
    private String walletAmount;
    @SerializedName("discount_setting_id")
    @Expose
    private String discountSettingId;
    @SerializedName("discount_history_id")
    @Expose
    private String discountHistoryId;
    /**
     * The class does not check that orderTotal equals subTotal less any discount or wallet amount,
     * so callers must not assume it does.
     */
    @SerializedName("sub_total")
    @Expose
    private String subTotal;
    @SerializedName("order_total")
    @Expose
    private String orderTotal;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    /**
     * Timestamps stay as unparsed strings, and any date format is left to the code that reads
     * them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("modified_at")
    @Expose
    private String modifiedAt;
    @SerializedName("book_date")
    @Expose
    private String bookDate;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * These show and cancel flags are Strings rather than booleans, so callers must compare
     * against whatever text the server uses.
     */
    @SerializedName("is_confirm_show")
    @Expose
    private String isConfirmShow;
    @SerializedName("is_delivered_show")
    @Expose
    private String isDeliveredShow;
    @SerializedName("is_cancel")
    @Expose
    private String isCancel;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * This stays null when the JSON omits products or sends null, so check for null before
     * iterating.
     */
    @SerializedName("products")
    @Expose
    private List<DailyMenuProductModel> products = null;

    public String getDailyMenuOrderId() {
        return dailyMenuOrderId;
    }

    public void setDailyMenuOrderId(String dailyMenuOrderId) {
        this.dailyMenuOrderId = dailyMenuOrderId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getSelectedProducts() {
        return selectedProducts;
    }

    public void setSelectedProducts(String selectedProducts) {
        this.selectedProducts = selectedProducts;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountDetail() {
        return discountDetail;
    }

    public void setDiscountDetail(String discountDetail) {
        this.discountDetail = discountDetail;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getDiscountSettingId() {
        return discountSettingId;
    }

    public void setDiscountSettingId(String discountSettingId) {
        this.discountSettingId = discountSettingId;
    }

    public String getDiscountHistoryId() {
        return discountHistoryId;
    }

    public void setDiscountHistoryId(String discountHistoryId) {
        this.discountHistoryId = discountHistoryId;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller alter this model's
     * list.
     */
    public List<DailyMenuProductModel> getProducts() {
        return products;
    }

    /**
     * Stores the given reference as is, without copying it, and accepts null.
     */
    public void setProducts(List<DailyMenuProductModel> products) {
        this.products = products;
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

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
