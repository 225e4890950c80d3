package unnamed;

/**
 * A message list page that the tab screen switches into and out of check (multi-select) mode.
 */
public interface EditModeCallback {
    void setCheckMode(boolean checkMode);
}
