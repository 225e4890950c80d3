/*
 * Pairs a weekDay index with a list of TimePlanInfo entries, and can produce a deep copy and a
 * localized day name. newCopy builds a new plan whose list holds the newCopy() result of each
 * entry, so editing the copy's entries leaves the original's alone. getWeekDayStr maps index 0 to
 * Monday through 6 to Sunday using Android string resources.
 */
package com.videogo.restful.bean.resp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReportKey;
import unnamed.R;

@ReportKey
public class WeekPlan {
    @ReportKey("weekDay")
    private int weekDay;
    @ReportKey("timePlan")
    private List<TimePlanInfo> timePlan;

    public WeekPlan() {
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * plan.
     */
    public WeekPlan(int weekDay, List<TimePlanInfo> timePlans) {
        this.timePlan = timePlans;
        this.weekDay = weekDay;
    }

    public WeekPlan newCopy() {
        WeekPlan weekPlan = new WeekPlan();
        weekPlan.setWeekDay(weekDay);

        // When timePlan is null, the copy gets an empty list rather than null.
        List<TimePlanInfo> timePlanInfos = new ArrayList<TimePlanInfo>();
        if (null != timePlan) {
            for (TimePlanInfo timePlanInfo : timePlan) {
                timePlanInfos.add(timePlanInfo.newCopy());
            }
        }
        weekPlan.setTimePlan(timePlan);
        weekPlan.setTimePlan(timePlanInfos);
        return weekPlan;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public List<TimePlanInfo> getTimePlan() {
        return timePlan;
    }

    public void setTimePlan(List<TimePlanInfo> timePlan) {
        this.timePlan = timePlan;
    }

    public String getWeekDayStr(Context context) {
        switch (weekDay) {
            case 0:
                return context.getResources().getString(R.string.monday);
            case 1:
                return context.getResources().getString(R.string.tuesday);
            case 2:
                return context.getResources().getString(R.string.wednesday);
            case 3:
                return context.getResources().getString(R.string.thursday);
            case 4:
                return context.getResources().getString(R.string.friday);
            case 5:
                return context.getResources().getString(R.string.saturday);
            case 6:
                return context.getResources().getString(R.string.sunday);
            // Any index outside 0 to 6, such as 7 or -1, returns an empty string rather than
            // throwing.
            default:
                return "";
        }
    }
}
