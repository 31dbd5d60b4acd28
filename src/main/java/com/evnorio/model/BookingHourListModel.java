package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One time slot of the table bookings with its number of seats. is_full is "1" while the slot
 * takes no bookings, whatever its number of seats.
 */
public class BookingHourListModel {

    @SerializedName("booking_hour_setting_id")
    @Expose
    private String bookingHourSettingId = "";
    @SerializedName("book_time")
    @Expose
    private String bookTime = "";
    @SerializedName("number_of_seat")
    @Expose
    private String numberOfSeat = "";
    @SerializedName("is_full")
    @Expose
    private String isFull = "";

    public String getBookingHourSettingId() {
        return bookingHourSettingId;
    }

    public String getBookTime() {
        return bookTime;
    }

    public String getNumberOfSeat() {
        return numberOfSeat;
    }

    public String getIsFull() {
        return isFull;
    }
}
