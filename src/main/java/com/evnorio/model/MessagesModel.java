package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the manager's messages. A message is about a booking when booking_id is not "0",
 * otherwise about the order in order_id.
 */
public class MessagesModel {

    @SerializedName("booking_id")
    @Expose
    private String bookingId = "";
    @SerializedName("order_id")
    @Expose
    private String orderId = "";
    @SerializedName("title")
    @Expose
    private String title = "";
    @SerializedName("message")
    @Expose
    private String message = "";
    @SerializedName("created_at")
    @Expose
    private String createdAt = "";

    public String getBookingId() {
        return bookingId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
