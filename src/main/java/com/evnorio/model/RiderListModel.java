package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one rider of the manager, as getOrderDetailV2 sends under "rider_list".
 */
public class RiderListModel {

    @SerializedName("rider_id")
    @Expose
    private String riderId = "";
    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("surname")
    @Expose
    private String surname = "";

    public String getRiderId() {
        return riderId;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }
}
