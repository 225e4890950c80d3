/*
 * Shows the alarm host's cards as a list and lets the user open or add one. onCreate binds the
 * views, reads a permission flag and has a CardManagementPresenter load data. The presenter calls
 * back showCards or showLoadFailed, which switch the screen between the list, an empty tip with an
 * add button, and a failure tip with a reload button. Tapping a card or adding one starts another
 * screen for a result, and an OK result from either makes the presenter reload everything.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.CardListAdapter;

public class CardManagementActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CardManagementContract.CardView {

    @BindView(R.id.lv_card)
    ListView mLvCard;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ly_card)
    LinearLayout mLyCard;
    @BindView(R.id.rly_add_card)
    RelativeLayout mRlyAdd;
    @BindView(R.id.btn_load)
    ImageButton mBtnLoad;
    @BindView(R.id.btn_add)
    ImageButton mBtnAdd;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    private CardListAdapter adapter;

    private CardManagementPresenter presenter;
    /**
     * Set once in onCreate from the shared cache's initialized flag; while true, both add controls
     * only show a no-permission toast.
     */
    private boolean noPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_management);

        ButterKnife.bind(this);

        mTitleBar.setTitle(R.string.card_management);
        mTitleBar.addBackButton();
        mLvCard.setOnItemClickListener(this);
        mBtnLoad.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mRlyAdd.setOnClickListener(this);

        noPermission = AlarmHostCache.getInstance().initialized;

        presenter = new CardManagementPresenter(this, this);
        // Starts the first load; loadAll also runs again from the reload button and after an OK
        // result from a child screen.
        presenter.loadAll();
    }

    @Override
    public final void showCards(List<CardInfo> cards) {
        // An empty list hides the list container and offers the add button with the no-card tip; a
        // non-empty list shows only the list container.
        if (cards.isEmpty()) {
            mLyCard.setVisibility(View.GONE);
            mBtnLoad.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(R.string.no_card_tip);
        } else {
            mLyCard.setVisibility(View.VISIBLE);
            mBtnLoad.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
        }
        // The adapter is built once over the list it is first handed. The presenter passes the
        // same list object every time, clearing and refilling it, so later calls only need
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CardListAdapter(cards, this);
            mLvCard.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves only the reload button and the failure tip visible, so the user can retry through
     * onClick.
     */
    @Override
    public final void showLoadFailed() {
        mLyCard.setVisibility(View.GONE);
        mBtnAdd.setVisibility(View.GONE);
        mBtnLoad.setVisibility(View.VISIBLE);
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.load_fail);
    }

    @Override
    public void onClick(View v) {
        // The add button and the add row run the same flow: a permission check, then the add
        // screen started for result code 1062 with the same extra.
        if (v.getId() == R.id.btn_add) {
            if (noPermission) {
                showToastResource(R.string.no_permission);
                return;
            }
            Intent intent = new Intent(this, AddCardRemoteCtrlActivity.class);
            intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2);
            startActivityForResult(intent, 1062);
        } else if (v.getId() == R.id.btn_load) {
            presenter.loadAll();
        } else if (v.getId() == R.id.rly_add_card) {
            if (noPermission) {
                showToastResource(R.string.no_permission);
                return;
            }
            Intent intent = new Intent(this, AddCardRemoteCtrlActivity.class);
            intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2);
            startActivityForResult(intent, 1062);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        CardManagementPresenter presenter = this.presenter;
        // The list position indexes the presenter's cards directly, which lines up because the
        // adapter was built over that same list. The card is copied into a WirelessDeviceInfo for
        // the settings screen, whose result comes back under 1061.
        WirelessDeviceInfo info = WirelessDeviceInfo.copyFromCard(presenter.cards.get(position));
        Intent intent = new Intent(presenter.context, AxiomWirelessDeviceSettingActivity.class);
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", info);
        ((Activity) presenter.context).startActivityForResult(intent, 1061);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the settings screen (1061) or the add screen (1062) triggers a
        // full reload; any other result leaves the list as it is.
        if (requestCode == 1061) {
            if (resultCode == Activity.RESULT_OK) {
                // 重新获取列表
                presenter.loadAll();
            }
        } else if (requestCode == 1062) {
            // 添加了卡
            if (resultCode == Activity.RESULT_OK) {
                // 刷新列表
                presenter.loadAll();
            }
        }
    }
}
