/*
 * Shows one device's outputs in a grid and switches an output when its cell is tapped. onCreate
 * reads the device id from the intent and gets the device's PyronixInfo from the PyroClientHelper
 * singleton. It gives that info's outputs list to the adapter. A tap sends the opposite state
 * through the helper and shows a loading indicator. Results come back as EventBus events, so the
 * activity registers in onCreate and unregisters in onDestroy. Both handlers run on the main
 * thread and redraw from the same list.
 */
package com.hikvision.hikconnect.evbeza;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PyroClientHelper;
import unnamed.EvbezaRefreshEvent;
import unnamed.PyroOutputAdapter;
import unnamed.PyroOutputResultEvent;

public class EvbezaOutputListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.evbeza_output_gv)
    GridView mEvbezaInputLv;


    private PyroOutputAdapter outputAdapter;
    private PyronixInfo evbezaInfo;
    /**
     * Singleton looked up once; it serves the info lookup here and every switch request in
     * onItemClick.
     */
    private PyroClientHelper manager;
    private String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.evbeza_output_list_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

        manager = PyroClientHelper.getInstance();
        // The result is used right below with no null check, so this screen needs the helper to
        // already hold info for deviceId.
        evbezaInfo = manager.getInfo(deviceId);

        outputAdapter = new PyroOutputAdapter(this,1);
        mEvbezaInputLv.setAdapter(outputAdapter);
        // Grid positions map one to one onto evbezaInfo.outputs, which onItemClick relies on when
        // it indexes that list with the tapped position.
        outputAdapter.setData(evbezaInfo.outputs);

        mEvbezaInputLv.setOnItemClickListener(this);

        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.kAlarmOutput);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The indicator stays up until a PyroOutputResultEvent arrives, since hideLoading is
        // called only in that handler.
        showLoading();
        PyroOutputInfo outputInfo = evbezaInfo.outputs.get(position);
        // Only the exact string "On" counts as on, and any other status, null included, sends 1.
        // Example: status "On" sends 0 for that outputNumber, and status "Off" sends 1.
        if (TextUtils.equals(outputInfo.status, "On"))
            manager.setOutputOn(deviceId, outputInfo.outputNumber, 0);
        else
            manager.setOutputOn(deviceId, outputInfo.outputNumber, 1);
    }

    /**
     * Result of the switch asked for in onItemClick. The outputs are the helper's own list, whose
     * status the main screen's handler updates; this grid only redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroOutputResultEvent pyroOutputResultEvent) {
        hideLoading();
        if (pyroOutputResultEvent.success) {
            outputAdapter.notifyDataSetChanged();
        } else {
            showToastResource(R.string.operational_fail);
        }
    }

    /**
     * Redraws on any EvbezaRefreshEvent without touching the loading indicator, so it can arrive
     * while a switch is still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EvbezaRefreshEvent evbezaRefreshEvent) {
        outputAdapter.notifyDataSetChanged();
    }
}
