/*
 * Header row of a pull-to-refresh list that updates its hint text, arrow and progress bar as the
 * base LoadingLayout reports each refresh state, and can show a last refresh time. The Style fixed
 * in the constructor picks the wording. MORE has its own pull and release texts and is the only
 * style that reacts to onNoMoreData, while NORMAL and NO_TIME share the normal texts. The time
 * layout starts hidden in every style and appears only once setLastRefreshTime is called.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.videogo.widget.pulltorefresh.PullToRefreshBase;

import unnamed.LoadingLayout;
import unnamed.R;

public final class PullToRefreshHeader extends LoadingLayout
{
    private TextView arrowView;
    private TextView hintView;
    private TextView timeView;
    private ProgressBar progressBar;
    private ViewGroup timeLayout;
    private TextView hintMoreView;

    public enum Style
    {
        NORMAL, NO_TIME, MORE
    }

    private Style style = Style.NORMAL;

    public PullToRefreshHeader(Context context)
    {
        this(context, Style.NORMAL);
    }

    public PullToRefreshHeader(Context context, Style style)
    {
        super(context, true, PullToRefreshBase.Orientation.VERTICAL);
        setContentView(R.layout.pull_to_refresh_header);

        arrowView = (TextView) findViewById(R.id.arrow_tv);
        hintView = (TextView) findViewById(R.id.header_hint);
        timeView = (TextView) findViewById(R.id.header_time);
        progressBar = (ProgressBar) findViewById(R.id.header_progress);
        timeLayout = (ViewGroup) findViewById(R.id.header_time_layout);
        hintMoreView = (TextView) findViewById(R.id.header_hint_more);

        // 如果是不显示时间，就隐藏时间布局
        if (style == Style.NO_TIME)
        {
            timeLayout.setVisibility(View.GONE);
        }
        else if (style == Style.MORE)
        {
            timeLayout.setVisibility(View.GONE);
        }
        else
        {
            // NORMAL uses INVISIBLE so the time row keeps its space and the header height does not
            // change when setLastRefreshTime later shows it. NO_TIME and MORE use GONE, which
            // takes no space.
            timeLayout.setVisibility(View.INVISIBLE);
        }

        this.style = style;
    }

    @Override
    public final void onPullToRefresh()
    {
        if (style == Style.MORE)
        {
            hintView.setText(R.string.xlistview_header_hint_more);
        }
        else
        {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
        arrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRefreshing()
    {
        hintView.setText(R.string.xlistview_header_hint_loading);
        // The arrow shows while pulling and is replaced here by the progress bar; onReset hides
        // both again.
        arrowView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReleaseToRefresh()
    {
        if (style == Style.MORE)
        {
            // In MORE the release text is taken from the footer's strings rather than the
            // header's.
            hintView.setText(R.string.xlistview_footer_hint_ready);
        }
        else
        {
            hintView.setText(R.string.xlistview_header_hint_ready);
        }
    }

    @Override
    public final void onReset()
    {
        if (style == Style.MORE)
        {
            hintView.setText(R.string.xlistview_header_hint_more);
        }
        else
        {
            hintView.setText(R.string.xlistview_header_hint_normal);
        }
        arrowView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        hintMoreView.setVisibility(View.GONE);
    }

    @Override
    public final void onNoMoreData()
    {
        if (style == Style.MORE)
        {
            hintMoreView.setVisibility(View.VISIBLE);
            // Styles other than MORE ignore this call, leaving the header as it is.
            hintView.setText(R.string.xlistview_footer_no_more);
        }
    }

    /**
     * Sets the last refresh time text and shows the time layout.
     * 
     * @param label
     *            , time String
     */
    public final void setLastRefreshTime(CharSequence label)
    {
        timeView.setText(label);
        // Setting VISIBLE overrides the GONE applied for NO_TIME and MORE, so a call shows the
        // time in any style.
        timeLayout.setVisibility(View.VISIBLE);
    }
}
