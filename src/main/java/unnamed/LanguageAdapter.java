/*
 * Shows LanguageItem rows as single-choice rows, with each row's text and check taken from one
 * item. A list of items or an array of device language codes can be passed in.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the languages a device offers; the current one shows checked.
 */
public class LanguageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * With the first constructor this is the caller's list, not a copy, so changing an item's
     * selected flag and calling notifyDataSetChanged updates the checks.
     */
    private final List<LanguageItem> languages;

    public LanguageAdapter(List<LanguageItem> languages, Context context) {
        this.context = context;
        this.languages = languages;
    }

    /**
     * Each code becomes an unselected item, so no row shows checked until a caller sets one. A
     * null array throws when it is looped over.
     */
    public LanguageAdapter(Context context, String[] codes) {
        this.context = context;
        this.languages = new ArrayList<>();
        for (String code : codes) {
            languages.add(new LanguageItem(code, false));
        }
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public LanguageItem getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows share the same layout, so a recycled view is reused directly; setChecked below
        // resets any stale check.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        LanguageItem item = languages.get(position);
        view.setText(item.getLabel());
        view.setChecked(item.getSelected());
        return view;
    }
}
