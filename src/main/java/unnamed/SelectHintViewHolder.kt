package unnamed

import android.view.View
import android.widget.TextView

/**
 * ViewHolder for a channel with a select hint
 */
class SelectHintViewHolder(view: View) : CheckboxViewHolder(view) {

    /**
     * Fails at construction if the layout has no select_hint_tv view.
     */
    val selectHint: TextView = view.findViewById(R.id.select_hint_tv)
}
