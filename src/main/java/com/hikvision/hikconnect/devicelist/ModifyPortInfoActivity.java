/*
 * Edits either a device's server port or its HTTP port, chosen by the modify type in the intent (0
 * for server, 1 for HTTP, default 0). The title, hint and starting value follow that type. A clear
 * button empties the field, the confirm button shows a toast when the field is empty, and
 * PortTextWatcher caps typed values at 65535.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ModifyPortInfoActivity extends RootActivity implements View.OnClickListener {

    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.name_text)
    EditText mNameText;

    @BindView(R.id.name_del)
    ImageButton mNameDelIv;

    // 修改类型 0：服务端口 1：HTTP端口
    int modifyType = -1;
    private String portValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 只支持竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_device_portinfo);

        ButterKnife.bind(this);

        // Any other value leaves the title and hint unset and portValue null, so the field starts
        // empty.
        modifyType = getIntent().getIntExtra("com.videogo.EXTRA_UPNP_MODIFY_TYPE", 0);
        mNameDelIv.setOnClickListener(this);
        if (modifyType == 0) {
            mTitleBar.setTitle(R.string.server_port);
            mNameText.setHint(R.string.hint_server_port);
            portValue = getIntent().getStringExtra("com.videogo.EXTRA_SERVER_PORT");
        } else if (modifyType == 1) {
            mTitleBar.setTitle(R.string.http_port);
            mNameText.setHint(R.string.hint_http_port);
            portValue = getIntent().getStringExtra("com.videogo.EXTRA_HTTP_PORT");
        }

        mTitleBar.addDefaultBackButton();
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mNameText.getText().toString();
                if (name.length() <= 0) {
                    showToast(R.string.company_addr_is_empty);
                }
            }
        });

        mNameText.setText(portValue != null ? portValue : "");
        // mNameText.length() is the length of the text just set, so the cursor lands at its end.
        mNameText.setSelection(mNameText.length());
        // The watcher is added after setText, so the prefilled value does not go through the cap.
        mNameText.addTextChangedListener(new PortTextWatcher(mNameText));

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.name_del) {
            mNameText.setText("");
        }
    }


    /**
     * Clamps the port entry after each edit.
     */
    final class PortTextWatcher implements TextWatcher {

        private EditText editText;

        public PortTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String portStr = s.toString();
            // Empty text is skipped because Integer.parseInt("") would throw. For example, typing
            // a sixth digit to make 655350 replaces the text with 65535 and puts the cursor after
            // its five characters; setting the text runs this watcher again, but 65535 passes the
            // check, so it stops there.
            if (!portStr.equals("")) {
                // 端口最大值不得超过65535
                if (Integer.parseInt(s.toString()) > 65535) {
                    // 超过最大值时设回65535
                    editText.setText("65535");
                    // 调整光标到最后
                    editText.setSelection(5);
                }
            }
        }
    }
}
