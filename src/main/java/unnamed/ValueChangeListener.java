package unnamed;

/**
 * Hears about a list row whose value was changed or selected.
 */
public interface ValueChangeListener {
    void onValueChanged(int position);

    void onValueSelected(int position);
}
