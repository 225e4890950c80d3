/*
 * Shows a String array as a list of centred, single-line checkable text rows and reports which row
 * was tapped. Only the row whose position equals selectedIndex is checked. getView builds each row
 * in code, stores the row's position in its tag, and onClick reads that tag back for the listener.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.elvoro.Laview.R;
import com.videogo.util.Utils;

public final class ChoiceListAdapter extends ArrayAdapter<String> implements View.OnClickListener
{
    /**
     * Static, so all adapters share it, and each constructor overwrites it with 3dp converted to
     * pixels for its own context.
     */
    private static int verticalPadding;
    public OnChoiceSelectedListener listener;
    /**
     * -1 matches no position, so by default no row is checked.
     */
    public int selectedIndex = -1 ;

    public ChoiceListAdapter(Context context, String[] items)
    {
        // Resource id 0, because getView builds its rows in code and never inflates a layout.
        super(context, 0, items);
        ChoiceListAdapter.verticalPadding = Utils.dip2px(context, 3.0F);
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        CheckedTextView textView;
        if (convertView == null)
        {
            // Full width and wrap-content height.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            textView = new CheckedTextView(getContext());
            textView.setLayoutParams(params);
            textView.setPadding(0, verticalPadding, 0, verticalPadding);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setBackgroundResource(R.drawable.common_name_bg_selector);
            textView.setTextColor(getContext().getResources().getColorStateList(R.color.label_text_selector));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.device_set_text_size));
            // The listener is attached only when a row is created, but the tag is reset on every
            // bind, so a recycled row reports its current position.
            textView.setOnClickListener(this);
        }
        else
        {
            textView = (CheckedTextView)convertView;
        }
        textView.setTag(Integer.valueOf(position));
        textView.setText(getItem(position));
        boolean bool;
        if (position == this.selectedIndex)
            bool = true;
        else
            bool = false;
        textView.setChecked(bool);
        return textView;
    }

    public final void onClick(View v)
    {
        if (this.listener != null)
        {
            int i = ((Integer)v.getTag()).intValue();
            this.listener.onChoiceSelected(i);
        }
    }

    public interface OnChoiceSelectedListener
    {
        void onChoiceSelected(int position);
    }
}
