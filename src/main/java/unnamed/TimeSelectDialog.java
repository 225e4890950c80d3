/*
 * Builds a time picker dialog from two NumberPickers placed side by side in a centered horizontal
 * LinearLayout. Builder keeps the context and an optional listener, and create assembles the
 * wheels, layout and buttons into an AlertDialog. The confirm handler reads the listener field and
 * both wheel values only when pressed, so a listener set after create is still the one called.
 * Cancel closes the dialog with no callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.elvoro.Laview.R;

/**
 * A dialog picking a time of day: an hour wheel (0-23) and a minute wheel (0-59). Confirming hands
 * {hour, minute} to the OnTimeSelectListener.
 */
public class TimeSelectDialog {

    public interface OnTimeSelectListener {
        void onTimeSelected(int[] values);
    }

    public static class Builder {
        private final Context context;
        /**
         * May stay null; confirm then just closes the dialog.
         */
        private OnTimeSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /** The dialog, its wheels set to hour and minute. */
        public AlertDialog create(int hour, int minute, String title) {
            // The hour wheel runs 0 to 23 and the minute wheel runs 0 to 59; both start at the
            // given values after clamping in wheel.
            final NumberPicker hourPicker = wheel(23, hour);
            final NumberPicker minutePicker = wheel(59, minute);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(hourPicker);
            layout.addView(minutePicker);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(layout)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // The values are read at click time, in the order hour then
                                // minute: for example, wheels at 7 and 5 give {7, 5}.
                                listener.onTimeSelected(new int[]{hourPicker.getValue(), minutePicker.getValue()});
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }

        private NumberPicker wheel(int max, int value) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            // Out-of-range starting values are clamped rather than rejected: an hour of 25 starts
            // at 23, and a minute of -3 starts at 0.
            picker.setValue(Math.max(0, Math.min(max, value)));
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int v) {
                    // Pads to two digits for display only: 5 shows as "05", while getValue still
                    // returns 5.
                    return String.format("%02d", v);
                }
            });
            return picker;
        }
    }
}
