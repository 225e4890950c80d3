/*
 * Shows the device's last-arming records. It sets up the layout and title bar, attaches an empty
 * adapter, and then loads the cached info for the device id from the intent into that adapter.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import unnamed.PyroClientHelper;
import unnamed.EvbezaLastSetAdapter;

public class EvbezaLastSetActivity extends BaseActivity {
  private EvbezaLastSetAdapter adapter;
  @BindView(R.id.operate_lv)
  ListView mLastLv;
  @BindView(com.elvoro.Laview.R.id.title_bar)
  TitleBar mTitleBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.evbeza_lastarm_layout);
    ButterKnife.bind(this);

    mTitleBar.setTitleRes(R.string.final_arming);
    mTitleBar.addBackButton();
    adapter = new EvbezaLastSetAdapter(this);
    mLastLv.setAdapter(adapter);

    String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");

    PyroClientHelper manager = PyroClientHelper.getInstance();
    PyronixInfo info = manager.getInfo(deviceId);
    EvbezaLastSetAdapter lastSetAdapter = adapter;
    lastSetAdapter.info = info;
    // Clearing first keeps the rows equal to info.lastSetList instead of appending them to any
    // earlier rows.
    lastSetAdapter.dataList.clear();
    lastSetAdapter.dataList.addAll(info.lastSetList);
    // The adapter was attached empty above, so this call is what makes the loaded rows appear.
    lastSetAdapter.notifyDataSetChanged();
  }
}
