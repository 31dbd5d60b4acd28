/*
 * Holds one decoded backend reply whose list part has an element type chosen by the caller, beside
 * a fixed set of extra fields. Every field except riderList has an initializer, so a reply that
 * leaves out a key still gives an empty string or an empty list from its getter. The getters
 * return the fields themselves, not copies.
 */
package com.evnorio.CommonBean;

import com.evnorio.model.RiderListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The backend's answer with a list under "data", plus the extra fields some calls send beside it.
 */
public class JsonArrayResponse<T> {

    @SerializedName("RESULT")
    @Expose
    private String RESULT = "";
    @SerializedName("message")
    @Expose
    private String message = "";
    @SerializedName("data")
    @Expose
    private ArrayList<T> data = new ArrayList<>();
    /**
     * This field has no initializer, so getRiderList returns null when the reply has no rider_list
     * key.
     */
    @SerializedName("rider_list")
    @Expose
    private ArrayList<RiderListModel> riderList;
    @SerializedName("invoice_html")
    @Expose
    private String invoiceHtml = "";
    @SerializedName("parent_manager_id")
    @Expose
    private String parentManagerId = "";

    public String getRESULT() {
        return RESULT;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public ArrayList<RiderListModel> getRiderList() {
        return riderList;
    }

    public String getInvoiceHtml() {
        return invoiceHtml;
    }

    public String getParentManagerId() {
        return parentManagerId;
    }
}
