/*
 * Shows the device shares a user has received and lets them accept or reject each one, acting as
 * the view half of a presenter pair. onCreate binds the layout, creates a
 * ShareReceiveListPresenter and asks it for the first page. The presenter replies through
 * showShareList, showLoadFailed, addShares and setShares, which switch a three-state empty page
 * (progress, retry, empty) and refill the adapter. Pull-to-refresh stays disabled until the first
 * result, after which it allows pulling from the top only or from both ends, depending on whether
 * the last page has arrived.
 */
package com.hikvision.hikconnect.share;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoadingLayout;
import unnamed.ShareReceiveAdapter;

/**
 * Registered under this route path, so the router can open the screen by path.
 */
@Route(path = "/share/shareReceiveListActivity")
public class ShareReceiveListActivity extends BaseActivity implements
        ShareReceiveAdapter.ShareActionListener,
        View.OnClickListener, IPullToRefresh.OnRefreshListener<ListView>,
        ShareReceiveListContract.ShareReceiveView {

    /**
     * 列表 刷新控件
     */
    @BindView(R.id.myPullRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private ShareReceiveAdapter adapter;
    private ShareReceiveListContract.Presenter presenter;

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar titleBar;

    private View progressView;
    private View retryView;
    private View retryButton;
    private View emptyView;
    /**
     * Set to 0 when the launch intent carries the deviceSharePushInnerFlag extra, and 1 otherwise.
     * A value of 1 makes onBackPressed open the home screen.
     */
    private int sourceType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before the content is inflated, so the page is laid out in
        // portrait from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_receive_list_page);
        // Must follow setContentView, because binding looks up the annotated ids in the inflated
        // content.
        ButterKnife.bind(ShareReceiveListActivity.this);
        presenter = new ShareReceiveListPresenter(ShareReceiveListActivity.this);
        pullToRefreshListView.setLoadingLayoutCreator(
                new PullToRefreshBase.LoadingLayoutCreator() {
                    @Override
                    public LoadingLayout createLoadingLayout(Context context, boolean flag) {
                        // A true flag builds the header in its no-time style; false builds the
                        // footer in its load-more style.
                        if (flag) {
                            return new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME);
                        }
                        return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
                    }
                }
        );
        // Pulling stays off until a load result sets a mode, so no refresh can start while the
        // first request is still pending.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(ShareReceiveListActivity.this);
        titleBar.setTitle(R.string.other_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ShareReceiveAdapter(ShareReceiveListActivity.this);
        // Accept and reject taps in the rows come back to onAccept and onReject through this
        // listener.
        adapter.listener = ShareReceiveListActivity.this;
        pullToRefreshListView.setAdapter(adapter);
        // Inflated with no parent and then given to the list as its empty view. Its progress,
        // retry and empty states therefore show only while the adapter has no rows.
        View view = LayoutInflater.from(ShareReceiveListActivity.this).inflate(R.layout.share_receive_list_empty_page, null);
        progressView = view.findViewById(R.id.progress);
        retryView = view.findViewById(R.id.retry);
        retryButton = view.findViewById(R.id.btnRetry);
        emptyView = view.findViewById(R.id.empty);
        retryButton.setOnClickListener(ShareReceiveListActivity.this);
        progressView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        pullToRefreshListView.setEmptyView(view);
        // true requests the first page. The outcome arrives later through showShareList or
        // showLoadFailed.
        presenter.loadShares(true);
        if (getIntent().hasExtra("deviceSharePushInnerFlag")) {
            sourceType = 0;
        } else {
            sourceType = 1;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isHeader) {
        // isHeader is passed on as firstLoad. A pull from the top (true) reloads from the first
        // page, and a pull from the bottom (false) asks for further data.
        presenter.loadShares(isHeader);
    }

    @Override
    public void showShareList(List<ShareReceiveInfo> shares, boolean lastPage) {
        progressView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        // The empty state is switched on here, but the list draws it only when shares leaves the
        // adapter with no rows.
        emptyView.setVisibility(View.VISIBLE);
        adapter.setData(shares);
        adapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
        // On the last page only pulling from the start remains; otherwise BOTH also enables
        // pulling from the end for more data.
        if (lastPage) {
            pullToRefreshListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public void showLoadFailed() {
        pullToRefreshListView.onRefreshComplete();
        progressView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void addShares(List<ShareReceiveInfo> shares) {
        // Besides refreshing the rows, this posts RefreshChannelListViewEvent on the default
        // EventBus. setShares does the same refresh without posting the event.
        adapter.setData(shares);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
    }

    @Override
    public void setShares(List<ShareReceiveInfo> shares) {
        adapter.setData(shares);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context getActivityContext() {
        return ShareReceiveListActivity.this;
    }

    /**
     * 忽略共享
     */
    @Override
    public void onReject(ShareReceiveInfo e) {
        // Null entries are dropped here, so the presenter is never handed a null share.
        if (e != null) {
            presenter.rejectShare(e);
        }
    }

    /**
     * 接受共享
     */
    @Override
    public void onAccept(ShareReceiveInfo e) {
        if (e != null) {
            presenter.acceptShare(e);
        }
    }

    /**
     * 加载失败重试
     */
    @Override
    public void onClick(View v) {
        // Only the retry button registers this listener in onCreate. The click resets the page to
        // the same loading state onCreate starts with and reloads from the first page.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.DISABLED);
        progressView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        presenter.loadShares(true);
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen before the normal back handling runs.
        if (sourceType == 1) {
            ActivityUtils.openHome(ShareReceiveListActivity.this);
        }
        super.onBackPressed();
    }
}
