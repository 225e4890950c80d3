package unnamed;

import com.elvoro.iVMS.ui.component.wheel.NumberPicker;

/**
 * Told when a wheel's current item changes (NumberPicker.addChangingListener).
 */
public interface WheelChangeListener {

    void onChanged(NumberPicker picker, int oldValue);
}
