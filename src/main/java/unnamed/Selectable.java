package unnamed;

/**
 * A list screen whose items can be checked in edit mode.
 */
public interface Selectable {
    void setEditChecked(boolean editChecked);
}
