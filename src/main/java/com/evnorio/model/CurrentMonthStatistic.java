/*
 * Gson maps two JSON keys onto String fields, which plain getters and setters then expose. Amounts
 * and counts stay as text, so callers must parse them.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentMonthStatistic {

    /**
     * These JSON keys are camelCase and identical to the field names, and Gson matches them
     * case-sensitively.
     */
    @SerializedName("totalCurMonthOrderAmt")
    @Expose
    private String totalCurMonthOrderAmt;
    @SerializedName("noOfOrderCurMonth")
    @Expose
    private String noOfOrderCurMonth;

    public String getTotalCurMonthOrderAmt() {
        return totalCurMonthOrderAmt;
    }

    public void setTotalCurMonthOrderAmt(String totalCurMonthOrderAmt) {
        this.totalCurMonthOrderAmt = totalCurMonthOrderAmt;
    }

    public String getNoOfOrderCurMonth() {
        return noOfOrderCurMonth;
    }

    public void setNoOfOrderCurMonth(String noOfOrderCurMonth) {
        this.noOfOrderCurMonth = noOfOrderCurMonth;
    }


}
