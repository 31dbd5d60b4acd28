/*
 * Holds two statistics lists, one for last month and one for the current month, mapped by Gson
 * from the camelCase keys lastMonthStatistics and currentMonthStatistics.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatisticsModel {

    /**
     * Both lists start null and stay null when their key is absent from the JSON, so callers must
     * check for null before iterating.
     */
    @SerializedName("lastMonthStatistics")
    @Expose
    private List<LastMonthStatistic> lastMonthStatistics = null;
    @SerializedName("currentMonthStatistics")
    @Expose
    private List<CurrentMonthStatistic> currentMonthStatistics = null;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this model.
     */
    public List<LastMonthStatistic> getLastMonthStatistics() {
        return lastMonthStatistics;
    }

    public void setLastMonthStatistics(List<LastMonthStatistic> lastMonthStatistics) {
        this.lastMonthStatistics = lastMonthStatistics;
    }

    public List<CurrentMonthStatistic> getCurrentMonthStatistics() {
        return currentMonthStatistics;
    }

    public void setCurrentMonthStatistics(List<CurrentMonthStatistic> currentMonthStatistics) {
        this.currentMonthStatistics = currentMonthStatistics;
    }

}
