/*
 * Shows a paged wish list in a pull-to-refresh list and switches between four view states: load
 * failed, empty, shown and retrying. onCreate finds the views, wires the refresh listener and
 * click handlers, then starts the first load. Each load first checks the network, then sets
 * pageIndex, fetches one page on an IO thread and handles the result on the main thread. A result
 * either replaces or extends wishList, which is then copied into the adapter's wishes. Saving a
 * wish in the write dialog, or tapping retry, starts another load.
 */
package com.hikvision.hikconnect.message.wish;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.videogo.app.BaseActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.pre.model.wish.WishInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.LoadingLayout;
import rx.Observable;
import unnamed.SaveWishInputDialog;
import rx.Subscriber;
import unnamed.WishListAdapter;

/**
 * Each state constant is only an input to setViewState; any other value leaves every view as it
 * is.
 */
public class WishActivity extends BaseActivity implements View.OnClickListener {
    private static final int STATE_LOAD_FAILED = 1;
    private static final int STATE_SHOWN = 3;
    private static final int STATE_RETRYING = 4;

    private static final int STATE_EMPTY = 2;
    /**
     * One page holds 10 wishes; the request offset in loadWishList multiplies pageIndex by the
     * same literal 10.
     */
    private static final int PAGE_SIZE = 10;
    private List<WishInfo> wishList;
    /**
     * Zero-based page of the latest request; it is reset to 0 for first loads and refreshes and
     * raised by one for each load-more.
     */
    private int pageIndex;
    private WishListAdapter wishAdapter;
    private Runnable retryRunnable;
    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * 愿望榜列表
     */
    private PullToRefreshListView wishListView;
    /**
     * 空愿望view
     */
    private RelativeLayout emptyWishLayout;
    /**
     * 写愿望按钮
     */
    private ImageView writeWishIv;
    /**
     * 空愿望榜中写愿望按钮
     */
    private ImageView emptyReferenceIv;
    /**
     * 加载失败
     */
    private RelativeLayout retryLayout;
    /**
     * 重试按钮
     */
    private ImageView retryIv;
    private SaveWishInputDialog writeWishDialog;

