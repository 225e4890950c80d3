/*
 * Draws a copy of the current section header on top of the list after the children are drawn.
 * After each scroll and layout, updatePinned walks back from the first visible position to the
 * nearest header position. It fetches and measures that header only when the section changes. It
 * also finds the next visible header to work out how far the copy must slide up. dispatchDraw then
 * paints the cached view at that offset, and setAdapter drops the cache so no header from an old
 * adapter is drawn.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section headers stay at the top while their items scroll under them.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter that tells which view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public interface PinnedSectionAdapter extends PinnedSectionListAdapter {
    }

    private View pinnedView;
    /**
     * -1 means no header is pinned.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: the number of pixels the pinned header is pushed up by the next header.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updatePinned();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updatePinned();
    }

    /** Finds the header of the first visible item and how far the next header pushes it up. */
    private void updatePinned() {
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || getChildCount() == 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // No overlay when no header lies above the first item, or when the first item is itself a
        // header that is fully in view.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // The cached view is passed as the convert view, so the adapter can rebind it rather
            // than inflate a new one.
            pinnedView = adapter.getView(section, pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        // Starts at child 1 and stops at the first later header; for example, with a 40 px pinned
        // header and the next header's top at 25, the offset is -15.
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            // Moves past the padding and up by the push offset; the save and restore keep the
            // translation from affecting later drawing.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Resets before the new adapter is set, since the cached view came from the old one.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
