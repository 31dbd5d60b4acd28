/*
 * Holds one working-hour slot as Gson parses it, exposed read-only through getters.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One working-hour slot with its item counter; once is_completed is "1" the slot is closed with
 * remain_item items left.
 */
public class WorkingHourDetailModel {

    @SerializedName("id")
    @Expose
    private String id = "";
    /**
     * time_slot is one string; nothing here splits it into a start and an end.
     */
    @SerializedName("time_slot")
    @Expose
    private String timeSlot = "";
    /**
     * counter and remain_item are counts sent as text; parse them before doing arithmetic, and
     * expect the empty default when a key is missing.
     */
    @SerializedName("counter")
    @Expose
    private String counter = "";
    @SerializedName("remain_item")
    @Expose
    private String remainItem = "";
    @SerializedName("is_completed")
    @Expose
    private String isCompleted = "";

    public String getId() {
        return id;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getCounter() {
        return counter;
    }

    public String getRemainItem() {
        return remainItem;
    }

    public String getIsCompleted() {
        return isCompleted;
    }
}
