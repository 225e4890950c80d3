/*
 * Screen for renaming one of three alarm host items, chosen by the key_modify_des_code extra: 1 a
 * defence zone, 2 a wireless siren, 3 an output module relay. The confirm button calls saveName.
 * Zone names go through the presenter, sometimes after a device query on a worker thread that
 * reports back through handler. Siren and relay names go straight to AlarmHostRepository with a
 * listener. Results return through the View2 callbacks, which set the activity result and close
 * the screen.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.RelayInfo;
import com.videogo.pre.model.device.alarmhost.WirelessSirenInfo;
import com.videogo.widget.TitleBar;

import java.util.regex.Pattern;

import unnamed.AlarmHostRepository;
import unnamed.AppConfig;
import unnamed.LocalInfoManager;

public class ModifyDefendNameActivity extends BaseActivity implements ModifyDefendNameActivityContract.View2
{
    /**
     * Public mutable log tag; DeviceQueryTask also logs under it.
     */
    public static String TAG = "GSetting";


    @BindView(R.id.name_del)
    ImageButton mNameDelButton;

    @BindView(R.id.name_text)
    EditText mNameText;


    @BindView(R.id.input_hint)
    TextView mInputHintView;

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * The name passed in by the caller, shown as the starting text.
     */
    private String originName;
    private String hintText = "";

    private String titleText = "";
    /**
     * Stays -1 when the extra is absent. Then no branch in onCreate or saveName matches, the title
     * and hint stay empty, and confirm does nothing.
     */
    int modifyType = -1;
    String sessionId;
    /**
     * Zone id sent with zone saves and echoed in the rename broadcast; -1 if the extra is missing.
     */
    int defendId;
    WirelessSirenInfo sirenInfo;
    RelayInfo relayInfo;
    /**
     * The output module the relay belongs to, passed to setRelayParam together with the relay id.
     */
    int outputModuleId = -1;
    /**
     * Built while the activity is constructed on the main thread, so DeviceQueryTask's messages
     * are handled there. what 1 means the query succeeded, what 2 means it failed, and other codes
     * are ignored.
     */
    Handler handler = new Handler()
    {
        @Override
        public final void handleMessage(Message message)
        {
            super.handleMessage(message);
            // onDestroy clears this field; a query result posted after it finds the screen gone.
            if (ModifyDefendNameActivity.this.handler == null)
            {
                return;
            }

            switch (message.what)
            {
                default:
                    return;
                case 1:
                    ModifyDefendNameActivity.this.submitName();
                    return;
                // Falls out of the switch into the failure handling below.
                case 2:
            }
            // the device query failed; arg1 carries its error code
            if (message.arg1 != 105001)
            {
                // Every failure code except 105001 ends here and saves anyway, for example arg1 =
                // 500. Code 105001 gets the toast below and no save.
                ModifyDefendNameActivity.this.submitName();
                return;
            }

            ModifyDefendNameActivity.this.showToastResource(R.string.scan_device_add_by_others);
        }
    };
    ModifyDefendNameActivityPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Requested before the layout is set, so the screen starts in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_name_page);
        // Fills the @BindView fields through ModifyDefendNameActivity_ViewBinding. It must run
        // before the view fields are used below.
        ButterKnife.bind(this);
        // The host's serial, where the device list and the other host screens keep it; sent with every save.
        this.sessionId = LocalInfoManager.getInstance().pushToken;


        Intent intent = getIntent();
        this.originName = intent.getStringExtra("key_origin_name");
        this.modifyType = intent.getIntExtra("key_modify_des_code", -1);
        // Each branch reads only the extras its type needs, and the others stay null or -1.
        // saveName uses the same codes to decide which values to send.
        switch (this.modifyType)
        {
            case 1:
                this.defendId = intent.getIntExtra("key_defend_id", -1);
                this.hintText = getResources().getString(R.string.host_change_defence_zone_name);
                this.titleText = getResources().getString(R.string.host_change_defence_zone_name);
                break;
            case 2:
                this.sirenInfo = (WirelessSirenInfo)intent.getSerializableExtra("key_alarm_radio");
                this.hintText = getResources().getString(R.string.radio_alarm);
                this.titleText = getResources().getString(R.string.kEditDevice);
                break;
            case 3:
                this.relayInfo = ((RelayInfo)intent.getSerializableExtra("key_relay_info"));
                this.outputModuleId = intent.getIntExtra("key_output_module_id", -1);
                // Relay edits have no placeholder text.
                this.hintText = "";
                this.titleText = getResources().getString(R.string.kEditDevice);
                break;
        }

        this.mTitleBar.setTitle(this.titleText);
        this.mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        this.mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                saveName();
            }
        });
        // The limit shown in this hint and the LengthFilter below both use 32, so change them
        // together.
        this.mInputHintView.setText(getString(R.string.detail_modify_device_name_limit_tip, new Object[]{Integer.valueOf(32)}));
        this.mNameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        // setText runs before the watcher is added, so an origin name with disallowed characters
        // is shown unfiltered until the next edit.
        this.mNameText.setText(this.originName);
        this.mNameText.setHint(this.hintText);
        this.mNameText.setSelection(this.mNameText.getText().length());
        this.mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable)
            {
                String text = editable.toString();
                // Allows letters, digits, comma, whitespace, parentheses, hyphen, underscore and
                // @. On a mismatch every other character is removed, with one toast, and setText
                // re-runs this watcher on the text that is left.
                if ((text.length() > 0) && (!Pattern.compile("^[A-Za-z0-9,\\s()\\-_@]+$").matcher(text).matches()))
                {
                    // For example, "Gate#1!" becomes "Gate1".
                    text = text.replaceAll("[^A-Za-z0-9,\\s()\\-_@]", "");
                    ModifyDefendNameActivity.this.mNameText.setText(text);
                    // Moves the cursor to the end, because removing characters shifts positions.
                    ModifyDefendNameActivity.this.mNameText.setSelection(ModifyDefendNameActivity.this.mNameText.getText().toString().length());
                    ModifyDefendNameActivity.this.showToastResource(R.string.camera_name_contain_illegel_word);
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        this.mNameDelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Empty text skips the character check in the watcher.
                mNameText.setText("");
            }
        });
        // Built last; the click handlers that use it can only fire after onCreate returns.
        this.presenter = new ModifyDefendNameActivityPresenter(this);

    }

    @Override
    public void finish()
    {
        // Every close, including the successful save paths, uses the fade_down exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.fade_down);
    }

    @Override
    public final void onNameModified(String defendName)
    {
        // The new name and zone id go out both as the activity result and as a "com.modify.name"
        // broadcast, so receivers that did not start this screen also learn of the change.
        Intent intent = new Intent("com.modify.name");
        Bundle bundle = new Bundle();
        bundle.putString("com.videogo.EXTRA_DEFEND_NAME", defendName);
        bundle.putInt("com.videogo.EXTRA_DEFEND_ID", this.defendId);
        intent.putExtras(bundle);
        // Result code 0 is the value of RESULT_CANCELED, while the siren and relay paths use
        // RESULT_OK. A caller that checks the code sees these cases differently.
        setResult(0, intent);
        showLoadingMessage(getResources().getString(R.string.account_modify_update_success));
        sendBroadcast(intent);
        finish();
    }

    /**
     * Called from the handler after the device query. It re-reads the field, so edits made while
     * the query ran are included.
     */
    private void submitName()
    {
        String name = this.mNameText.getText().toString().trim();
        presenter.saveDefendName(sessionId, defendId, name, this);
    }

    /**
     * Trimmed here and in submitName, so leading and trailing spaces that the watcher allows are
     * never saved.
     */
    private void saveName()
    {
        String name = this.mNameText.getText().toString().trim();
        switch (this.modifyType)
        {
            case 1:
            {
                AppConfig config = AppConfig.INSTANCE;
                // When this is set, zone names skip the device query and go straight to the
                // presenter.
                if (AppConfig.isDirectSaveEnabled())
                {
                    presenter.saveDefendName(sessionId, defendId, name, this);
                    return;
                }
                // query the device first; the handler submits the name afterwards
                new Thread(new DeviceQueryTask(presenter, getIntent(), handler)).start();
                return;
            }
            case 2:
            {
                // The siren's current volume is sent unchanged alongside the new name.
                int devId = this.sirenInfo.getDevId();
                int volume = this.sirenInfo.getVolume();
                // presenter.view is this activity. Siren and relay saves do not go through
                // saveDefendName, so its empty-name and network checks apply only to zone names.
                presenter.view.showLoading();
                AlarmHostRepository.setWirelessSiren(sessionId, devId, name, volume).asyncRemote(new SirenNameListener(presenter, name));
                return;
            }
            case 3:
            {
                int id = this.relayInfo.getId();
                presenter.view.showLoading();
                // The listener keeps the name, so onRelayNameSaved stores exactly what was sent.
                AlarmHostRepository.setRelayParam(sessionId, outputModuleId, id, name).asyncRemote(new RelayNameListener(presenter, name));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onRequestFailed()
    {
        // Shown for any zone save error; the presenter has already hidden the loading state.
        showLoadingMessage(getResources().getString(R.string.operational_fail));
    }

    @Override
    public final void onSirenNameSaved(String sirenName)
    {
        // Updates the object passed in and returns it under the same key onCreate read it from.
        this.sirenInfo.setName(sirenName);
        Intent intent = new Intent();
        intent.putExtra("key_alarm_radio", this.sirenInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onSirenError(int errorCode)
    {
        // Only code 1205 gets a message. The listener has already hidden loading, so other errors
        // end silently.
        if (errorCode == 1205) {
            showToastResource(R.string.system_in_defending);
        }
    }

    @Override
    public final void onRelayNameSaved(String relayName)
    {
        this.relayInfo.setName(relayName);
        Intent intent = new Intent();
        intent.putExtra("key_relay_info", this.relayInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onRelayError(int errorCode)
    {
        if (errorCode == 1205) {
            showToastResource(R.string.system_in_defending);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            // Drops queued messages. Nulling the field makes handleMessage ignore any message the
            // worker sends later through its own reference.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
