/*
 * Shows and edits one wireless device attached to an alarm host: a remote control, card, repeater,
 * output module, siren or detector. onCreate builds a presenter around the device passed in the
 * intent. By device type, it then either draws the screen at once from cached capabilities or
 * starts async repository loads, handing each listener the presenter. The show* methods of View2
 * fill the shared header (icon, name, serial) and the parts for each type. User actions run the
 * other way: the delete dialog, rename results, output switches and the volume bar set presenter
 * fields such as newName, modifyType and volume, then call the presenter's config methods or the
 * repository.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.constant.ErrorHandler;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.ConfigCardInfo;
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;
import com.videogo.widget.UnscrollableListView;

import java.util.List;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;
import unnamed.CapabilityCache;
import unnamed.OutputListAdapter;

/**
 * Acts as its own listener for output switches, clicks, list items and the seek bar, so each
 * callback below routes input to the one presenter built in onCreate.
 */
public class AxiomWirelessDeviceSettingActivity extends BaseActivity implements OutputListAdapter.OnOutputSwitchClickListener, View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, AxiomWirelessDeviceSettingContract.View2 {

    /**
     * Stored by showSiren so onProgressChanged can clamp to the capability's minimum volume; it
     * stays null until showSiren runs.
     */
    private SirenCapResp sirenCap;
    /**
     * Created on the first non-empty output list and reused after that; later calls only notify
     * it, so it keeps showing the list instance it was first given.
     */
    private OutputListAdapter outputAdapter;
    @BindView(R.id.sound_seeker)
    SeekBar mSeekBar;
    @BindView(R.id.ly_volume)
    LinearLayout mLyVolume;
    @BindView(R.id.main_content_layout)
    LinearLayout mLyContent;
    @BindView(R.id.ly_device_name)
    LinearLayout mLyDeviceName;
    @BindView(R.id.delete_btn)
    TextView mTvDelete;
    @BindView(R.id.alarm_valume_lable)
    TextView mTvVolume;
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitlebar;
    @BindView(R.id.serial_num_tv)
    TextView mTvSerial;
    @BindView(R.id.alarm_valume_value)
    TextView mTvVolumeValue;
    @BindView(R.id.device_icon)
    ImageView mIvDevice;
    @BindView(R.id.setting_icon)
    ImageView mIvSetting;
    @BindView(R.id.ly_serial)
    GroupLayout mLySerial;
    @BindView(R.id.alarm_valume_container)
    GroupLayout mGlVolume;
    @BindView(R.id.list_view)
    UnscrollableListView mLvOutput;
    @BindView(R.id.device_name)
    TextView mTvDeviceName;
    private AxiomWirelessDeviceSettingPresenter presenter;
    private AlertDialog deleteDialog;
    private String serialNo;
    /**
     * Copied from the host cache's initialized flag; when true, volume changes are neither tracked
     * nor sent, and the bar is put back with a no-permission toast.
     */
    private boolean readOnly;
    /**
     * Stays -1 until a siren volume is shown; it holds the last accepted bar value, which
     * onStopTrackingTouch either sends or restores.
     */
    private int currentVolume = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axiom_wireless_device_setting);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout; every listener set below depends on it.
        ButterKnife.bind(this);
        // The host serial, used here only by the addable checks that decide whether the serial row
        // is shown.
        serialNo = AlarmHostCache.getInstance().currentSerial;
        readOnly = AlarmHostCache.getInstance().initialized;
        final Intent intent = getIntent();
        // The device being edited; the presenter keeps it as deviceInfo, and each type switch in
        // this class reads its type.
        WirelessDeviceInfo wirelessDeviceInfo = (WirelessDeviceInfo) intent.getSerializableExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO");


        mTitlebar.setTitle(R.string.setting);
        mTitlebar.addBackButton();
        mLvOutput.setOnItemClickListener(this);

        // Both clicks are routed to presenter.onClick by view id; showOutputModule later removes
        // the name row's listener.
        mLyDeviceName.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        // The activity is passed twice, once as the Android context and once as the View2 the
        // presenter calls back.
        presenter = new AxiomWirelessDeviceSettingPresenter(this, this, wirelessDeviceInfo);
        // Load what the device type needs; capabilities come from the cache when present.
        // The state fields hold 1 while a request is running and 2 once the data is there.
        switch (presenter.deviceInfo.type) {
            // An output module needs the output list, which is always fetched remotely behind a
            // waiting dialog, and two capabilities, each taken from the cache when present. Each
            // state is set to 2 first and drops to 1 only when a remote fetch starts.
            case OUTPUT_MODULE:
                presenter.view.showWaitingDialog();
                presenter.outputListState = 1;
                AlarmHostRepository.getOutput(presenter.deviceSerial).asyncRemote(new OutputsListener(presenter));
                presenter.outputCap = CapabilityCache.getInstance().getOutputCap(presenter.deviceSerial);
                presenter.outputCapState = 2;
                if (presenter.outputCap == null) {
                    presenter.outputCapState = 1;
                    AlarmHostRepository.getOutputCap(presenter.deviceSerial).asyncRemote(new OutputCapListener(presenter));
                }
                presenter.outputModuleCap = CapabilityCache.getInstance().getOutputModuleCap(presenter.deviceSerial);
                presenter.outputModuleCapState = 2;
                if (presenter.outputModuleCap == null) {
                    presenter.outputModuleCapState = 1;
                    AlarmHostRepository.getOutputModuleCapability(presenter.deviceSerial).asyncRemote(new OutputModuleCapListener(presenter));
                }
                return;
            // The state is left at 2 even when a remote fetch starts, so the header is drawn at
            // once; with a null cap, the setting icon stays hidden.
            case REMOTE_CTRL:
                presenter.remoteCtrlCap = CapabilityCache.getInstance().getRemoteCtrlCap(presenter.deviceSerial);
                presenter.remoteCtrlCapState = 2;
                if (presenter.remoteCtrlCap == null) {
                    AlarmHostRepository.getRemoteCtrlCap(presenter.deviceSerial).asyncRemote(new RemoteCtrlCapListener(presenter));
                }
                if (presenter.remoteCtrlCapState != 1) {
                    presenter.view.showRemoteCtrl(presenter.deviceInfo, presenter.remoteCtrlCap);
                    return;
                }
                break;
            // On a cache hit the repeater is drawn right away; on a miss the state stays 1 and the
            // switch breaks out without drawing.
            case REPEATER:
                presenter.repeaterCap = CapabilityCache.getInstance().getRepeaterCap(presenter.deviceSerial);
                presenter.repeaterCapState = 2;
                if (presenter.repeaterCap == null) {
                    presenter.repeaterCapState = 1;
                    AlarmHostRepository.getRepeaterCapability(presenter.deviceSerial).asyncRemote(new RepeaterCapListener(presenter));
                }
                if (presenter.repeaterCapState != 1) {
                    presenter.view.showRepeater(presenter.deviceInfo, presenter.repeaterCap);
                    return;
                }
                break;
            // Nothing is loaded or drawn for detectors.
            case DETECTOR:
                return;
            // Siren info is always fetched remotely behind a waiting dialog, even when the
            // capability is cached, because showSiren takes both the info and the capability.
            case SIREN:
                presenter.sirenCap = CapabilityCache.getInstance().getSirenCap(presenter.deviceSerial);
                presenter.sirenCapState = 2;
                if (presenter.sirenCap == null) {
                    presenter.sirenCapState = 1;
                    AlarmHostRepository.getSirenCapability(presenter.deviceSerial).asyncRemote(new SirenCapListener(presenter));
                }
                presenter.sirenInfoState = 1;
                presenter.view.showWaitingDialog();
                AlarmHostRepository.getSiren(presenter.deviceSerial).asyncRemote(new SirenListener(presenter));
                return;
            // The waiting dialog appears only on a cache miss; on a hit the card is drawn at once.
            case CARD:
                presenter.cardCap = CapabilityCache.getInstance().getCardCap(presenter.deviceSerial);
                presenter.cardCapState = 2;
                if (presenter.cardCap == null) {
                    presenter.view.showWaitingDialog();
                    presenter.cardCapState = 1;
                    AlarmHostRepository.getCardCap(presenter.deviceSerial).asyncRemote(new CardCapListener(presenter));
                }
                if (presenter.cardCapState != 1) {
                    presenter.view.showCard(presenter.deviceInfo, presenter.cardCap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void showRemoteCtrl(final WirelessDeviceInfo wirelessDeviceInfo, RemoteCtrlCapInfo cap) {
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(R.drawable.alarm_remote_control_icon_normal);
        mTvDeviceName.setText(TextUtils.isEmpty(wirelessDeviceInfo.name) ? getString(R.string.remote_control) : wirelessDeviceInfo.name);
        mTvSerial.setText(wirelessDeviceInfo.seq);
        mIvSetting.setVisibility(null == cap || null == cap.name ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void showCard(final WirelessDeviceInfo wirelessDeviceInfo, CardCapInfo cap) {
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(R.drawable.ic_card);
        mTvDeviceName.setText(TextUtils.isEmpty(wirelessDeviceInfo.name) ? getString(R.string.card) : wirelessDeviceInfo.name);
        mTvSerial.setText(wirelessDeviceInfo.seq);
        mIvSetting.setVisibility(null == cap || null == cap.name ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void showRepeater(final WirelessDeviceInfo wirelessDeviceInfo, RepeaterCapResp cap) {
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(wirelessDeviceInfo.status == OutputStatus.online ? R.drawable.alarm_repeaters_icon_normal : R.drawable.alarm_repeaters_icon_off);
        mTvDeviceName.setText(TextUtils.isEmpty(wirelessDeviceInfo.name) ? getString(R.string.repeaters) : wirelessDeviceInfo.name);
        mTvSerial.setText(wirelessDeviceInfo.seq);
        mIvSetting.setVisibility(null != cap && null != cap.name ? View.VISIBLE : View.GONE);
        mLySerial.setVisibility(CapabilityCache.getInstance().isRepeaterAddable(serialNo) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showOutputModule(final WirelessDeviceInfo wirelessDeviceInfo, final List<OutputItemInfo> itemList) {
        mLyDeviceName.setOnClickListener(null);
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(wirelessDeviceInfo.status == OutputStatus.online ? R.drawable.alarm_output_module_icon_normal : R.drawable.alarm_output_module_icon_off);
        mTvDeviceName.setText(TextUtils.isEmpty(wirelessDeviceInfo.name) ? getString(R.string.output_module) : wirelessDeviceInfo.name);
        mTvSerial.setText(wirelessDeviceInfo.seq);
        mIvSetting.setVisibility(View.GONE);
        if (itemList.size() > 0) {
            mLvOutput.setVisibility(View.VISIBLE);
            if (outputAdapter == null) {
                outputAdapter = new OutputListAdapter(this, itemList, this);
                mLvOutput.setAdapter(outputAdapter);
            } else {
                outputAdapter.notifyDataSetChanged();
            }
        } else {
            mLvOutput.setVisibility(View.GONE);
        }
        mLySerial.setVisibility(CapabilityCache.getInstance().isOutputModuleAddable(serialNo) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showSiren(final WirelessDeviceInfo wirelessDeviceInfo, SirenInfo sirenInfo, SirenCapResp cap) {
        sirenCap = cap;
        mLyContent.setVisibility(View.VISIBLE);
        mIvDevice.setImageResource(R.drawable.alarm_radio_alarm_icon_normal);
        mTvDeviceName.setText(TextUtils.isEmpty(wirelessDeviceInfo.name) ? getString(R.string.radio_alarm) : wirelessDeviceInfo.name);
        mTvSerial.setText(wirelessDeviceInfo.seq);
        if (null != cap) {
            if (null != cap.name) {
                mIvSetting.setVisibility(View.VISIBLE);
            }
            if (null != cap.volume) {
                mLyVolume.setVisibility(View.VISIBLE);
                mSeekBar.setOnSeekBarChangeListener(this);
                mSeekBar.setMax(cap.volume.max);
                mSeekBar.setProgress(sirenInfo.volume);
                mTvVolumeValue.setText(String.valueOf(sirenInfo.volume));
                currentVolume = sirenInfo.volume;
            }
        }
        // This line sets the final visibility of the setting icon, whatever the block above did.
        mIvSetting.setVisibility(null != cap && null != cap.name ? View.VISIBLE : View.GONE);
        mLySerial.setVisibility(CapabilityCache.getInstance().isSirenAddable(serialNo) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showDeviceName(String name) {
        mTvDeviceName.setText(name);
    }

    @Override
    public final void onDeleteResult(boolean isPage) {
        setResult(RESULT_OK);
        if (!isPage) {
            showToastResource(R.string.delete_success);
            finish();
        }
    }

    @Override
    public final void showDeleteDialog() {
        if (null == deleteDialog) {
            deleteDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.is_to_delete)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (presenter.deviceInfo.type) {
                                case OUTPUT_MODULE:
                                    presenter.configOutputModule(false);
                                    return;
                                case REMOTE_CTRL:
                                    presenter.view.showWaitingDialog();
                                    AlarmHostRepository.deleteRemoteCtrl(presenter.deviceSerial, presenter.deviceInfo.id)
                                            .asyncRemote(new RemoteCtrlDeleteListener(presenter));
                                    return;
                                case REPEATER:
                                    presenter.configRepeater(false);
                                    return;
                                case SIREN:
                                    presenter.configSiren(false);
                                    return;
                                case CARD:
                                    presenter.view.showWaitingDialog();
                                    AlarmHostRepository.deleteCard(presenter.deviceSerial, presenter.deviceInfo.id)
                                            .asyncRemote(new CardDeleteListener(presenter));
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
        deleteDialog.show();
    }

    @Override
    public final void showError(int errorCode) {
        showLoadingMessage(ErrorHandler.getErrorDesc(this, errorCode));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (presenter.outputItems.size() > position) {
            OutputItemInfo item = presenter.outputItems.get(position);
            // Only outputs with configurable linkage or duration open the settings page
            if (item.capInfo != null && (item.capInfo.linkage != null || item.capInfo.duration != null)) {
                Intent intent = new Intent(presenter.context, OutputSettingActivity.class);
                intent.putExtra("com.videogoEXTRA_OUTPUT_ITEM", item);
                ((Activity) presenter.context).startActivityForResult(intent, 1010);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                OutputItemInfo result = (OutputItemInfo) data.getSerializableExtra("com.videogoEXTRA_OUTPUT_ITEM");
                for (OutputItemInfo item : presenter.outputItems) {
                    if (result.info.id == item.info.id) {
                        item.info.duration = result.info.duration;
                        item.info.linkage = result.info.linkage;
                        item.info.name = result.info.name;
                        break;
                    }
                }
                // Passing the same list lets the existing adapter simply refresh.
                presenter.view.showOutputModule(presenter.deviceInfo, presenter.outputItems);
                return;
            }
        } else if (requestCode == 1011 && resultCode == RESULT_OK) {
            presenter.newName = data.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");
            // 1: the name is being changed
            presenter.modifyType = 1;
            switch (presenter.deviceInfo.type) {
                case OUTPUT_MODULE:
                    presenter.configOutputModule(true);
                    return;
                case REMOTE_CTRL: {
                    // The rename request resends seq, id and enabled along with the new name;
                    // enabled is true only when the device status is on.
                    ConfigRemoteCtrlReq req = new ConfigRemoteCtrlReq();
                    req.RemoteCtrl = new RemoteCtrlInfo();
                    req.RemoteCtrl.name = presenter.newName;
                    req.RemoteCtrl.seq = presenter.deviceInfo.seq;
                    req.RemoteCtrl.id = presenter.deviceInfo.id;
                    req.RemoteCtrl.enabled = presenter.deviceInfo.status == OutputStatus.on;
                    presenter.view.showWaitingDialog();
                    AlarmHostRepository.configRemoteCtrl(presenter.deviceSerial, presenter.deviceInfo.id, req)
                            .asyncRemote(new RemoteCtrlRenameListener(presenter));
                    return;
                }
                case REPEATER:
                    presenter.configRepeater(true);
                    return;
                case SIREN:
                    presenter.configSiren(true);
                    return;
                case CARD: {
                    // Built the same way as the remote-control request, but with card types.
                    ConfigCardInfo cardInfo = new ConfigCardInfo();
                    cardInfo.Card = new CardInfo();
                    cardInfo.Card.name = presenter.newName;
                    cardInfo.Card.seq = presenter.deviceInfo.seq;
                    cardInfo.Card.id = presenter.deviceInfo.id;
                    cardInfo.Card.enabled = presenter.deviceInfo.status == OutputStatus.on;
                    presenter.view.showWaitingDialog();
                    AlarmHostRepository.configCard(presenter.deviceSerial, presenter.deviceInfo.id, cardInfo)
                            .asyncRemote(new CardRenameListener(presenter));
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (readOnly) {
            return;
        }
        if (progress < sirenCap.volume.min) {
            seekBar.setProgress(sirenCap.volume.min);
            mTvVolumeValue.setText(String.valueOf(sirenCap.volume.min));
            currentVolume = sirenCap.volume.min;
            return;
        }
        mTvVolumeValue.setText(String.valueOf(progress));
        currentVolume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (readOnly) {
            seekBar.setProgress(currentVolume);
            showToastResource(R.string.no_permission);
            return;
        }
        // 2: the siren volume is being changed
        presenter.modifyType = 2;
        presenter.volume = currentVolume;
        presenter.configSiren(true);
    }

    @Override
    public void onClick(View v) {
        presenter.onClick(v.getId());
    }

    @Override
    public final void onSwitchClick(OutputItemInfo item) {
        if (item.status == OutputStatus.off) {
            presenter.setOnOff(item.info.id, true);
        } else if (item.status == OutputStatus.on) {
            presenter.setOnOff(item.info.id, false);
        }
    }
}
