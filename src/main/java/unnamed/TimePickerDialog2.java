/*
 * Shows up to three NumberPicker wheels in an AlertDialog, with the selected positions held in
 * WheelOptions, so the lists and the selection can be set before or after the dialog is built.
 * prepare builds the wheels and the dialog once, and show calls it first. Each wheel move stores
 * its position, re-clamps the wheels after it to their possibly changed lists and then hands the
 * first two positions to the change listener. Confirming hands all three positions to the
 * callback, and both the cancel button and a back press reach the callback's onCancel.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.elvoro.Laview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of up to three linked wheels (e.g. hours, then the minutes of that hour, then the
 * seconds of that minute). The wheels report positions: confirming hands the selected positions to
 * the TimePickerCallback, turning a wheel hands the first two to the DelayPickerCallback.
 *
 * @param <T> the wheel entries, shown by their toString()
 */
public class TimePickerDialog2<T> {

    private final Context context;
    public final WheelOptions<T> wheelOptions = new WheelOptions<T>();
    public TimePickerCallback callback;
    private DelayPickerCallback optionsChangeListener;
    /**
     * Stays null until prepare, which is what lets isShowing answer false beforehand and keeps
     * prepare from attaching a second set of wheels.
     */
    private AlertDialog dialog;

    public TimePickerDialog2(Context context) {
        this.context = context;
    }

    /**
     * Two wheels. With linkage the second wheel shows the list of the first wheel's position,
     * without it always the first list.
     */
    public void setPicker(List<T> first, List<? extends List<T>> second, boolean linkage) {
        // No third list is passed, so the third wheel stays hidden and its position is always
        // clamped to 0.
        wheelOptions.setPicker(first, second, null, linkage);
    }

    public void setSelectOptions(int first, int second) {
        wheelOptions.setSelectOptions(first, second, 0);
    }

    public void setTimePickerCallback(TimePickerCallback callback) {
        this.callback = callback;
    }

    public void setOptionsChangeListener(DelayPickerCallback listener) {
        this.optionsChangeListener = listener;
    }

    /**
     * Builds the dialog around the wheels; show() does it when it has not been done.
     */
    public void prepare() {
        if (dialog != null) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // onChange runs only after the moved wheel's position is stored and refresh has re-clamped
        // the later wheels, so getCurrentItems already reflects the new linked lists.
        wheelOptions.attach(context, layout, new Runnable() {
            @Override
            public void run() {
                if (optionsChangeListener != null) {
                    int[] sel = wheelOptions.getCurrentItems();
                    optionsChangeListener.onCustomTimeChanged(sel[0], sel[1]);
                }
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            int[] sel = wheelOptions.getCurrentItems();
                            // The third position is 0 whenever there is no third list, as with
                            // every setPicker of this class.
                            callback.onTimeSelected(sel[0], sel[1], sel[2]);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // cancel rather than dismiss, so the OnCancelListener below fires and the
                        // callback hears onCancel from this button as well as from a back press.
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
    }

    public void show() {
        prepare();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface TimePickerCallback {
        /** Positions of the three wheels (0 for a wheel that is not there). */
        void onTimeSelected(int first, int second, int third);

        void onCancel();
    }

    /**
     * The wheels and their entry lists; the selection is kept here also before the wheels exist.
     */
    public static class WheelOptions<T> {
        /**
         * Never null: setPicker turns a null first list into an empty one.
         */
        private List<T> items1 = new ArrayList<T>();
        private List<? extends List<T>> items2;
        private List<? extends List<? extends List<T>>> items3;
        private boolean linkage;
        /**
         * Positions of the three wheels; refresh keeps each within its list, or at 0 when that
         * list is null or empty.
         */
        private final int[] selected = new int[3];
        private NumberPicker wheel1;
        private NumberPicker wheel2;
        private NumberPicker wheel3;

        public void setPicker(List<T> first, List<? extends List<T>> second,
                              List<? extends List<? extends List<T>>> third, boolean linkage) {
            this.items1 = first != null ? first : new ArrayList<T>();
            this.items2 = second;
            this.items3 = third;
            this.linkage = linkage;
            refresh();
        }

        public void setSelectOptions(int first, int second, int third) {
            selected[0] = first;
            selected[1] = second;
            selected[2] = third;
            refresh();
        }

        public int[] getCurrentItems() {
            return new int[]{selected[0], selected[1], selected[2]};
        }

        private List<T> secondList() {
            if (items2 == null || items2.isEmpty()) {
                return null;
            }
            // With linkage the first position picks the list, capped at the last one: a first
            // position of 5 with 3 lists uses list 2.
            int index = linkage ? Math.min(selected[0], items2.size() - 1) : 0;
            return items2.get(index);
        }

        private List<T> thirdList() {
            if (items3 == null || items3.isEmpty()) {
                return null;
            }
            // The third list is picked by the first position, then inside that group by the
            // second, each capped the same way.
            List<? extends List<T>> byFirst = items3.get(linkage ? Math.min(selected[0], items3.size() - 1) : 0);
            if (byFirst == null || byFirst.isEmpty()) {
                return null;
            }
            return byFirst.get(linkage ? Math.min(selected[1], byFirst.size() - 1) : 0);
        }

        void attach(Context context, LinearLayout parent, final Runnable onChange) {
            wheel1 = new NumberPicker(context);
            wheel2 = new NumberPicker(context);
            wheel3 = new NumberPicker(context);
            NumberPicker[] wheels = {wheel1, wheel2, wheel3};
            for (int i = 0; i < wheels.length; i++) {
                final int level = i;
                // Blocking descendant focus keeps the wheel's inner text field from taking focus,
                // so values change only by turning.
                wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // With the range set to 0..size-1 in bind, newVal is the position in the
                        // list.
                        selected[level] = newVal;
                        refresh();
                        onChange.run();
                    }
                });
                parent.addView(wheels[i]);
            }
            refresh();
        }

        /** Clamps the selection to the lists and shows it on the wheels. */
        private void refresh() {
            // The order matters: secondList reads selected[0] and thirdList reads selected[0] and
            // selected[1], so each must be clamped before the next list is chosen; a second
            // position of 10 left over from a longer list becomes 4 when the new list has 5
            // entries.
            selected[0] = clamp(selected[0], items1);
            List<T> second = secondList();
            selected[1] = clamp(selected[1], second);
            List<T> third = thirdList();
            selected[2] = clamp(selected[2], third);
            bind(wheel1, items1, selected[0]);
            bind(wheel2, second, selected[1]);
            bind(wheel3, third, selected[2]);
        }

        private static int clamp(int value, List<?> list) {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            // For a list of 5, a value of 7 becomes 4 and -1 becomes 0.
            return Math.max(0, Math.min(value, list.size() - 1));
        }

        private static <T> void bind(NumberPicker wheel, List<T> list, int value) {
            // Before attach the wheels are null, so refresh then only clamps the selection.
            if (wheel == null) {
                return;
            }
            if (list == null || list.isEmpty()) {
                // A wheel with nothing to show is removed from the layout, and its position was
                // already clamped to 0.
                wheel.setVisibility(View.GONE);
                return;
            }
            wheel.setVisibility(View.VISIBLE);
            String[] labels = new String[list.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(list.get(i));
            }
            // the displayed values must never be shorter than the range while it changes
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            // The wheel's range matches the list positions one to one.
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(value);
        }
    }
}
