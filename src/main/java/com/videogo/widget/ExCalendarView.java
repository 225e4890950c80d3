/*
 * Builds all of its views in code: a title row with two arrow cells, a Sunday-first weekday row
 * and a fixed 6×7 grid of day cells. Two calendars hold the state: the first day of the shown
 * month and the selected day. A set holds the marked days as text keys. The arrows and setDate
 * move the shown month, and a click on a day changes the selection. Each change ends in refresh,
 * which repaints every cell from that state, so any new state must be followed by refresh to show.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: a title with the previous/next month arrows, the weekday names and a grid of
 * the month's days. Days can be marked (e.g. days with recordings); a tap on a day reports it,
 * a change of month reports the new month. Months are zero-based as in Calendar.
 */
public class ExCalendarView extends LinearLayout {

    public interface OnDateChangeListener {
        void onDateChange(int year, int month, int day);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnSelectDateListener {
        void onDateSelected(Calendar calendar);
    }

    private static final int MARKED_COLOR = 0xFF1E90FF;
    private static final int OTHER_MONTH_COLOR = Color.LTGRAY;

    /** The first day of the month shown. */
    private final Calendar shownMonth = Calendar.getInstance();
    /** The selected day. */
    private final Calendar selectedDate = Calendar.getInstance();
    /**
     * Holds keys from key(), so the month here is zero-based; marking the same day twice leaves
     * one entry.
     */
    private final Set<String> markedDates = new HashSet<String>();
    private final TextView titleView;
    /**
     * 42 cells fit any month: a 31-day month whose 1st is a Saturday needs 6 leading cells plus
     * 31, which is 37 cells and so six rows.
     */
    private final TextView[] dayViews = new TextView[42];
    private OnDateChangeListener onDateChangeListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnSelectDateListener onSelectDateListener;
    private Drawable selectedDateBackground;
    private boolean showToday = true;
    private boolean showSelection = true;

    public ExCalendarView(Context context) {
        this(context, null);
    }

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout titleRow = new LinearLayout(context);
        TextView prev = makeCell(context, "<");
        TextView next = makeCell(context, ">");
        titleView = makeCell(context, "");
        titleRow.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        titleRow.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(titleRow);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });

        LinearLayout weekRow = new LinearLayout(context);
        // getShortWeekdays is indexed by the Calendar constants SUNDAY (1) to SATURDAY (7), and
        // its slot 0 is unused, so the loop starts at SUNDAY; the columns are Sunday-first
        // whatever the locale.
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            weekRow.addView(makeCell(context, weekdays[i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                // The index is copied into a final local so each click listener keeps its own
                // cell; row 2, column 3 gives 17.
                final int index = row * 7 + col;
                TextView cell = makeCell(context, "");
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClicked(index);
                    }
                });
                dayViews[index] = cell;
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        // selectedDate starts as the current time, so the view first shows the current month with
        // today selected.
        setMonth(selectedDate);
    }

    private static TextView makeCell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels; at density 2.0 this is 16 px above and below the text.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setText(text);
        return view;
    }

    private static String key(int year, int month, int day) {
        return year + "/" + month + "/" + day;
    }

    /** The calendar position of the cell: the month's first day falls in its weekday column. */
    private Calendar dateOfCell(int index) {
        Calendar date = (Calendar) shownMonth.clone();
        // Shifts back from the 1st by its weekday column: if the 1st is a Wednesday (DAY_OF_WEEK
        // 4), cell 0 is 3 days before it and cell 3 is the 1st. Calendar.add rolls over into the
        // adjacent months.
        date.add(Calendar.DAY_OF_MONTH, index - (shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return date;
    }

    private void setMonth(Calendar date) {
        // clear() drops the time fields, so shownMonth is midnight of the 1st. The argument is
        // read after this line, so it must not be shownMonth itself; both callers pass a different
        // calendar.
        shownMonth.clear();
        shownMonth.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
        refresh();
    }

    private void moveMonth(int delta) {
        Calendar date = (Calendar) shownMonth.clone();
        // Adding to the 1st never clamps the day, and December plus one gives January of the next
        // year.
        date.add(Calendar.MONTH, delta);
        setMonth(date);
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH));
        }
    }

    private void onDayClicked(int index) {
        Calendar date = dateOfCell(index);
        // Cells of the adjacent months are ignored.
        if (date.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
            return;
        }
        // Only the millisecond value is copied, because selectedDate is a final field that refresh
        // also reads.
        selectedDate.setTimeInMillis(date.getTimeInMillis());
        refresh();
        if (onDateChangeListener != null) {
            // Both listeners get the same day, this one with a zero-based month, the other as the
            // calendar itself.
            onDateChangeListener.onDateChange(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH));
        }
        if (onSelectDateListener != null) {
            onSelectDateListener.onDateSelected(date);
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares year and day of year only, so different times on the same day still match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private void refresh() {
        // MM in SimpleDateFormat is one-based, unlike the zero-based month kept elsewhere.
        titleView.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(shownMonth.getTime()));
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < dayViews.length; i++) {
            Calendar date = dateOfCell(i);
            TextView cell = dayViews[i];
            boolean inMonth = date.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
            cell.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            // INVISIBLE keeps the cell's space in its row, so the grid keeps its shape.
            cell.setVisibility(inMonth ? View.VISIBLE : View.INVISIBLE);
            boolean marked = markedDates.contains(key(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH)));
            // Cells outside the month are always grey; inside it a mark takes the marked colour,
            // and other days are dark grey.
            cell.setTextColor(!inMonth ? OTHER_MONTH_COLOR : marked ? MARKED_COLOR : Color.DKGRAY);
            boolean selected = showSelection && sameDay(date, selectedDate);
            // Stays blank when no background has been set, even for the selected day.
            cell.setBackground(selected ? selectedDateBackground : null);
            cell.setTypeface(null, showToday && sameDay(date, today) ? android.graphics.Typeface.BOLD
                    : android.graphics.Typeface.NORMAL);
        }
    }

    /** Shows the month of the date (milliseconds) with that day selected. */
    public void setDate(long date) {
        // The selection is set first because setMonth reads the month from it.
        selectedDate.setTimeInMillis(date);
        setMonth(selectedDate);
    }

    public void markDate(int year, int month, int day) {
        // Expects a zero-based month; every call repaints all 42 cells.
        markedDates.add(key(year, month, day));
        refresh();
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.onDateChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        this.onSelectDateListener = listener;
    }

    /** Whether today's date is set off. */
    public void setToDayView(boolean show) {
        this.showToday = show;
        refresh();
    }

    public void setSelectedDateBackground(Drawable background) {
        this.selectedDateBackground = background;
        refresh();
    }

    /** Whether the selected day shows its background. */
    public void setSelectView(boolean show) {
        this.showSelection = show;
        refresh();
    }
}
