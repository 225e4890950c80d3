/*
 * Shows a paged wish list, fetched ten at a time at offset page*10 through WishPresent.wishApi,
 * and lets the user write a new wish. loadWishList(true) resets presenter.page to 0 and, on
 * success, showWishList replaces the adapter contents. The pull-refresh listener increments the
 * same page counter and appends the result. showState switches among four layouts: retry, empty,
 * list with a write button, and list only. Pulling stays disabled until a load shows data, and an
 * empty page disables it again.
 */
package com.hikvision.hikconnect.pre.wish;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.wish.WishInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUserActionEvent;
import unnamed.NetRequest;
import unnamed.NetResponse;
import unnamed.WishAdapter;
import unnamed.WriteWishDialog;

public class WishActivity extends BaseActivity implements View.OnClickListener, WishContract.View {
    private ImageView emptyReferenceIv;
    private RelativeLayout emptyLayout;
    private ImageView retryIv;
    private RelativeLayout retryLayout;
    private PullToRefreshListView wishListView;
    private WishAdapter wishAdapter;
    private WishPresent presenter;
    private TitleBar titleBar;
    /**
     * Backs the adapter; only the pull-refresh callback appends to it, and showWishList reads its
     * size when deciding whether to show the empty state.
     */
    private List<WishInfo> wishList;
    private ImageView writeWishIv;
    /**
     * Posted 500 ms after a retry tap; it performs a full reload from page 0.
     */
    private Runnable retryRunnable;
    private WriteWishDialog writeWishDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wishlist_activity);
        this.presenter = new WishPresent(this);
        this.titleBar = (TitleBar)this.findViewById(com.elvoro.iVMS.R.id.title_bar);
        this.wishListView = (PullToRefreshListView)this.findViewById(R.id.wish_list);
        this.emptyLayout = (RelativeLayout)this.findViewById(R.id.empty_wish_layout);
        this.writeWishIv = (ImageView)this.findViewById(R.id.write_wish_iv);
        this.emptyReferenceIv = (ImageView)this.findViewById(R.id.empty_reference);
        this.retryLayout = (RelativeLayout)this.findViewById(R.id.retry_layout);
        this.retryIv = (ImageView)this.findViewById(R.id.retry_iv);
        this.titleBar.setTitle(R.string.wish_list);
        this.titleBar.addBackButton(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                WishActivity.this.finish();
            }
        });
        this.wishList = new ArrayList();
        this.wishListView.setLoadingLayoutCreator(new LayoutLoadingCreator(this));
        // Pulling is off until showWishList switches the mode to BOTH.
        this.wishListView.setMode(IPullToRefresh.Mode.DISABLED);
        this.wishListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
                final WishPresent wishPresent = WishActivity.this.presenter;
                // The pre-increment runs before the offset is computed: page 0 becomes 1, so the
                // request asks for 10 items at offset 10.
                Observable request = wishPresent.wishApi.getWishList(++wishPresent.page * 10, 10).compose(Utils.applySchedulers());
                NetRequest.subscribe(new NetResponse<List<WishInfo>>() {
                    @Override
                    public final void onFailure(NetResponse.ErrorInfo errorInfo) {
                        WishActivity.this.wishListView.onRefreshComplete();
                        errorInfo.showError(WishActivity.this, WishActivity.this.getString(R.string.wish_get_fail));
                    }

                    @Override
                    public final void onSuccess(List<WishInfo> wishInfos) {
                        WishActivity.this.wishList.addAll(wishInfos);
                        // An empty page undoes the increment, so a later pull asks for the same
                        // offset, and pulling is switched off.
                        if (wishInfos.size() == 0) {
                            --WishActivity.this.presenter.page;
                            WishActivity.this.wishListView.setMode(IPullToRefresh.Mode.DISABLED);
                            WishActivity.this.wishListView.onRefreshComplete();
                        } else {
                            // addWishes appends to what the adapter already holds.
                            WishActivity.this.wishAdapter.addWishes(wishInfos);
                            WishActivity.this.wishAdapter.notifyDataSetChanged();
                            WishActivity.this.wishListView.onRefreshComplete();
                        }
                    }
                }, request);
            }
        });
        this.wishAdapter = new WishAdapter(this, this.wishList);
        this.wishListView.setAdapter(this.wishAdapter);
        this.retryRunnable = new Runnable() {
            public final void run() {
                WishActivity.this.loadWishList(true);
            }
        };
        this.writeWishIv.setOnClickListener(this);
        this.emptyReferenceIv.setOnClickListener(this);
        this.retryIv.setOnClickListener(this);
        this.loadWishList(true);
    }

    private void loadWishList(boolean isRefresh) {
        // When offline, no request is sent; the user sees a toast and the retry page.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.offline_warn_text);
            this.showState(1);
        } else {
            WishPresent wishPresent = this.presenter;
            if (isRefresh) {
                wishPresent.page = 0;
            } else {
                ++wishPresent.page;
            }

            // Example: after a refresh, page is 0, so this asks for 10 items starting at offset 0.
            Observable request = wishPresent.wishApi.getWishList(wishPresent.page * 10, 10).compose(Utils.applySchedulers());
            NetRequest.subscribe(new NetResponse<List<WishInfo>>() {
                @Override
                public final void onFailure(NetResponse.ErrorInfo errorInfo) {
                    // A failed full refresh shows the retry page; a failed paging load only stops
                    // the spinner and shows an error.
                    if (isRefresh) {
                        WishActivity.this.showState(1);
                    } else {
                        WishActivity.this.wishListView.onRefreshComplete();
                        errorInfo.showError(WishActivity.this, WishActivity.this.getString(R.string.wish_get_fail));
                    }
                }

                @Override
                public final void onSuccess(List<WishInfo> wishInfos) {
                    // Every successful load goes through showWishList, which replaces the adapter
                    // contents rather than appending.
                    WishActivity.this.showWishList(wishInfos);
                }
            }, request);
        }
    }

    @Override
    public void onClick(android.view.View view) {
        switch(view.getId()) {
            case R.id.empty_reference:
                this.showWriteWishDialog();
                break;
            case R.id.retry_iv:
                // Shows the loading indicator and the bare list, then reloads after a 500 ms delay
                // through retryRunnable.
                this.showLoading();
                this.showState(4);
                view.postDelayed(this.retryRunnable, 500L);
                break;
            case R.id.write_wish_iv:
                OblatixLog.log(new AppUserActionEvent(160004));
                this.showWriteWishDialog();
        }

    }

    private void showWriteWishDialog() {
        // The dialog is created once and reused, and its sent listener is attached only at
        // creation.
        if (this.writeWishDialog == null) {
            this.writeWishDialog = new WriteWishDialog(this);
            this.writeWishDialog.onWishSentListener = new WriteWishDialog.OnWishSentListener() {
                @Override
                public final void onWishSent() {
                    // After a wish is sent, the list and write button are shown, footer refresh is
                    // enabled, and the list reloads from page 0.
                    WishActivity.this.showState(3);
                    WishActivity.this.wishListView.setFooterRefreshEnabled(true);
                    WishActivity.this.showToastText(WishActivity.this.getString(R.string.localmgt_success_txt));
                    WishActivity.this.loadWishList(true);
                }
            };
        }

        this.writeWishDialog.show();
    }

    // 1: retry page, 2: empty page, 3: list with write button, 4: list only
    private void showState(int state) {
        // Visibility values 0 and 8 are View.VISIBLE and View.GONE.
        switch(state) {
            case 1:
                this.retryLayout.setVisibility(0);
                this.writeWishIv.setVisibility(8);
                this.wishListView.setVisibility(8);
                this.emptyLayout.setVisibility(8);
                break;
            case 2:
                this.emptyLayout.setVisibility(0);
                this.writeWishIv.setVisibility(8);
                this.wishListView.setVisibility(8);
                this.retryLayout.setVisibility(8);
                break;
            case 3:
                this.emptyLayout.setVisibility(8);
                this.writeWishIv.setVisibility(0);
                this.wishListView.setVisibility(0);
                this.retryLayout.setVisibility(8);
                break;
            case 4:
                this.emptyLayout.setVisibility(8);
                this.writeWishIv.setVisibility(8);
                this.wishListView.setVisibility(0);
                this.retryLayout.setVisibility(8);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.retryRunnable != null) {
            this.retryRunnable = null;
        }

    }

    @Override
    public final void showWishList(List<WishInfo> wishInfos) {
        this.wishListView.onRefreshComplete();
        // The empty page appears only when both the page just loaded and the accumulated wishList
        // are empty.
        if (this.wishList.size() == 0 && wishInfos.size() == 0) {
            this.showState(2);
        } else {
            // Turns pulling on in both directions once data exists, then replaces the adapter's
            // items with this page.
            this.wishListView.setMode(IPullToRefresh.Mode.BOTH);
            this.wishAdapter.clearWishes();
            this.wishAdapter.addWishes(wishInfos);
            this.wishAdapter.notifyDataSetChanged();
            this.showState(3);
        }
    }

    @Override
    public final void showLoadFailed() {
        // Part of WishContract.View; shows the same retry page as an offline load.
        this.showState(1);
    }
}
