package com.videogo.widget.sdk;

/**
 * The listener types of the app's own gallery.
 */
public final class AdapterView {

    private AdapterView() {
    }

    /** Told the position of the item that has become the selected one. */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int position);
    }
}
