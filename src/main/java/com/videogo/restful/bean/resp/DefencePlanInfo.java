/*
 * Holds a channel's defence schedule: a few scalar settings plus a list of week plans, each with a
 * day number and a list of time plans. newCopy builds an independent copy and creates seven empty
 * days when there is no schedule. toJson writes the schedule with short keys. getWeekPlans and
 * toJson both replace null time-plan lists with empty ones inside the stored week plans. The
 * Parcelable code carries only the six scalar fields.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportKey;

/**
 * The class itself carries a ReportKey with no value, in addition to the keyed annotation on each
 * field.
 */
@ReportKey
public class DefencePlanInfo implements Parcelable {

    @ReportKey(value ="enable")
    private int enable;

    @ReportKey(value ="channelType")
    private String channelType;

    @ReportKey(value ="type")
    private int type;

    @ReportKey(value ="channelNo")
    private int channelNo;

    @ReportKey(value ="subType")
    private int subType;

    @ReportKey(value ="subSerial")
    private String subSerial;

    /**
     * 周计划列表
     */
    @ReportKey(value ="weekPlans")
    private List<WeekPlan> weekPlans;

    public DefencePlanInfo() {
    }

    /**
     * deviceSerial is stored as subSerial and channNo as channelNo; every other field keeps its
     * default.
     */
    public DefencePlanInfo(String deviceSerial, int channNo) {
        this.channelNo = channNo;
        this.subSerial = deviceSerial;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public List<WeekPlan> getWeekPlans() {
        // Changes the stored week plans in place by giving any with a null time plan a new empty
        // list. It returns the stored list itself, so edits by callers change this object.
        for (int i = 0; i < weekPlans.size(); i++) {
            if (weekPlans.get(i).getTimePlan() == null) {
                weekPlans.get(i).setTimePlan(new ArrayList<TimePlanInfo>());
            }
        }
        return weekPlans;
    }

    public void setWeekPlans(List<WeekPlan> weekPlans) {
        this.weekPlans = weekPlans;
    }

    /**
     * 获取一个副本，没有周计划时初始为一周7天的空计划
     */
    public DefencePlanInfo newCopy() {
        // type is not copied, so the copy's type stays 0; the other scalar fields are copied.
        DefencePlanInfo planInfo = new DefencePlanInfo();
        planInfo.setChannelNo(channelNo);
        planInfo.setChannelType(channelType);
        planInfo.setEnable(getEnable());
        planInfo.setSubSerial(subSerial);
        planInfo.setSubType(subType);

        List<WeekPlan> weekPlanCopyList;
        // With no schedule, the copy gets seven week plans with day numbers 0 through 6, each
        // holding an empty time-plan list.
        if (weekPlans == null) {
            weekPlanCopyList = new ArrayList<>();
            weekPlanCopyList.add(new WeekPlan(0, new ArrayList<TimePlanInfo>()));
            weekPlanCopyList.add(new WeekPlan(1, new ArrayList<TimePlanInfo>()));
            weekPlanCopyList.add(new WeekPlan(2, new ArrayList<TimePlanInfo>()));
            weekPlanCopyList.add(new WeekPlan(3, new ArrayList<TimePlanInfo>()));
            weekPlanCopyList.add(new WeekPlan(4, new ArrayList<TimePlanInfo>()));
            weekPlanCopyList.add(new WeekPlan(5, new ArrayList<TimePlanInfo>()));
            weekPlanCopyList.add(new WeekPlan(6, new ArrayList<TimePlanInfo>()));
        } else {
            List<WeekPlan> weekPlanList = weekPlans;
            weekPlanCopyList = new ArrayList<>();
            // Each week plan is copied through WeekPlan.newCopy, so the new list holds different
            // WeekPlan objects from this one.
            for (WeekPlan weekPlan : weekPlanList) {
                weekPlanCopyList.add(weekPlan.newCopy());
            }
        }
        planInfo.setWeekPlans(weekPlanCopyList);
        return planInfo;
    }

    /**
     * 用于组织api要求的json格式数据
     * @return json string
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys: CN is the channel number, EL is enable and SS is subSerial. WP holds one
            // object per week plan with WD for its day and TP for its time plans, each written
            // with BT and ET.
            jsonObject.put("CN", getChannelNo());
            jsonObject.put("EL", enable);
            jsonObject.put("SS", subSerial);

            JSONArray weekPlanArray = new JSONArray();
            for (WeekPlan weekPlan : weekPlans) {
                JSONObject weekPlanObj = new JSONObject();
                JSONArray timePlanArray = new JSONArray();
                // Fills a null time plan in the stored week plan itself before iterating, so this
                // call also changes the object.
                if (weekPlan.getTimePlan() == null) {
                    weekPlan.setTimePlan(new ArrayList<TimePlanInfo>());
                }
                for (TimePlanInfo timePlan : weekPlan.getTimePlan()) {
                    JSONObject timePlanObj = new JSONObject();
                    timePlanObj.put("BT", timePlan.getBeginTime());
                    timePlanObj.put("ET", timePlan.getEndTime());
                    timePlanArray.put(timePlanObj);
                }
                weekPlanObj.put("TP", timePlanArray);
                weekPlanObj.put("WD", weekPlan.getWeekDay());
                weekPlanArray.put(weekPlanObj);
            }

            jsonObject.put("WP", weekPlanArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, String, int, int, int,
     * String); changing one order without the other would misalign every later field.
     */
    protected DefencePlanInfo(Parcel in) {
        enable = in.readInt();
        channelType = in.readString();
        type = in.readInt();
        channelNo = in.readInt();
        subType = in.readInt();
        subSerial = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enable);
        dest.writeString(this.channelType);
        dest.writeInt(this.type);
        dest.writeInt(this.channelNo);
        dest.writeInt(this.subType);
        dest.writeString(this.subSerial);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DefencePlanInfo> CREATOR = new Parcelable.Creator<DefencePlanInfo>() {
        @Override
        public DefencePlanInfo createFromParcel(Parcel source) {
            return new DefencePlanInfo(source);
        }

        @Override
        public DefencePlanInfo[] newArray(int size) {
            return new DefencePlanInfo[size];
        }
    };
}
