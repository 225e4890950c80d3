/*
 * Lists the inputs of one area of a panel and lets the user open an input's settings or toggle its
 * bypass. The device and area ids come from the intent. The area and its inputs come from the
 * cached info in the shared client helper and go to the adapter, which calls back through
 * DefendClickListener. A bypass tap sends a request and shows a waiting dialog. The answer arrives
 * as a PyroInputResultEvent on the main thread, which closes the dialog, updates the cached input
 * state and refreshes the list.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PyroClientHelper;
import unnamed.PyroInputResultEvent;
import unnamed.EvbezaDefendAdapter;
import org.greenrobot.eventbus.Subscribe;

public class EvbezaInputListActivity extends BaseActivity implements EvbezaDefendAdapter.DefendClickListener {
  @BindView(R.id.evbeza_input_lv)
  ListView mInputLv;
  @BindView(com.elvoro.Laview.R.id.title_bar)
  TitleBar mTitleBar;

  private PyroClientHelper manager;
  private PyronixInfo evbezaInfo;
  private PyroAreaBean area;
  private EvbezaDefendAdapter adapter;
  private String deviceId;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.evbeza_input_list_activity);
    ButterKnife.bind(this);
    // Registration happens before the null check below, so if the activity finishes early,
    // onDestroy still runs and unregisters it.
    EventBus.getDefault().register(this);

    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    // Falls back to -1 when no area id was passed.
    int defId = getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_ID", -1);

    manager = PyroClientHelper.getInstance();
    evbezaInfo = manager.getInfo(deviceId);

    if (null == evbezaInfo) {
      finish();
      return;
    }

    area = evbezaInfo.getArea(defId);
    mTitleBar.setTitle(area.name);
    mTitleBar.addBackButton();
    adapter = new EvbezaDefendAdapter(this, 1);
    adapter.setData(evbezaInfo, area);
    adapter.listener = this;
    mInputLv.setAdapter(adapter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public final void onDefendClick(PyroInputBean input) {

    Intent intent = new Intent(this, PyroDefendSetting.class);
    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
    intent.putExtra("com.videogo.EXTRA_PYRO_DEFEND", input);
    startActivity(intent);
  }

  @Override
  public final void onBypassClick(PyroInputBean input) {
    showWaitingDialog();
    // Requests the opposite of the current state: an input with bypassState 0 is sent 1, and any
    // other value is sent 0.
    if (input.bypassState == 0) {
      manager.setOutputOff(deviceId, input.inputNumber, 1);
    } else {
      manager.setOutputOff(deviceId, input.inputNumber, 0);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PyroInputResultEvent event) {
    // Closes the dialog opened in onBypassClick whether the request succeeded or failed.
    dismissWaitingDialog();
    if (event.success) {
      int result = event.bypass;
      int id = event.inputId;
      // There is no break, so every cached input whose number equals the event's id gets the new
      // state before the list is redrawn.
      for (int i = 0; i < evbezaInfo.inputs.size(); i++) {
        PyroInputBean input = evbezaInfo.inputs.get(i);
        if (id == input.inputNumber) {
          input.bypassState = result;
        }
      }
      adapter.notifyDataSetChanged();
    } else {
      showToast(R.string.operational_fail);
    }
  }
}
