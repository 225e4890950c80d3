/*
 * Lists the terminals bound to the account and lets the user select some for deletion behind a
 * verification step. loadDevices picks the source. When logged in, the presenter loads the list,
 * and the result comes back as showDeviceList or showEmpty. When not logged in, the list is taken
 * from bindSession.overMaxResp and the page opens straight in select mode. refreshDeviceList moves
 * this phone's entry to the top, shares the list through TerminalBindCache, and updates the count
 * and the delete button; that entry can never be selected. Deleting goes through
 * handleDeleteAction to verification, and a TerminalEvent with code 3 then sends the selected
 * signs to the presenter.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TerminalBindCache;
import unnamed.TerminalEvent;

/**
 * @desc: 终端设备列表页面
 */
@Route(path = "/main/terminal/list")
public class TerminalListActivity extends BaseActivity implements TerminalListContract.TerminalListView {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.have_data_ll)
    RelativeLayout mDatalayout;
    @BindView(R.id.retry_layout)
    RelativeLayout mNoDataLayout;
    @BindView(R.id.retry_iv)
    ImageView mRetryImageview;
    @BindView(R.id.terminal_device_count_tv)
    TextView mTerminalDeviceCountTv;
    @BindView(R.id.terminal_device_delete_tv)
    TextView mTerminalDeviceDeleteTv;
    @BindView(R.id.terminal_device_list)
    PullToRefreshListView mTerminalDeviceListview;
    // 适配器
    private TerminalListAdapter adapter;
    // 绑定信息缓存
    TerminalBindCache bindSession;
    // 详情
    List<TerminalBindDeviceInfo> deviceList = new ArrayList<>();
    // 要删除的设备列表
    List<TerminalBindDeviceInfo> selectedDevices = new ArrayList<>();
    // 终端的featureCode
    String featureCode;
    // 是否已登入
    boolean useLocalList;
    // 是否可以删除
    boolean selectMode;
    TerminalListPresent presenter;
    // 右上角编辑按钮
    private CheckTextButton editButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_bind_page);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        presenter = new TerminalListPresent(this);
        mTitleBar.setTitle(R.string.terminal_manage_hint);
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TerminalListActivity.this.finish();
            }
        });
        editButton = mTitleBar.addRightCheckButton(getText(R.string.edit_txt), getText(R.string.cancel),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // updateDeleteButton is given the new state as a parameter, so it does not
                        // depend on selectMode being assigned first. Toggling either way clears
                        // every selection.
                        updateDeleteButton(deviceList.size(), isChecked, 0);
                        selectMode = isChecked;
                        selectedDevices.clear();
                        if (deviceList != null) {
                            for (int i = 0; i < deviceList.size(); i++) {
                                deviceList.get(i).setSelected(false);
                            }
                        }
                    }
                });
        // Pull-to-refresh is off, so the list reloads only through loadDevices or the retry icon.
        mTerminalDeviceListview.setMode(IPullToRefresh.Mode.DISABLED);
        loadDevices();
        mTerminalDeviceDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        mTerminalDeviceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps count only in select mode and never on this phone's own entry. Each tap
                // flips the entry's flag, adds it to or removes it from selectedDevices, and
                // updates the delete count.
                if (selectMode && !deviceList.get(position).getSign().equals(featureCode)) {
                    if (deviceList.get(position).getSelected()) {
                        selectedDevices.remove(deviceList.get(position));
                        deviceList.get(position).setSelected(false);
                    } else {
                        selectedDevices.add(deviceList.get(position));
                        deviceList.get(position).setSelected(true);
                    }
                    updateDeleteButton(deviceList.size(), selectMode, selectedDevices.size());
                }
            }
        });

        mRetryImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDevices();
            }
        });
    }

    /**
     * 加载设备
     */
    final void loadDevices() {
        featureCode = LocalInfoManager.getInstance().getHardwareCode();
        bindSession = TerminalBindCache.getInstance();
        // A new adapter is built on each load, bound to whatever deviceList holds at this moment.
        adapter = new TerminalListAdapter(this, deviceList);
        mTerminalDeviceListview.setAdapter(adapter);
        LocalInfoManager.getInstance();
        useLocalList = LocalInfoManager.isLoggedIn();
        featureCode = LocalInfoManager.getInstance().getHardwareCode();
        mNoDataLayout.setVisibility(View.GONE);
        // Being offline only shows a warning; loading still goes on.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.offline_warn_text);
        }
        // In the logged-out flow, setChecked(true) on a still unchecked button also fires the
        // check listener, which sets selectMode and clears selections.
        if (!useLocalList) {
            deviceList = bindSession.overMaxResp.terminalObject.getTerminalList();
            adapter.setDeviceList(deviceList);
            selectMode = true;
            editButton.setChecked(true);
            editButton.setVisibility(View.VISIBLE);
            refreshDeviceList(deviceList);
            return;
        }
        // The result arrives asynchronously as showDeviceList or showEmpty.
        presenter.loadTerminalBindList();
    }

    @Override
    public void showEmpty() {
        // INVISIBLE hides the edit button but keeps its space in the title bar.
        mDatalayout.setVisibility(View.GONE);
        mNoDataLayout.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDeviceList(List<TerminalBindDeviceInfo> p_deviceList) {
        // Unchecking leaves select mode. If the button was checked, the listener also clears the
        // selections.
        editButton.setChecked(false);
        editButton.setVisibility(View.VISIBLE);
        refreshDeviceList(p_deviceList);
    }

    /**
     * 刷新列表
     *
     * @param p_deviceList 设备列表
     */
    private void refreshDeviceList(List<TerminalBindDeviceInfo> p_deviceList) {
        // The list is reordered before it is stored, so the cache, the field and the adapter all
        // get the same reordered list object.
        mDatalayout.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        moveCurrentToTop(p_deviceList);
        bindSession.deviceList = p_deviceList;
        deviceList = p_deviceList;
        adapter.setDeviceList(bindSession.deviceList);
        mTerminalDeviceCountTv.setText(getResources()
                .getString(R.string.terminal_bind_current_count, p_deviceList.size()));
        updateDeleteButton(deviceList.size(), selectMode, 0);
    }

    /**
     * 移动当前的终端到前面后
     *
     * @param p_deviceList 设备列表
     */
    private void moveCurrentToTop(List<TerminalBindDeviceInfo> p_deviceList) {
        // Moves this phone's entry to index 0 in place, and the list must accept changes. Example:
        // [A,B,C] with B current gives index 1; add(0,B) makes [B,A,B,C], and remove(2) leaves
        // [B,A,C]. The index is shifted by one because of the insert. With no match, the list
        // stays unchanged.
        int index = -1;
        for (int i = 0; i < p_deviceList.size(); i++) {
            if (p_deviceList.get(i).getSign().equals(featureCode)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            p_deviceList.add(0, p_deviceList.get(index));
            p_deviceList.remove(index + 1);
        }
    }

    @Override
    public void showDeleteFailed() {
        // A failed delete is only logged; the list and the selections stay as they are.
        AndroidpnLog.logDebug("TerminalListActivity", "删除失败");
    }

    @Override
    public void showBindConflict(final TerminalBindUserInfo info) {
        // validateType 3 is set as soon as the dialog is shown, before the user answers it.
        handleDeleteAction(1, info);
        bindSession.validateType = 3;
    }

    @Override
    public void updateEditMode(boolean isRefresh) {
        // true reloads the list from the server. false applies the deletion locally from
        // selectedDevices.
        if (isRefresh) {
            presenter.loadTerminalBindList();
            return;
        }
        deviceList.removeAll(selectedDevices);
        bindSession.deviceList = deviceList;
        // With validateType 3 the first entry, the current phone after moveCurrentToTop, is marked
        // "Bind". The list must hold at least one entry here.
        if (bindSession.validateType == 3) {
            deviceList.get(0).setSignType("Bind");
        }
        adapter.setDeviceList(deviceList);
        selectMode = false;
        updateDeleteButton(deviceList.size(), selectMode, 0);
        editButton.setChecked(false);
        mTerminalDeviceCountTv.setText(getResources()
                .getString(R.string.terminal_bind_current_count, deviceList.size()));
    }

    /**
     * In select mode the delete button is enabled only with a selection, and its label then shows
     * the count; for example, 2 selected adds （2）. Outside select mode it is hidden. The edit
     * button is hidden when the only entry is this phone, since nothing could be selected. Nothing
     * here makes the edit button visible again.
     */
    private void updateDeleteButton(int size, boolean selectMode, int selectedSize) {
        if (selectMode) {
            if (selectedSize > 0) {
                mTerminalDeviceDeleteTv.setEnabled(true);
                mTerminalDeviceDeleteTv.setText(getString(R.string.delete) + "（" + selectedSize + "）");
            } else {
                mTerminalDeviceDeleteTv.setEnabled(false);
                mTerminalDeviceDeleteTv.setText(getString(R.string.delete));
            }
        }
        mTerminalDeviceDeleteTv.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(selectMode);
        if (size == 1 && deviceList.get(0).getSign().equals(featureCode)) {
            editButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins the signs of entries whose selected flag is set, in list order. Example: selected a
     * and c give "a,c,", and the substring drops the last comma, leaving "a,c". It expects at
     * least one selected entry; the delete button is enabled only then.
     */
    final String getSelectedSigns() {
        String sign = "";
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getSelected()) {
                sign = sign + deviceList.get(i).getSign() + ",";
            }
        }
        sign = sign.substring(0, sign.length() - 1);
        AndroidpnLog.logDebug("TerminalListActivity", "选中要删除的终端" + sign);
        return sign;
    }

    /**
     * @param id   动作编号
     * @param info 数据信息
     */
    private void handleDeleteAction(int id, final TerminalBindUserInfo info) {
        // id 1 follows a bind conflict: confirm first, then go to verification with the conflict
        // contact cached if present. id 2 goes straight to verification. Both validate as type 3,
        // whose result (event code 3) sends the delete.
        if (id == 1) {
            String content = getResources().getString(R.string.terminal_manage_dialog_delete_hint);
            String ok = getResources().getString(R.string.terminal_manage_dialog_positive_text);
            new AlertDialog.Builder(this).setMessage(content)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(TerminalListActivity.this, TerminalValidateCodeGetActivity.class);
                            // The verification screen gets false here, while the bind-conflict
                            // dialog on the account-security screen passes true.
                            intent.putExtra("validate_is_bind", false);
                            if (info != null) {
                                TerminalBindCache.getInstance().contactType = info.getType();
                                TerminalBindCache.getInstance().contactValue = info
                                        .getFuzzyContact();
                            }
                            startActivity(intent);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        } else if (id == 2) {
            bindSession.validateType = 3;
            Intent intent = new Intent(this, TerminalValidateCodeGetActivity.class);
            intent.putExtra("validate_is_bind", false);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalEvent terminalEvent) {
        switch (terminalEvent.code) {
            // After verification, the selected signs are built again for the call and sent
            // together with this phone's featureCode.
            case 3:
                AndroidpnLog.logDebug("TerminalListActivity", "再次走删除逻辑getSelectedDeviceFeature:" + getSelectedSigns() + " myFeatureCode:" + featureCode);
                presenter.deleteTerminals("", "", getSelectedSigns(), featureCode, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate.
        EventBus.getDefault().unregister(TerminalListActivity.this);
    }

    /**
     * 删除确认对话框
     */
    private void showDeleteDialog() {
        // Confirming only leads on to verification through handleDeleteAction(2). Nothing is
        // deleted until event code 3 arrives.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.terminal_bind_delete_dialog_content))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleDeleteAction(2, null);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }
}
