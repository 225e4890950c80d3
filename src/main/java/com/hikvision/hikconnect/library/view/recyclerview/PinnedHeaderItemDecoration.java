/*
 * Pins a copy of the current section header at the top of a RecyclerView whose adapter implements
 * PinnedHeaderAdapter and whose layout manager is a LinearLayoutManager. Each onDraw finds the
 * nearest pinned-type item at or before the first visible position. It rebuilds a detached view
 * for that item when the position changes and works out how far a following header pushes it up.
 * onDraw then clips the canvas below that view, and onDrawOver, which RecyclerView calls
 * afterwards, reopens the strip and draws the view there using the shared pinnedY and clipBounds.
 */
package com.hikvision.hikconnect.library.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the nearest pinned item above the first visible item on top of the list.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration
{
    private static final String TAG = "PinnedHeaderItemDecoration";

    RecyclerView.Adapter adapter = null;

    View pinnedView = null;
    private Rect clipBounds;
    private int pinnedY;
    int pinnedPosition = -1;

    /**
     * Caches isPinnedHeader answers keyed by view type. It is cleared on an adapter change because
     * another adapter may give the same type numbers a different meaning.
     */
    Map<Integer, Boolean> pinnedTypeCache = new HashMap<>();

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // if adapter has been changed, clear the cache
        if (adapter != parent.getAdapter())
        {
            pinnedView = null;
            pinnedPosition = -1;
            pinnedTypeCache.clear();
            // An adapter without PinnedHeaderAdapter is kept as null, which turns pinning off and
            // keeps the cast in isPinnedType from ever being reached.
            if (parent.getAdapter() instanceof PinnedHeaderAdapter)
            {
                adapter = parent.getAdapter();
            }
            else
            {
                adapter = null;
            }
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int pinnedHeaderPosition = -1;
        if (layoutManager instanceof LinearLayoutManager && adapter != null)
        {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            // find the first pinned position from the first visible position
            if (firstVisibleItemPosition <= adapter.getItemCount())
            {
                // The loop walks backwards, so with headers at 3 and 7 and position 5 first
                // visible, the header at 3 is chosen. A first visible position of -1 skips the
                // loop and leaves pinnedHeaderPosition at -1.
                for (int pos = firstVisibleItemPosition; pos >= 0; pos--)
                {
                    if (isPinnedType(adapter.getItemViewType(pos)))
                    {
                        pinnedHeaderPosition = pos;
                        break;
                    }
                }
            }
        }

        // create pinned view
        if (pinnedHeaderPosition >= 0 && pinnedPosition != pinnedHeaderPosition)
        {
            // A new holder is built only when the header position changes; otherwise the view from
            // an earlier frame is reused.
            pinnedPosition = pinnedHeaderPosition;

            int type = adapter.getItemViewType(pinnedPosition);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, type);
            adapter.bindViewHolder(holder, pinnedPosition);
            pinnedView = holder.itemView;

            ViewGroup.LayoutParams layoutParams = pinnedView.getLayoutParams();
            if (layoutParams == null)
            {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pinnedView.setLayoutParams(layoutParams);
            }

            // The layout height is read as a measure spec, so a fixed height of 48 gives mode
            // UNSPECIFIED and size 48, which becomes EXACTLY 48.
            int heightMode = View.MeasureSpec.getMode(layoutParams.height);
            int heightSize = View.MeasureSpec.getSize(layoutParams.height);

            if (heightMode == View.MeasureSpec.UNSPECIFIED)
            {
                heightMode = View.MeasureSpec.EXACTLY;
            }

            // The header never exceeds the list's inner height: a height of 800 with paddings of
            // 10 and 10 caps it at 780.
            int maxHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            if (heightSize > maxHeight)
            {
                heightSize = maxHeight;
            }

            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }

        // if pinned view exists, see if it needs to be pushed
        if (pinnedView != null)
        {
            int contactPoint = pinnedView.getTop() + pinnedView.getHeight();
            // Because the view was laid out at the origin, this probes one pixel below its bottom
            // edge at the horizontal centre to find the item touching it.
            View childInContact = parent.findChildViewUnder(c.getWidth() / 2, contactPoint + 1);

            int position = parent.getChildPosition(childInContact);
            boolean pST = position == -1 ? false : isPinnedType(adapter.getItemViewType(position));

            if (pST)
            {
                // When that item is another header, the pinned view moves up with it: a height of
                // 40 and a next-header top of 30 give pinnedY -10.
                pinnedY = childInContact.getTop() - pinnedView.getHeight();
            }
            else
            {
                pinnedY = 0;
            }

            clipBounds = c.getClipBounds();
            // Clipping away everything above pinnedY plus the height keeps later drawing on this
            // canvas below the pinned view, at 30 in that example.
            clipBounds.top = pinnedY + pinnedView.getHeight();
            c.clipRect(clipBounds);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        if (pinnedView != null)
        {
            c.save();
            clipBounds.top = 0;
            // UNION with top reset to 0 reopens the strip clipped in onDraw; save and restore keep
            // this and the translate from affecting later drawing.
            c.clipRect(clipBounds, Region.Op.UNION);
            c.translate(0, pinnedY);
            pinnedView.draw(c);
            c.restore();
        }
    }

    private boolean isPinnedType(int type)
    {
        // Caching by view type means isPinnedHeader is asked only once per type.
        if (!pinnedTypeCache.containsKey(type))
        {
            pinnedTypeCache.put(type, ((PinnedHeaderAdapter) adapter).isPinnedHeader(type));
        }

        return pinnedTypeCache.get(type);
    }

    public interface PinnedHeaderAdapter
    {
        /* Whether items of this view type should be pinned at the top of view. */
        boolean isPinnedHeader(int viewType);
    }
}
