/*
 * Gson fills three String fields from JSON keys, and getters and setters read and replace them.
 * The total, the count and the average stay as text, and nothing here derives one of them from the
 * others.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastMonthStatistic {

    @SerializedName("totalLastMonthOrderAmt")
    @Expose
    private String totalLastMonthOrderAmt;
    @SerializedName("noOfOrderLastMonth")
    @Expose
    private String noOfOrderLastMonth;
    /**
     * This key starts with a capital letter, unlike the other two, and since Gson matches keys
     * exactly, the annotation must keep that spelling even though the field name is lowercase.
     */
    @SerializedName("AvgLastMonthOrderAmt")
    @Expose
    private String avgLastMonthOrderAmt;

    public String getTotalLastMonthOrderAmt() {
        return totalLastMonthOrderAmt;
    }

    public void setTotalLastMonthOrderAmt(String totalLastMonthOrderAmt) {
        this.totalLastMonthOrderAmt = totalLastMonthOrderAmt;
    }

    public String getNoOfOrderLastMonth() {
        return noOfOrderLastMonth;
    }

    public void setNoOfOrderLastMonth(String noOfOrderLastMonth) {
        this.noOfOrderLastMonth = noOfOrderLastMonth;
    }

    /**
     * The average is returned exactly as received and is never computed from the total and the
     * count.
     */
    public String getAvgLastMonthOrderAmt() {
        return avgLastMonthOrderAmt;
    }

    public void setAvgLastMonthOrderAmt(String avgLastMonthOrderAmt) {
        this.avgLastMonthOrderAmt = avgLastMonthOrderAmt;
    }
}
