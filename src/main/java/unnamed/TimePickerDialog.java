/*
 * Builds a 24-hour platform time picker dialog through a Builder that keeps the context and an
 * optional listener; create sets the starting hour, minute and title, and a time the user sets
 * reaches the listener as a two-element array, hour first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A 24-hour time picker dialog that hands the chosen {hour, minute} to its TimeSelectListener.
 */
public class TimePickerDialog {

    public interface TimeSelectListener {
        void onTimeSelected(int[] time);
    }

    public static class Builder {
        private final Context context;
        private TimeSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(TimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create(int hour, int minute, String title) {
            // The final true selects 24-hour mode, so hourOfDay runs from 0 to 23.
            android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(context,
                    new android.app.TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                            // With no listener set, a chosen time is reported to no one.
                            if (listener != null) {
                                listener.onTimeSelected(new int[]{hourOfDay, minuteOfHour});
                            }
                        }
                    }, hour, minute, true);
            dialog.setTitle(title);
            return dialog;
        }
    }
}
