/*
 * Loads an alarm host's card list and its card capability in parallel and updates the view once
 * both have settled. loadAll shows loading and fires both requests. Each callback records its own
 * progress in cardListState or capabilityState (0 none, 1 running, 2 done, 3 failed) and only
 * updates the view when the other request is no longer running, so whichever finishes last decides
 * the screen. Loaded cards go into the cards list, which the activity's adapter reads, and into
 * the shared AlarmHostCache.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Context;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardCapResp;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.CardListResp;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CapabilityCache;

public class CardManagementPresenter extends BasePresenter implements CardManagementContract.Presenter {
    /**
     * Read directly by the activity's item click handler, together with cards, to start the
     * settings screen.
     */
    Context context;

    private CardManagementContract.CardView view;
    List<CardInfo> cards = new ArrayList<>();

    // 0 没请求，1 请求中，2成功，3失败
    private int cardListState;
    private int capabilityState;

    private AlarmHostCache config;
    /**
     * Taken once from the cache's current serial at construction, so every request from this
     * presenter targets the same device.
     */
    private String deviceId;

    public CardManagementPresenter(CardManagementContract.CardView view, Context context) {
        super(view);
        this.view = view;
        this.context = context;
        config = AlarmHostCache.getInstance();
        deviceId = config.currentSerial;
    }

    public final void loadAll() {
        // Capability goes first, so when it is cached capabilityState is already 2 and the list
        // callback alone updates the view.
        view.showLoading();
        loadCapability();
        loadCardList();
    }

    private void loadCardList() {
        cardListState = 1;
        AlarmHostRepository.getCardList(deviceId).asyncRemote(new AsyncListener<CardListResp, BaseException>() {
            @Override
            public final void onError(BaseException e) {
                super.onError(e);
                cardListState = 3;
                // If capability is still running, nothing is shown here; its callback will then
                // see cardListState 3 and show the failure.
                if (capabilityState != 1) {
                    // 获取卡能力集已经完成并显示错误
                    view.hideLoading();
                    view.showLoadFailed();
                }
            }

            @Override
            public final void onResult(CardListResp result, From from) {
                cardListState = 2;
                view.hideLoading();

                // The list is refilled in place rather than replaced, so the adapter holding this
                // same object sees the new cards. A null or empty result leaves it empty, and the
                // view shows the no-card tip.
                cards.clear();
                config.cardInfos.clear();
                if (result != null && result.list.size() > 0) {
                    for (ConfigCardInfo card : result.list) {
                        cards.add(card.Card);
                        config.addCardInfo(card.Card);
                    }
                }
                // Example: the list finishes while capabilityState is 1, so only loading is
                // hidden; the capability callback later finds cardListState 2 and shows the cards.
                if (capabilityState != 1) {
                    // 如果在进行中就不显示，由能力集回调完成显示
                    view.hideLoading();
                    view.showCards(cards);
                }
            }
        });
    }

    private void loadCapability() {
        // 有缓存
        if (CapabilityCache.getInstance().getCardCap(deviceId) != null) {
            // 就不重新加载
            capabilityState = 2;
            return;
        }
        capabilityState = 1; // 加载中
        AlarmHostRepository.getCardCap(deviceId).asyncRemote(new AsyncListener<CardCapResp, BaseException>() {
            @Override
            public final void onError(BaseException e) {
                super.onError(e);
                capabilityState = 3;
                // A capability failure does not block the list. With the list loaded the cards are
                // shown anyway; with the list still running nothing happens here, because the list
                // callback will decide.
                if (cardListState == 2) {
                    // 加载列表成功, 忽略能力集错误显示, 直接显示卡列表
                    view.hideLoading();
                    view.showCards(cards);
                } else if (cardListState == 3) {
                    // 加载列表失败，显示错误画面
                    view.hideLoading();
                    view.showLoadFailed();
                }
            }

            @Override
            public final void onResult(CardCapResp result, From from) {
                capabilityState = 2;
                // Caching the capability means later loadAll calls for this device go straight to
                // state 2 without a request.
                CapabilityCache.getInstance().putCardCap(deviceId, result.CardCap);
                if (cardListState == 2) {
                    // 加载列表成功, 直接显示卡列表
                    view.hideLoading();
                    view.showCards(cards);
                } else if (cardListState == 3) {
                    // 加载列表失败，显示错误画面
                    view.hideLoading();
                    view.showLoadFailed();
                }
            }
        });
    }

}
