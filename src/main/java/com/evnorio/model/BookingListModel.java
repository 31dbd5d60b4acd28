/*
 * Gson fills the fields from the JSON keys named in SerializedName. A key missing from the
 * response leaves the empty-string or empty-list default in place, while an explicit JSON null
 * sets the field to null. The class has only getters, so its values come from the response alone.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One table booking as the booking list, detail, status and time-change calls send it. The status
 * is one of Constant's BOOKING_STATUS_* values; booking_time_slots are the times it can be moved
 * to.
 */
public class BookingListModel {

    @SerializedName("booking_id")
    @Expose
    private String bookingId = "";
    @SerializedName("user_id")
    @Expose
    private String userId = "";
    @SerializedName("first_name")
    @Expose
    private String firstName = "";
    @SerializedName("last_name")
    @Expose
    private String lastName = "";
    @SerializedName("phone")
    @Expose
    private String phone = "";
    /**
     * The date and time stay strings in the server's format; CommonUtils.getFormattedDate can
     * re-format them and gives back the raw string when parsing fails.
     */
    @SerializedName("book_date")
    @Expose
    private String bookDate = "";
    @SerializedName("book_time")
    @Expose
    private String bookTime = "";
    /**
     * The party size is a string, so it must be parsed before any arithmetic.
     */
    @SerializedName("no_of_person")
    @Expose
    private String noOfPerson = "";
    @SerializedName("booking_status")
    @Expose
    private String bookingStatus = "";
    @SerializedName("notes")
    @Expose
    private String notes = "";
    /**
     * The getter returns this same list, not a copy, so a caller that changes it changes the
     * booking's slots.
     */
    @SerializedName("booking_time_slots")
    @Expose
    private List<String> bookingTimeSlots = new ArrayList<>();

    public String getBookingId() {
        return bookingId;
    }

    public String getUserId() {
        return userId;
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

    public String getBookDate() {
        return bookDate;
    }

    public String getBookTime() {
        return bookTime;
    }

    public String getNoOfPerson() {
        return noOfPerson;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getNotes() {
        return notes;
    }

    public List<String> getBookingTimeSlots() {
        return bookingTimeSlots;
    }
}
