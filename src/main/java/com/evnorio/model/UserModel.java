/*
 * Holds the signed-in manager's session data from the login answer: store id and name, phone,
 * topic titles, print-setting flags and a booking-notification topic, all strings read through
 * getters with no setters. Its fields match RiderModel's except that it has no rider_id and adds
 * topic_booking_notification.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in manager, as doLogin answers it for user_type Manager.
 */
public class UserModel {

    @SerializedName("manager_id")
    @Expose
    private String managerId = "";

    @SerializedName("store_name")
    @Expose
    private String storeName = "";

    @SerializedName("phone")
    @Expose
    private String phone = "";

    @SerializedName("topic_title_1")
    @Expose
    private String topicTitle1 = "";

    @SerializedName("topic_title_2")
    @Expose
    private String topicTitle2 = "";

    /**
     * The four print flags are plain strings; a missing key leaves the empty default, so callers
     * should not treat one as a boolean without checking its text.
     */
    @SerializedName("has_print_order")
    @Expose
    private String hasPrintOrder = "";

    @SerializedName("has_double_print_enabled")
    @Expose
    private String hasDoublePrintEnabled = "";

    @SerializedName("is_bluetooth_printer_enabled")
    @Expose
    private String isBluetoothPrinterEnabled = "";

    @SerializedName("has_reprint_option")
    @Expose
    private String hasReprintOption = "";

    /**
     * An extra topic value found only on the manager model, kept as sent.
     */
    @SerializedName("topic_booking_notification")
    @Expose
    private String topicBookingNotification = "";

    public String getManagerId() {
        return managerId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getTopicTitle1() {
        return topicTitle1;
    }

    public String getTopicTitle2() {
        return topicTitle2;
    }

    public String getHasPrintOrder() {
        return hasPrintOrder;
    }

    public String getHasDoublePrintEnabled() {
        return hasDoublePrintEnabled;
    }

    public String getIsBluetoothPrinterEnabled() {
        return isBluetoothPrinterEnabled;
    }

    public String getHasReprintOption() {
        return hasReprintOption;
    }

    public String getTopicBookingNotification() {
        return topicBookingNotification;
    }
}
