/*
 * Shows the zone types an alarm host zone supports, lets the user pick one, and returns the pick
 * to the caller. onCreate builds one DefendTypeInfo per entry of the zone capability passed in the
 * intent, and marks as selected the entry whose type string equals the incoming type. Picking a
 * delay or timeout type opens a sub-screen, and its result updates delayTime or selectedTime in
 * onActivityResult. Leaving by the title-bar back button or by system back calls sendResult, which
 * packs the selected type and both times into the result intent.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.DefendTypeInfo;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneTypeListItemInfo;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefendTypeDialog;
import unnamed.DefendTypeListAdapter;

/**
 * zone type select page
 */

public class SelectZoneTypeActivity extends BaseActivity
        implements DefendTypeListAdapter.OnDefendTypeIntroClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.lv_zone_type)
    ListView mLvType;

    /**
     * One entry per capability zone type, in capability order, so a list position in onItemClick
     * indexes the same entry here.
     */
    private List<DefendTypeInfo> defendTypes = new ArrayList<>();
    private DefendTypeListAdapter listAdapter;
    /**
     * zone type capability
     */
    private ZoneCapInfo zoneCapInfo;
    /**
     * time selected for timeout zone
     */
    private int selectedTime;
    /**
     * delay time selected for delay zone
     */
    private int delayTime;
    /**
     * use timeout capability
     */
    private boolean useTimeoutRange;
    private DefendTypeDialog defendTypeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_zone_type);
        ButterKnife.bind(this);

        // The capability extra must be present, since its fields are read on the next lines.
        zoneCapInfo = (ZoneCapInfo) getIntent().getSerializableExtra("com.videogoEXTRA_ZONE_CAP");
        // True only when timeoutLimit.opt exists and contains "false". For example, opt null gives
        // false, and onItemClick then takes the timeout range from limitTimeout instead of
        // timeout.
        useTimeoutRange = zoneCapInfo.timeoutLimit.opt != null && zoneCapInfo.timeoutLimit.opt.contains("false");
        String selectedType = getIntent().getStringExtra("com.videogoEXTRA_ZONE_TYPE");
        // -1 marks a time that was not supplied, and it is returned unchanged if the user never
        // confirms the matching sub-screen.
        selectedTime = getIntent().getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
        delayTime = getIntent().getIntExtra("com.videogo.EXTRA_DELAY_TIME", -1);
        for (ZoneTypeListItemInfo itemInfo : zoneCapInfo.ZoneTypeList) {
            DefendTypeInfo typeInfo = new DefendTypeInfo();
            typeInfo.zoneType = ZoneType.getZoneType(itemInfo.ZoneType.type);
            // If no entry matches, for example when selectedType is null, nothing starts selected.
            typeInfo.selected = TextUtils.equals(selectedType, itemInfo.ZoneType.type);
            defendTypes.add(typeInfo);
        }

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives it.
                sendResult();
                SelectZoneTypeActivity.this.finish();
            }
        });
        mTitleBar.setTitle(R.string.host_defend_type);

        listAdapter = new DefendTypeListAdapter(defendTypes, SelectZoneTypeActivity.this, SelectZoneTypeActivity.this);
        mLvType.setAdapter(listAdapter);
        mLvType.setOnItemClickListener(this);
    }

    /**
     * Only the first selected entry is sent. With none selected, setResult is never called and the
     * caller gets the default canceled result. Both times are sent whatever type is chosen.
     */
    final void sendResult() {
        for (DefendTypeInfo typeInfo : defendTypes) {
            if (typeInfo.selected) {
                Intent intent = new Intent();
                intent.putExtra("com.videogo.EXTRA_DELAY_TIME", delayTime);
                intent.putExtra("com.videogoEXTRA_SELECT_TIME", selectedTime);
                intent.putExtra("com.videogoEXTRA_ZONE_TYPE", typeInfo.zoneType.getValue());
                setResult(Activity.RESULT_OK, intent);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        sendResult();
        super.onBackPressed();
    }

    @Override
    public final void onIntroClick(DefendTypeInfo typeInfo) {
        // One dialog is created on the first intro click and reused after that; later clicks only
        // swap its zone type before showing it.
        if (defendTypeDialog == null) {
            defendTypeDialog = new DefendTypeDialog(SelectZoneTypeActivity.this, typeInfo.zoneType);
        } else {
            defendTypeDialog.zoneType = typeInfo.zoneType;
        }
        defendTypeDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Clearing every flag and then marking the tapped entry leaves exactly one selected. The
        // new type is kept even if the sub-screen opened below is cancelled.
        for (DefendTypeInfo info : defendTypes) {
            info.selected = false;
        }
        final DefendTypeInfo typeInfo = defendTypes.get(i);
        typeInfo.selected = true;
        listAdapter.notifyDataSetChanged();
        if (typeInfo.zoneType == ZoneType.DELAY) {
            // Without delay options in the capability, DELAY is selected with no sub-screen, and
            // delayTime keeps its previous value.
            if (zoneCapInfo.delayTime == null) {
                return;
            }
            Intent intent = new Intent(SelectZoneTypeActivity.this, DelayZoneActivity.class);
            intent.putExtra("com.videogoEXTRA_ZONE_DELAY_OPTION", zoneCapInfo.delayTime.opt);
            intent.putExtra("com.videogo.EXTRA_DELAY_TIME", delayTime);
            startActivityForResult(intent, 1041);
        } else if (typeInfo.zoneType == ZoneType.TIMEOUT) {
            Intent intent = new Intent(this, TimeSelectActivity.class);
            // The range source follows useTimeoutRange: timeout when true, limitTimeout when
            // false.
            intent.putExtra("com.videogoEXTRA_RANGE_MAX", useTimeoutRange ? zoneCapInfo.timeout.max : zoneCapInfo.limitTimeout.max);
            intent.putExtra("com.videogoEXTRA_RANGE_MIN", useTimeoutRange ? zoneCapInfo.timeout.min : zoneCapInfo.limitTimeout.min);
            intent.putExtra("com.videogoEXTRA_SELECT_TIME", selectedTime);
            intent.putExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 6);
            startActivityForResult(intent, 1042);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates a time; a result without the extra reads as -1.
        if (requestCode == 1041) {
            if (resultCode == Activity.RESULT_OK) {
                delayTime = data.getIntExtra("com.videogo.EXTRA_DELAY_TIME", -1);
            }
        } else if (requestCode == 1042) {
            if (resultCode == Activity.RESULT_OK) {
                selectedTime = data.getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
            }
        }
    }
}
