/*
 * Lets the user pick either a zone (defend area) type or a detector type for one area, depending
 * on the defend-type extra: 0 means zone types, and any other value means detector types. onCreate
 * picks the matching presenter. It then either shows a cached list from the shared
 * LocalInfoManager or asks the presenter to load one. Results come back through showLoadState,
 * showTypeList, highlightSelectedType and showLoadFailure. Each of these updates the shared list
 * or defendTypeId and then notifies the adapter. A back press hands the last selected id to the
 * caller.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefendTypeSelectAdapter;
import unnamed.LocalInfoManager;

/**
 * Serves as the adapter's type-click listener, the list's row-click listener and the view the
 * presenter drives.
 */
public class DetOrDefTypeSelectActivity extends BaseActivity implements DefendTypeSelectAdapter.OnDefendTypeClickListener, AdapterView.OnItemClickListener, DetOrDefTypeSelectActivityContract.DetOrDefTypeSelectView {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.detector_type_lv)
    ListView mDetectorTypeLv;

    @BindView(R.id.name_tv)
    TextView mNameTv;

    @BindView(R.id.detail_tv)
    TextView mDetailTv;

    @BindView(R.id.close_iv)
    ImageView mCloseIv;

    @BindView(R.id.detector_detail)
    RelativeLayout mDetectorDetailLayout;

    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mLoadingLayout;

    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;

    @BindView(R.id.loading_fail)
    LinearLayout mLoadingFailLayout;

    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;

    @BindView(R.id.main_content_layout)
    FrameLayout mMainContentLayout;

    /**
     * 0 selects zone types and DefendTypeSelectActivityPresenter, and any other value selects
     * detector types; onCreate always overwrites this initial value from the intent.
     */
    private int defendType = 1;
    /**
     * Backing list handed to the adapter by reference. It is only changed in place (cleared,
     * filled, re-marked) and the adapter is notified afterwards, so it must not be reassigned.
     */
    private List<DefendTypeInfo> defendTypes = new ArrayList<>();
    /**
     * Id of the currently marked type; it is null when the intent carries none, and a null id
     * marks no row.
     */
    private String defendTypeId = null;
    private DefendTypeSelectAdapter adapter;
    private DetOrDefTypeSelectActivityContract.Presenter presenter;
    /**
     * Key for the type cache and first argument of every presenter call; it is read from the
     * shared manager's pushToken, not from the intent.
     */
    private String serialNo;
    /**
     * Id of the area being edited; it is only passed through to selectDefendType.
     */
    private int defendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defend_type_select);
        // Binds the annotated fields and wires the two clickable views to onClick, so every view
        // access below depends on this having run.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing extra selects zone types.
        defendType = bundle.getInt("com.videogo.EXTRA_DEFEND_TYPE");
        serialNo = LocalInfoManager.getInstance().pushToken;
        defendId = bundle.getInt("com.videogo.EXTRA_DEFEND_ID");
        defendTypeId = bundle.getString("com.videogo.EXTRA_DEFEND_TYPE_ID");
        if (defendType == 0) {
            this.presenter = new DefendTypeSelectActivityPresenter(this);
        } else {
            this.presenter = new DetectorTypeSelectActivityPresenter(this);
        }
        // The adapter receives the same list object that later code fills, plus defendType.
        adapter = new DefendTypeSelectAdapter(this, defendTypes, defendType);
        // Info taps inside a row arrive in onDefendTypeClick, separate from whole-row taps in
        // onItemClick.
        adapter.listener = this;
        mDetectorTypeLv.setAdapter(adapter);
        mDetectorTypeLv.setOnItemClickListener(this);
        // Use the cached type list if there is one, otherwise load it
        if (LocalInfoManager.getInstance().getDefendTypes(serialNo, defendType) != null) {
            List<DefendTypeInfo> list = LocalInfoManager.getInstance().getDefendTypes(serialNo, defendType);
            // Re-marks the cached items against this intent's id, because cached items keep
            // whatever selection flags they were stored with.
            for (DefendTypeInfo type : list) {
                if (type.getId().equals(defendTypeId)) {
                    type.setSelect(true);
                } else {
                    type.setSelect(false);
                }
            }
            this.defendTypes.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // With no cached list, loading goes through the presenter; the refresh text in onClick
            // repeats this same call after a failure.
            presenter.loadTypeList(serialNo);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetOrDefTypeSelectActivity.this.onBackPressed();
            }
        });
        if (this.defendType == 0) {
            mTitleBar.setTitle(getResources().getString(R.string.host_defend_type));
        } else {
            mTitleBar.setTitle(getResources().getString(R.string.host_detector_type));
        }

    }


    @Override
    public void onBackPressed() {
        // Returns the current defendTypeId, which may be unchanged or null, under the callback
        // extra. The result code is RESULT_CANCELED even when a type was chosen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("com.videogo.EXTRA_CALLBACK_DEFEND_TYPE", defendTypeId);
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public final void onDefendTypeClick(String title, String content) {
        // Fades the detail panel in over 200 ms and fills it with the title and description the
        // adapter passed for the tapped type.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(200L);
        mDetectorDetailLayout.setAnimation(alphaAnimation);
        mDetectorDetailLayout.setVisibility(View.VISIBLE);
        mNameTv.setText(title);
        mDetailTv.setText(content);
    }

    @OnClick
    public void onClick(View view) {
        // Only close_iv and refresh_loading_tv are wired to this method by the binding class, and
        // refresh_loading_tv is compared using the same R class the binding uses for it.
        int id = view.getId();
        if (id == R.id.close_iv) {
            // Reverse fade of the same 200 ms before the panel is hidden.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(200L);
            mDetectorDetailLayout.setAnimation(alphaAnimation);
            mDetectorDetailLayout.setVisibility(View.GONE);
        } else if (id == com.elvoro.Laview.R.id.refresh_loading_tv) {
            presenter.loadTypeList(serialNo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes defendTypes directly because the adapter shows that same list. No
        // row is marked here; marks and defendTypeId change only in highlightSelectedType.
        presenter.selectDefendType(serialNo, defendTypes.get(position).getId(), defendId);
    }

    @Override
    public final void showTypeList(Object object) {
        // Clearing first means that a response of neither type leaves an empty list, which is
        // still cached below.
        defendTypes.clear();
        if (object instanceof GetDefendAreaTypeListResp) {
            // Ids arrive as one comma-separated string. For example, "instantZone,delayZone" with
            // defendTypeId "delayZone" gives two rows, and only the second is marked.
            String[] typeIds = ((GetDefendAreaTypeListResp) object).zoneType.split(",");
            for (int i = 0; i < typeIds.length; i++) {
                DefendTypeInfo defendTypeInfo = new DefendTypeInfo();
                String name;
                // An id with no matching case gets a null name but is still added to the list.
                switch (typeIds[i]) {
                    case "instantZone":
                        name = getResources().getString(R.string.hostdef_instant_zone);
                        break;
                    case "24hourAudibleZone":
                        name = getResources().getString(R.string.hostdef_24hour_audible_zone);
                        break;
                    case "delayZone":
                        name = getResources().getString(R.string.hostdef_delay_zone);
                        break;
                    case "interiorWithDelayZone":
                        name = getResources().getString(R.string.hostdef_interior_with_delay_zone);
                        break;
                    case "keyswitchZone":
                        name = getResources().getString(R.string.hostdef_keyswitch_zone);
                        break;
                    case "supervisedFireZone":
                        name = getResources().getString(R.string.hostdef_supervised_fire_zone);
                        break;
                    case "perimeterZone":
                        name = getResources().getString(R.string.hostdef_perimeter_zone);
                        break;
                    // Matching is exact and case-sensitive, so this label must equal the incoming
                    // id character for character.
                    case "24hourSlientZone":
                        name = getResources().getString(R.string.hostdef_24hour_slient_zone);
                        break;
                    case "24hourAuxiliaryAlarmIn":
                        name = getResources().getString(R.string.hostdef_24hour_auxiliary_alarmin);
                        break;
                    case "24hourVibrationAlarmIn":
                        name = getResources().getString(R.string.hostdef_24hour_vibration_alarmin);
                        break;
                    case "disable":
                        name = getResources().getString(R.string.hostdef_disable);
                        break;
                    default:
                        name = null;
                        break;
                }
                defendTypeInfo.setName(name);
                defendTypeInfo.setId(typeIds[i]);
                // Nothing is selected when no type id was passed in the intent.
                defendTypeInfo.setSelect(typeIds[i].equals(defendTypeId));
                defendTypes.add(defendTypeInfo);
            }
        } else if (object instanceof GetDetectorTypeListResp) {
            // Same steps as the zone branch, but using the response's detecType string and the
            // detector name resources.
            String[] typeIds = ((GetDetectorTypeListResp) object).detecType.split(",");
            for (int i = 0; i < typeIds.length; i++) {
                DefendTypeInfo defendTypeInfo = new DefendTypeInfo();
                String name;
                // Unknown detector ids also fall through to a null name and are still listed.
                switch (typeIds[i]) {
                    case "panicButton":
                        name = getResources().getString(R.string.hostdet_panic_button);
                        break;
                    case "magneticContact":
                        name = getResources().getString(R.string.magnetic_contact);
                        break;
                    case "smokeDetector":
                        name = getResources().getString(R.string.hostdet_smoke_detector);
                        break;
                    case "activeInfraredDetector":
                        name = getResources().getString(R.string.hostdet_active_infrared_detector);
                        break;
                    case "passiveInfraredDetector":
                        name = getResources().getString(R.string.hostdet_passive_infrared_detector);
                        break;
                    case "glassBreakDetector":
                        name = getResources().getString(R.string.hostdet_glass_break_detector);
                        break;
                    case "vibrationDetector":
                        name = getResources().getString(R.string.hostdet_vibration_detector);
                        break;
                    case "dualTechnologyPirDetector":
                        name = getResources().getString(R.string.hostdet_dual_technology_pir_detector);
                        break;
                    case "tripleTechnologyPirDetector":
                        name = getResources().getString(R.string.hostdet_triple_technology_pir_detector);
                        break;
                    case "humidityDetector":
                        name = getResources().getString(R.string.hostdet_humidity_detector);
                        break;
                    case "temperatureDetector":
                        name = getResources().getString(R.string.hostdet_temperature_detector);
                        break;
                    case "combustibleGasDetector":
                        name = getResources().getString(R.string.hostdet_combustible_gas_detector);
                        break;
                    case "otherDetector":
                        name = getResources().getString(R.string.hostdet_other_detector);
                        break;
                    default:
                        name = null;
                        break;
                }
                defendTypeInfo.setName(name);
                defendTypeInfo.setId(typeIds[i]);
                // Nothing is selected when no type id was passed in the intent.
                defendTypeInfo.setSelect(typeIds[i].equals(defendTypeId));
                defendTypes.add(defendTypeInfo);
            }
        }
        // Cache the loaded list for this device
        LocalInfoManager manager = LocalInfoManager.getInstance();
        // Zone lists are stored in defendPlansMain and detector lists in defendPlansSub, keyed by
        // serialNo.
        if (defendType == 0) {
            manager.defendPlansMain.put(serialNo, defendTypes);
        } else {
            manager.defendPlansSub.put(serialNo, defendTypes);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void highlightSelectedType(String id) {
        // Stores the id so a later back press returns it, then marks only the rows whose id equals
        // it; an id not in the list clears every mark.
        defendTypeId = id;
        for (int i = 0; i < defendTypes.size(); i++) {
            DefendTypeInfo defendTypeInfo = defendTypes.get(i);
            defendTypeInfo.setSelect(defendTypeInfo.getId().equals(id));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showLoadFailure() {
        // Passes a generic failure text to showLoadingMessage and leaves the load-state panels as
        // they are.
        showLoadingMessage(getResources().getString(R.string.operational_fail));
    }

    // 0: loading, 1: loaded, 2: loading failed
    @Override
    public final void showLoadState(int state) {
        // The content frame and the load area are never visible together, and inside the load area
        // the spinner and the failure panel swap; any other state value changes nothing.
        switch (state) {
            case 0:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingFailLayout.setVisibility(View.GONE);
                break;
            case 1:
                mMainContentLayout.setVisibility(View.VISIBLE);
                mMainLoadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.GONE);
                break;
            case 2:
                mMainContentLayout.setVisibility(View.GONE);
                mMainLoadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mLoadingFailLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
