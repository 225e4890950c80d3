/*
 * Feedback form where the user types text and taps the title bar confirm icon to send it. The
 * trimmed text goes out on a FeedbackSendThread, which calls sendFeedbackResult from the
 * background. That method posts a message to handler17, which runs on the main thread. A result of
 * 1 shows a success dialog whose button closes the screen; 0 shows a failure toast. A counter
 * beside the input shows 240 minus the current length, and every exit goes through finish, which
 * adds a fade-down transition.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.widget.TitleBar;

import unnamed.RestApiManager;

public class SuggestionActivity extends RootActivity {

    EditText contentEditText = null;

    TextView textLimitView = null;

    private Handler handler17 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_page);
        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.localmgt_idea_suggestion_txt);
        titleBar.addBackButton(new TitleBar.TitleBarClickListener() {
            @Override
            public void onFrontClosed() {
                finish();

            }

            @Override
            public void onFrontIconClicked() {
            }
        });

        // The two callbacks differ. onFrontIconClicked submits, while onFrontClosed toggles the
        // soft keyboard and closes the activity.
        titleBar.addRightButton(R.drawable.common_title_confirm_selector, 0,
                new TitleBar.TitleBarClickListener() {
                    @Override
                    public void onFrontClosed() {
                        InputMethodManager inputManager =
                                (InputMethodManager) contentEditText
                                        .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                InputMethodManager.HIDE_IMPLICIT_ONLY);
                        SuggestionActivity.this.finish();
                    }

                    @Override
                    public void onFrontIconClicked() {
                        clickSubmit();

                    }
                });

        // Created in onCreate without a Looper argument, so it binds to the main thread's looper.
        // This lets the worker thread call sendFeedbackResult while the dialog and toast still run
        // on the main thread.
        handler17 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // arg1 carries the result code; any value other than 1 or 0 does nothing.
                        if (msg.arg1 == 1) {
                            showSuccessDialog();
                        } else if (msg.arg1 == 0) {
                            showToastResource(R.string.localmgt_fail_txt);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        contentEditText = (EditText) findViewById(R.id.content_et);

        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // textLimitView is assigned below, but the watcher only reads it when the text
                // changes. Typing 15 characters shows "225", and 250 characters would show "-10".
                textLimitView.setText((240 - s.length()) + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textLimitView = (TextView) findViewById(R.id.weibosdk_text_limit);

        textLimitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finish, so the fade-down transition is used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void clickSubmit() {
        // Whitespace-only input trims to empty and is rejected with a prompt toast before any
        // request is built.
        String content = contentEditText.getText().toString().trim();
        if (content.equals("")) {
            showToastResource(R.string.localmgt_input_content_txt);
            return;
        }

        Feedback feedback = new Feedback();
        // The session id field is filled with RestApiManager's language value, and the feedback
        // type is the fixed string "1".
        feedback.setSessionId(RestApiManager.getInstance().language);
        feedback.setFeedbackType("1");
        feedback.setFeedbackContent(content);
        // Each valid submit starts a new thread, so repeated taps send repeated requests.
        new FeedbackSendThread(this, feedback).start();
    }

    private void showSuccessDialog() {
        // The result can arrive after the user has left, so the dialog is skipped while the
        // activity is finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.localmgt_success_txt))
                    .setMessage(getString(R.string.localmgt_success_content_txt))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    // 将反馈结果发送到主线程处理
    public final void sendFeedbackResult(int result) {
        // Message.obtain takes a pooled message. what is always 1, the only case the handler acts
        // on.
        if (handler17 != null) {
            Message msg17 = Message.obtain();
            msg17.what = 1;
            msg17.arg1 = result;
            handler17.sendMessage(msg17);

        }
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for enter and fade_down for exit gives the closing screen the fade-down
        // animation.
        overridePendingTransition(0,R.anim.fade_down);
    }
}
