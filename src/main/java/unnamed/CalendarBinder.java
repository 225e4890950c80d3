/*
 * Connects an ExCalendarView to a caller-supplied callback. The constructor styles the view, makes
 * it visible and registers this object as its date listener. Each date the view then reports is
 * passed on as a copy to the public listener field.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.elvoro.Laview.R;
import com.videogo.widget.ExCalendarView;

import java.util.Calendar;

/**
 *
 * @功能描述:日历控件日期变化监听
 */
public final class CalendarBinder implements ExCalendarView.OnSelectDateListener {

    private Context context;
    public ExCalendarView calendarView;
    public DateSelectListener listener;

    /**
     * Registration happens last, so the view is fully styled before any selection can reach
     * onDateSelected.
     */
    public CalendarBinder(Context context, ExCalendarView calendarView) {
        this.context = context;
        this.calendarView = calendarView;

        calendarView.setToDayView(false);

        calendarView.setSelectedDateBackground(context.getResources().getDrawable(R.drawable.calendar_date_today));

        calendarView.setVisibility(View.VISIBLE);

        calendarView.setOnSelectDateListener(this);
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // With no listener set, the selection is dropped and setSelectView is not called either.
        if(listener != null){
            calendarView.setSelectView(true);
            // A clone is passed, so the receiver can keep or change the Calendar without affecting
            // the instance the view handed over.
            listener.onDateSelected((Calendar)calendar.clone());
        }
    }

    public interface DateSelectListener{
        void onDateSelected(Calendar calendar);
    }
}
