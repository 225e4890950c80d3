package unnamed;

/**
 * Told by TimePickerDialog2 whenever its first two wheels move, before anything is confirmed, so a
 * screen can show (or correct) the delay being picked.
 */
public interface DelayPickerCallback {
    void onCustomTimeChanged(int first, int second);
}
