/*
 * Catalogue of alarm host peripheral kinds. Each constant pairs a label string resource, a numeric
 * type code, an online icon, an offline icon and a maximum count. getDeviceType maps a code
 * received elsewhere back to its constant.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.hikvision.hikconnect.R;

public enum DeviceType
{
    Detector(R.string.detetor, 1, R.drawable.alarm_detector_icon_normal, R.drawable.alarm_detector_icon_off, 32),
    RemoteControl(
            R.string.remote_control, 2, R.drawable.alarm_remote_control_icon_normal,
            R.drawable.alarm_remote_control_icon_off, 8),
    OutputModule(
            R.string.output_module, 3, R.drawable.alarm_output_module_icon_normal,
            R.drawable.alarm_output_module_icon_off, 2),
    Repeaters(
            R.string.repeaters, 4, R.drawable.alarm_repeaters_icon_normal, R.drawable.alarm_repeaters_icon_off, 2),
    RadioAlarm(
            R.string.radio_alarm, 5, R.drawable.alarm_radio_alarm_icon_normal, R.drawable.alarm_radio_alarm_icon_off,
            4),
    /**
     * Trigger uses one icon for both states and a max count of -1, while the other constants have
     * positive limits.
     */
    Trigger(R.string.trigger, 6, R.drawable.alarm_trigger_icon, R.drawable.alarm_trigger_icon, -1);
    
    private int name;
    private int type;
    private int drawableId;
    private int drawableOffLineId;
    private int maxNum;
    
    private DeviceType(int name, int type, int drawableId, int drawableOffLineId, int maxNum)
    {
        this.name = name;
        this.type = type;
        this.drawableId = drawableId;
        this.drawableOffLineId = drawableOffLineId;
        this.maxNum = maxNum;
    }

    public final int getName()
    {
        return this.name;
    }

    /**
     * Enum constants are single shared instances, so each setter changes the value for every user
     * of that constant for the rest of the process.
     */
    public final void setName(int name)
    {
        this.name = name;
    }

    public final int getType()
    {
        return this.type;
    }

    public final void setType(int type)
    {
        this.type = type;
    }

    public final int getDrawableId()
    {
        return this.drawableId;
    }

    public final void setDrawableId(int drawableId)
    {
        this.drawableId = drawableId;
    }

    public final int getDrawableOffLineId()
    {
        return this.drawableOffLineId;
    }

    public final void setDrawableOffLineId(int drawableOffLineId)
    {
        this.drawableOffLineId = drawableOffLineId;
    }

    public final int getMaxNum()
    {
        return this.maxNum;
    }

    public final void setMaxNum(int maxNum)
    {
        this.maxNum = maxNum;
    }
    
    /**
     * Scans values() linearly in declaration order and returns the first constant whose current
     * type matches, or null for an unknown code. For example, 4 gives Repeaters and 7 gives null.
     * Because setType can change codes, two constants may end up sharing one, and then the earlier
     * constant wins.
     */
    public static DeviceType getDeviceType(int type)
    {
        DeviceType[] types = values();
        int count = types.length;
        for (int index = 0; index < count; index++)
        {
            DeviceType deviceType = types[index];
            if (deviceType.getType() == type) {
                return deviceType;
            }
        }
        return null;
    }
}
