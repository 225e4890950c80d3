package unnamed;

/**
 * Told when a picker wheel's value has changed.
 */
public interface PickerChangeListener {
    void onValueChanged();
}
