/*
 * Edits a name passed in through an intent extra and returns the edited text as the activity
 * result under the same extra key. onCreate reads the length limit and the current name. It adds a
 * save button to the title bar that rejects empty input, attaches a watcher that trims any text
 * longer than rangeMax while the user types, and prefills the field with the cursor placed at the
 * end. OutputSettingActivity starts this screen and reads the name back in onActivityResult.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

public class ModifyNameActivity extends BaseActivity {

    /**
     * Maximum name length in characters; it defaults to 32 when the caller passes no value.
     */
    int rangeMax;
    private int rangeMin;

    private String deviceName;

    private Button saveButton;

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.et_name)
    EditText mEtName;

    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // Binding must follow setContentView so the annotated view fields can be found by id;
        // until then they are null.
        ButterKnife.bind(this);

        rangeMax = getIntent().getIntExtra("com.videogoEXTRA_RANGE_MAX", 32);
        rangeMin = getIntent().getIntExtra("com.videogoEXTRA_RANGE_MIN", 1);

        deviceName = getIntent().getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");

        mTitleBar.setTitle(R.string.kEditDevice);
        mTitleBar.addDefaultBackButton();

        // The save button is built in code rather than in the layout, and it is placed in the
        // title bar's right slot below.
        saveButton = new Button(this);
        saveButton.setBackgroundResource(R.drawable.common_title_save_selector);
        saveButton.setOnClickListener(v -> {
            String name = mEtName.getText().toString();

            // Only an empty field is rejected; a name made of spaces passes and is returned as
            // typed.
            if (TextUtils.isEmpty(name)) {
                showToastResource(R.string.kErrorDeviceNameNull);
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", name);
            setResult(RESULT_OK, intent);
            finish();
        });
        mTitleBar.addRightView(saveButton, 0);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep the name within the allowed length
                if (s.length() > rangeMax) {
                    // Worked: with rangeMax 32, pasting 40 characters deletes positions 32 to 39.
                    // The edit fires afterTextChanged again, the length check then fails, and the
                    // trimming stops.
                    s.delete(rangeMax, s.length());
                }
            }
        });
        // The clear icon empties the field; saving straight after that shows the empty-name toast.
        mIvDelete.setOnClickListener(v -> mEtName.setText(""));

        // The field is prefilled after the watcher is attached, so a stored name longer than
        // rangeMax is trimmed as well; setSelection puts the cursor after the last character.
        if (!TextUtils.isEmpty(deviceName)) {
            mEtName.setText(deviceName);
            mEtName.setSelection(mEtName.getText().toString().length());
        }
    }
}
