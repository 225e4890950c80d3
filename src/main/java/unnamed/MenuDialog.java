/*
 * Builds a list dialog anchored to the bottom of the screen, with text rows and a cancel row
 * appended last, then shows it and returns it. A tap on an item row calls the listener with that
 * row's position and then dismisses the dialog. A tap on the cancel row only dismisses it.
 * MenuAdapter picks each row's layout from a per-position type array, in which the cancel row has
 * type 3.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class MenuDialog {

    public static interface MenuClickListener {
        void onClick(int index);
    }

    /**
     * Same as create, which already shows the dialog.
     */
    public static Dialog show(Context ctx, String items[], final MenuClickListener listener) {
        return create(ctx, items, listener);
    }

    /**
     * The cancel label comes from resources. When it is non-empty, the adapter adds it as the
     * final row, which the click handler treats as cancel.
     */
    public static Dialog create(Context ctx, String items[], final MenuClickListener listener) {
        final String cancel = ctx.getString(R.string.cancel);
        final Dialog dialog = new Dialog(ctx, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
        // A minimum width this large makes the content fill the dialog window's width.
        view.setMinimumWidth(10000);
        final ListView listView = (ListView) view.findViewById(R.id.content_list);
        listView.setAdapter(new MenuAdapter(ctx, items, cancel));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, final long id) {
                // When a cancel label exists, the last row is the cancel row: it only dismisses
                // the dialog. Every other row reports its own position.
                if (cancel != null && !cancel.equals("")) {
                    // The adapter appends cancel after the items, so with items {"A", "B"} the
                    // count is 3 and position 2 is cancel.
                    if (position == parent.getCount() - 1) {
                        // Dismiss runs only while the dialog has a window, and any exception it
                        // throws is logged rather than passed on.
                        if (dialog.getWindow() != null) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                AndroidpnLog.logErrorWithThrowable("MMAlert", "dismiss dialog exception", e);
                            }
                        }
                        listView.requestFocus();
                        return;
                    }
                }
                listener.onClick(position);
                if (dialog.getWindow() != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        AndroidpnLog.logErrorWithThrowable("MMAlert", "dismiss dialog error", e);
                    }
                }
                listView.requestFocus();
            }
        });
        // Gravity BOTTOM places the dialog at the bottom of the screen. The attributes are applied
        // before the content is set and the dialog is shown.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Holds the item labels, plus the optional cancel label, and a type for each position that
     * selects the row layout.
     */
    static final class MenuAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;
        private int[] itemTypes;
        /**
         * When true, row 0 cannot be clicked. The constructor sets it to false, and nothing here
         * changes it.
         */
        private boolean firstItemDisabled;

        public MenuAdapter(Context ctx, String[] items, String cancel) {
            this.firstItemDisabled = false;
            if (items == null || items.length == 0) {
                this.items = new ArrayList<>();
            } else {
                this.items = toItems(items);
            }
            // Sized before cancel is added, with spare slots. Every entry stays 0 (plain row)
            // except the cancel slot, which is set to 3. For 2 items the array has 5 entries, and
            // index 2 holds 3.
            this.itemTypes = new int[this.items.size() + 3];
            this.context = ctx;
            if (cancel != null && !cancel.equals("")) {
                this.itemTypes[this.items.size()] = 3;
                this.items.add(cancel);
            }
        }

        /**
         * Returns null for empty input, but the constructor calls it only with a non-empty array.
         */
        private static List<String> toItems(String[] items) {
            if (items != null && items.length != 0) {
                List<String> list = new ArrayList<>();

                for (int i = 0; i < items.length; ++i) {
                    list.add(items[i]);
                }

                return list;
            } else {
                return null;
            }
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public boolean isEnabled(int position) {
            return position == 0 && this.firstItemDisabled ? false : super.isEnabled(position);
        }

        public View getView(int position, View view, ViewGroup group) {
            String item = (String) this.getItem(position);
            int type = this.itemTypes[position];
            MenuViewHolder holder;
            // A recycled row is reused only if its holder was built for the same type. Otherwise,
            // a layout for this type is inflated: 3 is cancel, 0 plain, 1 title, and anything else
            // the special layout.
            if (view == null || ((MenuViewHolder) view.getTag()).type != type) {
                holder = new MenuViewHolder();
                if (type == 3) {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_cancel, null);
                } else if (type == 0) {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout, null);
                } else if (type == 1) {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_title, null);
                } else {
                    view = View.inflate(this.context, R.layout.alert_dialog_menu_list_layout_special, null);
                }

                holder.label = (TextView) view.findViewById(R.id.popup_text);
                holder.type = type;
                view.setTag(holder);
            } else {
                holder = (MenuViewHolder) view.getTag();
            }

            holder.label.setText(item);
            return view;
        }

        final class MenuViewHolder {
            TextView label;
            int type;

        }
    }
}
