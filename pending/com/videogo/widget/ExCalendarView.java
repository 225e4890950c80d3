package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ExCalendarView {

    public long date;
    public Context onDateChangeListener;
    public Context onMonthChangeListener;
    public CalendarBinder onSelectDateListener;
    public boolean selectView;
    public boolean toDayView;
    public int visibility;

    public void markDate(int p0, int p1, Integer p2) {
        
    }
    public void markDay(int p0, int p1, int p2) {
        
    }
    public void setDate(long p0) {
        this.date = p0;
    }
    public void setOnDateChangeListener(Context p0) {
        this.onDateChangeListener = p0;
    }
    public void setOnDateChangeListener(CalendarPopup p0) {
    }
    public void setOnDateChangeListener(CalendarPopup2 p0) {
    }
    public void setOnMonthChangeListener(Context p0) {
        this.onMonthChangeListener = p0;
    }
    public void setOnMonthChangeListener(CalendarPopup p0) {
    }
    public void setOnMonthChangeListener(CalendarPopup2 p0) {
    }
    public void setOnSelectDateListener(CalendarBinder p0) {
        this.onSelectDateListener = p0;
    }
    public void setSelectView(boolean p0) {
        this.selectView = p0;
    }
    public void setToDayView(boolean p0) {
        this.toDayView = p0;
    }
    public void setVisibility(int p0) {
        this.visibility = p0;
    }
    public static class OnDateChangeListener {
    }
    public static class OnMonthChangeListener {
    }
    public static class a_2 {
    }
    public static class b {
    }
    public static class OnSelectDateListener {
    }
}
