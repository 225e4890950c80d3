/*
 * Read-only detail screen for one input of an alarm panel. It takes the device id, an input
 * parcelable and a subsystem id from the intent. It shows the input's name and location, a text
 * for its status code, and a comma-joined list of the names of the areas it belongs to. Area names
 * come from the panel info that PyroClientHelper caches per device, so that info must already be
 * loaded before this screen opens.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.AreaReference;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.PyroClientHelper;

public class PyroDefendSetting extends BaseActivity {

    @BindView(R.id.title)
    TitleBar mTitlebar;
    @BindView(R.id.defend_name)
    TextView mDefendName;
    @BindView(R.id.defend_locate)
    TextView mDefendLocate;
    @BindView(R.id.defend_type_layout)
    GroupLayout mDefendTypeLayout;
    @BindView(R.id.defend_belong_system)
    TextView mDefendBelongSystem;
    @BindView(R.id.defend_status)
    TextView mDefendStatus;

    private String deviceId;
    private PyroInputBean defendInfo;

    private String subsysId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_defend_settings);
        ButterKnife.bind(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // Requires the EXTRA_PYRO_DEFEND extra; its fields are read right below without a null
        // check.
        defendInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_PYRO_DEFEND");
        subsysId = getIntent().getStringExtra("com.videogo.EXTRA_DEFEND_SUBSYSID");

        // 展示数据到页面
        mDefendName.setText(defendInfo.name);
        TextView textView = mDefendBelongSystem;
        AreaReference areaReference = defendInfo.areaReference;

        // Panel info cached by device id; its areas list maps area numbers to display names.
        PyronixInfo evbezaInfo = PyroClientHelper.getInstance().getInfo(deviceId);
        StringBuilder sb = new StringBuilder();
        // For each area id, the first area with a matching number contributes its name, and ids
        // with no match are skipped. For example, ids 1 and 3 with areas numbered 1 "Hall" and 3
        // "Garage" give "Hall,Garage".
        for(int areaId : areaReference.areaIds){
            for(PyroAreaBean pyroAreaBean : evbezaInfo.areas){
                if(pyroAreaBean.areaNumber == areaId){
                    // A comma is added only before the second and later names, so there is no
                    // leading separator.
                    if(sb.length() != 0){
                        sb.append(",");
                    }
                    sb.append(pyroAreaBean.name);
                    break;
                }
            }
        }
        textView.setText(sb.toString());

        mDefendLocate.setText(defendInfo.location);
        // A status code other than 0, 1 or 2 leaves the status text as the layout set it.
        if (defendInfo.status == 0) {
            // 离线
            mDefendStatus.setText(R.string.offline);
        } else if (defendInfo.status == 1) {
            // 正常
            mDefendStatus.setText(R.string.normal);
        } else if (defendInfo.status == 2) {
            // 故障
            mDefendStatus.setText(R.string.host_break_down);
        }

        mTitlebar.addDefaultBackButton();
        mTitlebar.setTitle(R.string.hc_settings);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
