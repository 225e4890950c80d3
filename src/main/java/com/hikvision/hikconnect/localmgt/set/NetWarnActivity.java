/*
 * Screen listing six mobile data warning thresholds in MB with single-choice checks. onCreate
 * reads "flow_value" from the intent, marks the row with that value, and builds a title bar with a
 * back button above the list. Taps go to a ThresholdClickListener created with this activity,
 * which can reach the adapter and FLOW_VALUES.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Picks the mobile data warning threshold (MB) for the settings page: the value it was opened
 * with ("flow_value") is marked; a tap returns the chosen one (ThresholdClickListener).
 */
public class NetWarnActivity extends RootActivity {
    /**
     * List order equals row position, so index i of this array is the value of row i.
     */
    static final int[] FLOW_VALUES = {5, 10, 15, 20, 30, 50};

    FlowAdapter adapter;
    int flowValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Missing extras, or a missing key, give 0, which matches no entry, so no row starts
        // checked.
        flowValue = extras == null ? 0 : extras.getInt("flow_value");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.network_flow_exceeded);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        adapter = new FlowAdapter();
        // A value that is not in the array leaves selectedPosition at -1; the entries are
        // distinct, so at most one row is marked.
        for (int i = 0; i < FLOW_VALUES.length; i++) {
            if (FLOW_VALUES[i] == flowValue) {
                adapter.selectedPosition = i;
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ThresholdClickListener(this));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    final class FlowAdapter extends BaseAdapter {
        /**
         * -1 means no row is checked, because no position equals it.
         */
        int selectedPosition = -1;

        @Override
        public int getCount() {
            // The row count is fixed at the array length, 6.
            return FLOW_VALUES.length;
        }

        @Override
        public Object getItem(int position) {
            return FLOW_VALUES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is already a CheckedTextView; otherwise the
            // platform's single-choice row layout is inflated.
            CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                    : (CheckedTextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            // Example: position 3 shows "20MB".
            view.setText(FLOW_VALUES[position] + "MB");
            // Each row is checked or unchecked on every bind, so a recycled row never keeps an old
            // check.
            view.setChecked(position == selectedPosition);
            return view;
        }
    }
}