    @Override
    public void onCreate(Bundle paramBundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(paramBundle);
        setContentView(R.layout.wishlist_activity);
        titleBar = findViewById(com.elvoro.Laview.R.id.title_bar);
        wishListView = findViewById(R.id.wish_list);
        emptyWishLayout = findViewById(R.id.empty_wish_layout);
        writeWishIv = findViewById(R.id.write_wish_iv);
        emptyReferenceIv = findViewById(R.id.empty_reference);
        retryLayout = findViewById(com.elvoro.Laview.R.id.retry_layout);
        retryIv = findViewById(R.id.retry_iv);
        titleBar.setTitle(R.string.wish_list);
        titleBar.addBackButton(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        wishList = new ArrayList<>();
        wishListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public final LoadingLayout createLoadingLayout(Context context, boolean isHeader) {
                if (isHeader) {
                    return new PullToRefreshHeader(context, PullToRefreshHeader.Style.NORMAL);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
            }
        });
        // Pulling stays disabled until the first successful result, where onNext switches the list
        // to BOTH, so the user cannot pull to refresh or load more before one page has arrived.
        wishListView.setMode(IPullToRefresh.Mode.DISABLED);
        wishListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<ListView> refreshView,
                boolean isHeader) {
                // A header pull reloads from page 0 without the waiting dialog, and a footer pull
                // asks for the next page.
                WishActivity.this.loadWishList(isHeader ? 1 : 2);
            }
        });
        wishAdapter = new WishListAdapter(this, wishList);
        wishListView.setAdapter(wishAdapter);
        // The same runnable is posted by the retry button, so a retry behaves like a fresh first
        // load with the waiting dialog.
        retryRunnable = new Runnable() {
            @Override
            public final void run() {
                WishActivity.this.loadWishList(0);
            }
        };
        writeWishIv.setOnClickListener(this);
        emptyReferenceIv.setOnClickListener(this);
        retryIv.setOnClickListener(this);
        loadWishList(0);
    }

    /**
     * 读取愿望列表方式：0--第一次加载；1--下拉刷新；2--上拉加载更多
     */
    final void loadWishList(final int loadType) {
        // The network check runs before pageIndex changes, so an offline load-more does not skip a
        // page; the failed state is shown instead.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.offline_warn_text);
            setViewState(STATE_LOAD_FAILED);
            return;
        }
        // Example: after a first load pageIndex is 0 and the offset is 0; one load-more makes it 1
        // and requests offset 10, count 10.
        if (loadType == 2) {
            pageIndex = (1 + pageIndex);
        } else {
            pageIndex = 0;
        }
        // Only first loads show the waiting dialog, and only first loads dismiss it in onError and
        // onNext.
        if (loadType == 0) {
            showWaitingDialog();
        }
        // The request runs on the IO scheduler and delivers on the main thread, so the callbacks
        // below can touch views directly.
        Observable observable = BizFactory.create(IWishListBiz.class)
            .getWishList(pageIndex * 10, PAGE_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(
                new Subscriber<List<WishInfo>>() {
                    @Override
                    public final void onCompleted() {
                        if (wishList == null) {
                            setViewState(STATE_LOAD_FAILED);
                        }
                        AndroidpnLog.logDebug("WishActivity", "wish onComplete");
                    }

                    @Override
                    public final void onError(Throwable e) {
                        if (loadType == 0) {
                            dismissWaitingDialog();
                        }
                        setViewState(STATE_LOAD_FAILED);
                        AndroidpnLog.logDebug("WishActivity", "wish onError" + e);
                    }

                    @Override
                    public final void onNext(List<WishInfo> wishInfos) {
                        if (loadType == 0) {
                            dismissWaitingDialog();
                        }
                        wishListView.onRefreshComplete();
                        wishListView.setMode(IPullToRefresh.Mode.BOTH);
                        // The empty state is chosen only when both the current list and the new
                        // page are empty. A load-more in that case gives back its page increment.
                        if ((wishList.size() == 0) && (wishInfos.size() == 0)) {
                            setViewState(STATE_EMPTY);
                            if (loadType == 2) {
                                pageIndex -= 1;
                            }
                            return;
                        }
                        if (loadType == 2) {
                            wishList.addAll(wishInfos);
                        } else {
                            // Refresh and first load replace the list with the returned one;
                            // load-more appends to whatever list is current.
                            wishList.clear();
                            wishList = wishInfos;
                        }
                        // The adapter's own collection is cleared and refilled from wishList, then
                        // notified, so the rows always match wishList after a successful result.
                        wishAdapter.wishes.clear();
                        wishAdapter.wishes.addAll(wishList);
                        wishAdapter.notifyDataSetChanged();
                        setViewState(STATE_SHOWN);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The retry case has no body and no return, so it falls out of the switch into the retry
        // steps below; every other id returns before them.
        switch (v.getId()) {
            default:
                return;
            case R.id.write_wish_iv:
                OblatixLog.log(new AppUserActionEvent(160004));
                showWriteWishDialog();
                return;
            case R.id.empty_reference:
                showWriteWishDialog();
                return;
            case R.id.retry_iv:
        }
        setViewState(STATE_RETRYING);
        // The list view stays visible during the 500 ms before the reload starts.
        v.postDelayed(retryRunnable, 500L);
    }

    private void showWriteWishDialog() {
        // The dialog and its listener are created once and reused on later taps.
        if (writeWishDialog == null) {
            writeWishDialog = new SaveWishInputDialog(this);
            // After a save the list is shown, footer loading is enabled, a success message is
            // shown, and the list reloads from page 0 without the waiting dialog.
            writeWishDialog.listener = new SaveWishInputDialog.OnWishSavedListener() {
                @Override
                public final void onWishSaved() {
                    setViewState(STATE_SHOWN);
                    wishListView.setFooterRefreshEnabled(true);
                    showLoadingMessage(getString(R.string.localmgt_success_txt));
                    loadWishList(1);
                }
            };
        }
        writeWishDialog.show();
    }

    /**
     * Each state sets all four views explicitly, so a state is correct whatever state came before
     * it. Retrying keeps the list visible and hides the rest.
     */
    private void setViewState(int paramInt) {
        switch (paramInt) {
            default:
                return;
            case STATE_LOAD_FAILED:
                retryLayout.setVisibility(View.VISIBLE);
                writeWishIv.setVisibility(View.GONE);
                wishListView.setVisibility(View.GONE);
                emptyWishLayout.setVisibility(View.GONE);
                return;
            case STATE_EMPTY:
                emptyWishLayout.setVisibility(View.VISIBLE);
                writeWishIv.setVisibility(View.GONE);
                wishListView.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                return;
            case STATE_SHOWN:
                emptyWishLayout.setVisibility(View.GONE);
                writeWishIv.setVisibility(View.VISIBLE);
                wishListView.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                return;
            case STATE_RETRYING:
                emptyWishLayout.setVisibility(View.GONE);
                writeWishIv.setVisibility(View.GONE);
                wishListView.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (retryRunnable != null) {
            retryRunnable = null;
        }
    }
}
