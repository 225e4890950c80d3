/*
 * Footer row of a pull-to-refresh list that changes its hint text and which of its views are
 * visible as the base LoadingLayout reports each refresh state. The Style given to the constructor
 * only matters when no more data is reported. MORE reveals an extra hint view, EMPTY_NO_MORE hides
 * the main hint, and NORMAL just changes its text. onReset restores the idle look that
 * onRefreshing and onNoMoreData alter, putting the hint back, hiding the loading row and hiding
 * the extra hint.
 */
package com.hikvision.hikconnect.library.view.pulltorefresh.loading;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.widget.pulltorefresh.PullToRefreshBase;

import unnamed.LoadingLayout;
import unnamed.R;

public final class PullToRefreshFooter extends LoadingLayout
{
    private LinearLayout loadingLayout;
    private TextView hintView;
    private TextView hintMoreView;

    private Style style = Style.NORMAL;

    public PullToRefreshFooter(Context context, Style style)
    {
        super(context, false, PullToRefreshBase.Orientation.VERTICAL);
        setContentView(R.layout.pull_to_refresh_footer);

        loadingLayout = (LinearLayout) findViewById(R.id.footer_loading_layout);
        hintView = (TextView) findViewById(R.id.footer_hint);
        hintMoreView = (TextView) findViewById(R.id.footer_hint_more);

        this.style = style;
    }

    @Override
    public final void onPullToRefresh()
    {
        hintView.setText(R.string.xlistview_footer_hint_normal);
    }

    @Override
    public final void onRefreshing()
    {
        // While loading, the hint is removed and the loading layout takes its place; onReset swaps
        // them back.
        hintView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReleaseToRefresh()
    {
        hintView.setText(R.string.xlistview_footer_hint_ready);
    }

    @Override
    public final void onReset()
    {
        hintView.setText(R.string.xlistview_footer_hint_normal);
        hintView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        hintMoreView.setVisibility(View.GONE);
    }

    @Override
    public final void onNoMoreData()
    {
        // With style NORMAL neither branch runs, so only the hint text below changes.
        if (style == Style.MORE)
        {
            hintMoreView.setVisibility(View.VISIBLE);
        }
        else if (style == Style.EMPTY_NO_MORE)
        {
            hintView.setVisibility(View.GONE);
        }
        // The text is set in every style, including EMPTY_NO_MORE, where the hint view has just
        // been hidden.
        hintView.setText(R.string.xlistview_footer_no_more);
    }

    public enum Style
    {
        NORMAL, MORE, EMPTY_NO_MORE
    }
}
