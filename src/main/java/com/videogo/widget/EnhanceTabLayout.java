/*
 * Wraps a TabLayout inflated from a layout resource and gives each tab a custom view holding a
 * text label and an indicator, styled from XML attributes read once at construction. addTabTitle
 * builds each item through createTabItem, records it in customViews and adds a tab holding it.
 * Selecting a tab gives its text the selected colour and shows its indicator, while the other tabs
 * revert their text and hide theirs. The listener added in init does this through each tab's
 * custom view; the one added by setupWithViewPager also moves the ViewPager to the tab's position.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class EnhanceTabLayout extends FrameLayout {
    private List<String> tabTitles;
    /**
     * Kept in the same order as the tabs created by addTabTitle; ViewPagerTabListener matches
     * entries to tab positions by index, so entries added or removed from outside would break that
     * match.
     */
    public List<View> customViews;
    public int indicatorHeight;
    public int indicatorWidth;
    public int tabTextSize;
    private int indicatorColor;
    private int selectTextColor;
    private int textColor;
    private int tabMode;
    public TabLayout tabLayout;

    public EnhanceTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the styled attributes given in XML.
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Selected text and indicator colours fall back to the colorAccent resource when not
        // given.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        indicatorColor = a.getColor(R.styleable.EnhanceTabLayout_tabIndicatorColor, context
                .getResources().getColor(R.color.colorAccent));
        textColor = a.getColor(R.styleable.EnhanceTabLayout_tabTextColor, Color.parseColor("#666666"));
        selectTextColor = a.getColor(R.styleable.EnhanceTabLayout_tabSelectTextColor,
                context.getResources().getColor(R.color.colorAccent));
        // Pixel defaults apply when the attribute is missing, but the text size defaults to 13sp.
        // An indicator width of 0 leaves the item layout's own indicator size in place.
        indicatorHeight = a.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabIndicatorHeight, 1);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabIndicatorWidth, 0);
        tabTextSize = a.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        tabMode = a.getInt(R.styleable.EnhanceTabLayout_tab_Mode, 2);
        a.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        tabTitles = new ArrayList<>();
        customViews = new ArrayList<>();
        // Inflating with this view as root and attachToRoot true returns this FrameLayout, so the
        // lookup below searches the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout,
                this, true);
        tabLayout = (TabLayout) view.findViewById(R.id.enhance_tab_view);
        // Only a tabMode of 1 selects fixed tabs; the default of 2 and any other value give
        // scrollable tabs.
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                // Walks tabs by index and stops at the first tab without a custom view, so that
                // tab and every later one keep their old styling; tabs added through addTabTitle
                // always have one.
                for (int j = 0; j < tabLayout.getTabCount(); j++) {
                    View view1 = tabLayout.getTabAt(j).getCustomView();
                    if (view1 == null) {
                        return;
                    }
                    TextView tabText = (TextView) view1.findViewById(R.id.tab_item_text);
                    View indicator = view1.findViewById(R.id.tab_item_indicator);
                    // Unselected indicators become INVISIBLE rather than GONE, so they keep their
                    // layout space.
                    if (j == tab.getPosition()) {
                        tabText.setTextColor(selectTextColor);
                        indicator.setBackgroundColor(indicatorColor);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        tabText.setTextColor(textColor);
                        indicator.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public List<View> getCustomViewList() {
        return customViews;
    }

    /**
     * Adds a listener without removing earlier ones, so a second call drives a second pager, or
     * the same pager twice, and the listener from init keeps running alongside. No page-change
     * listener is registered, so swiping the pager does not move the tab selection.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.addOnTabSelectedListener(
                new ViewPagerTabListener(viewPager, this));
    }

    public static final class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager pager;
        /**
         * Held weakly so the registered listener does not keep the layout reachable; once the
         * layout is collected, selecting a tab still switches the pager page but restyles nothing.
         */
        private final WeakReference<EnhanceTabLayout> layoutRef;

        public ViewPagerTabListener(ViewPager pager, EnhanceTabLayout layoutRef) {
            this.pager = pager;
            this.layoutRef = new WeakReference<EnhanceTabLayout>(layoutRef);
        }


        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            // The page is switched before any check, so the pager follows the tab even when the
            // layout is gone or has no custom views.
            pager.setCurrentItem(tab.getPosition());
            EnhanceTabLayout origin = null;
            if (layoutRef != null) {
                origin = layoutRef.get();
            }
            if (origin == null) {
                return;
            }
            List<View> customViews = origin.getCustomViewList();
            if (customViews == null || customViews.size() == 0){
                return;
            }
            // Index i is taken to match the tab position, and a null entry ends the loop early.
            // These are the same views the init listener restyles, and both apply identical
            // colours.
            for (int i = 0; i < customViews.size(); i++) {
                View view = customViews.get(i);
                if (view == null){
                    return;
                }
                TextView tabText = (TextView) view.findViewById(R.id.tab_item_text);
                View indicator = view.findViewById(R.id.tab_item_indicator);
                if (i == tab.getPosition()) {
                    tabText.setTextColor(origin.selectTextColor);
                    indicator.setBackgroundColor(
                            origin.indicatorColor);
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    tabText.setTextColor(origin.textColor);
                    indicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Adds a tab whose custom view is built by createTabItem from this layout's attributes.
     */
    public void addTabTitle(String title) {
        tabTitles.add(title);
        // The item uses the indicator and text sizes current at this call, so changing those
        // public fields later affects only tabs added afterwards.
        View customView = createTabItem(getContext(), title, indicatorWidth, indicatorHeight, tabTextSize);
        customViews.add(customView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Static and independent of any layout instance: every size comes in as an argument and is
     * applied in pixels.
     */
    public static View createTabItem(Context context, String tabTitle,
            int indicatorWidth, int indicatorHeight, int tabTextSize) {
        View baseTabItem = LayoutInflater.from(context).inflate(R.layout.message_tab_item,
                null);
        TextView textView = (TextView) baseTabItem.findViewById(R.id.tab_item_text);
        // The indicator's layout params are changed only for a positive width, so with a width of
        // 0 the height argument is ignored as well.
        if (indicatorWidth > 0) {
            View indicator = baseTabItem.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
            layoutParams.width = indicatorWidth;
            layoutParams.height = indicatorHeight;
            indicator.setLayoutParams(layoutParams);
        }
        // The size was read as pixels and is applied here in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        textView.setText(tabTitle);
        return baseTabItem;
    }
}
