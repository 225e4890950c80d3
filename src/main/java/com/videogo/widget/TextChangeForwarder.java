/*
 * Relays each TextWatcher callback to the layout's optional watcher, then after every change
 * re-derives two pieces of the layout's state from whether the text is empty. It works on
 * MultiEditTextLayout's package-private fields directly. It expects editText to be set, which
 * holds because onMeasure attaches it only after finding the EditText.
 */
package com.videogo.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Forwards text changes to the layout's watcher and updates the clear button and relation view.
 */
final class TextChangeForwarder implements TextWatcher {
    final MultiEditTextLayout layout;

    TextChangeForwarder(MultiEditTextLayout layout) {
        this.layout = layout;
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if (layout.textWatcher != null) {
            layout.textWatcher.beforeTextChanged(text, start, count, after);
        }
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (layout.textWatcher != null) {
            layout.textWatcher.onTextChanged(text, start, before, count);
        }
    }

    public final void afterTextChanged(Editable editable) {
        if (layout.textWatcher != null) {
            layout.textWatcher.afterTextChanged(editable);
        }
        // Reads the layout's EditText rather than the argument; both hold the same text once the
        // forwarder is attached.
        String editableStr = this.layout.editText.getText().toString();

        if ((layout.relationView != null)) {
            layout.relationView.setEnabled(editableStr.length()>0);
        }

        // With clearing disabled the button is left as setClearEnable or onMeasure set it, which
        // is hidden.
        if(layout.clearEnabled){
            layout.clearButton.setVisibility(editableStr.length()>0?View.VISIBLE:View.GONE);
        }

    }
}
