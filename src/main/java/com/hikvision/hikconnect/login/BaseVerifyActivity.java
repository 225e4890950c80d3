/*
 * Base screen for entering a verification code. onCreate wires a code field, a clear button, a
 * next button, a re-send link and a help link to one click handler, and subclasses supply the back
 * action, submitting and re-sending. The next button becomes clickable once four or more
 * characters are typed, and onClick checks that length again before submitting. After a successful
 * send, a subclass starts countdownTimer with a ReGetVerifyCodeTimerTask. The task runs on the
 * timer thread and reports through handler, which updates the re-send link on the main thread.
 * onDestroy cancels the timer.
 */
package com.hikvision.hikconnect.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseVerifyActivity extends RootActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView titleTextView;
    private TextView verifyCodeTipTv;
    EditText verifyCodeEt;
    Button delVerifyBt;
    Button nextBtn;
    TextView regetVerifyCodeTv;
    private TextView helpTv;
    /**
     * Set by the subclass when a code has been sent. It is cancelled and cleared in onDestroy so
     * the task stops posting messages after the screen is gone.
     */
    Timer countdownTimer;
    /**
     * Created in onCreate on the main thread, so messages from the timer thread are handled there.
     * A message with what 5 carries the seconds left in arg1, and what 6 ends the countdown.
     */
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_verifycode_page);

        this.handler =  new Handler()
        {
            public final void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 5:
                        BaseVerifyActivity.this.regetVerifyCodeTv.setTextColor(Color.GRAY);
                        // Shows the re-send text with the seconds left in full-width brackets, for
                        // example （42）, while the link stays grey.
                        BaseVerifyActivity.this.regetVerifyCodeTv.setText(getString(R.string.register_reget_verify_code) + "（" + msg.arg1 + "）");
                        break;
                    case 6:
                        // Clicks are turned off when the countdown starts, so this is where
                        // re-sending becomes possible again.
                        BaseVerifyActivity.this.regetVerifyCodeTv.setClickable(true);
                        BaseVerifyActivity.this.regetVerifyCodeTv.setTextColor(getResources().getColor(R.color.c1));
                        BaseVerifyActivity.this.regetVerifyCodeTv.setText(getString(R.string.register_reget_verify_code));
                        break;
                }
            }
        };

        this.titleBar = (TitleBar)findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.input_security_code);
        this.titleBar.addBackButton(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v) {

                BaseVerifyActivity.this.onBackClick();
            }
        });

        this.verifyCodeTipTv = (TextView)findViewById(R.id.verify_code_tip_tv);
        this.verifyCodeEt = (EditText)findViewById(R.id.verify_code_et);
        this.delVerifyBt = (Button)findViewById(R.id.del_verify_bt);
        this.nextBtn = (Button)findViewById(com.elvoro.Laview.R.id.next_btn);
        this.regetVerifyCodeTv = (TextView)findViewById(R.id.reget_verify_code_tv);
        this.helpTv = (TextView)findViewById(R.id.help);

        this.verifyCodeEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                if (s.length() > 0) {

                    String verifyCode = s.toString();

                    // Four characters is the minimum. The button only gates the tap, and onClick
                    // re-checks the length before submitting.
                    if (verifyCode.length() >= 4)
                    {
                        nextBtn.setClickable(true);
                    }
                    else
                    {
                        BaseVerifyActivity.this.nextBtn.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.helpTv.setOnClickListener(this);
        this.delVerifyBt.setOnClickListener(this);
        this.nextBtn.setOnClickListener(this);
        this.regetVerifyCodeTv.setOnClickListener(this);

        // Starts unclickable because the field is empty until the user types.
        this.nextBtn.setClickable(false);

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.verifyCodeEt, 0);
    }

    abstract protected void onBackClick();

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.del_verify_bt) {

            this.verifyCodeEt.setText("");

        } else if (id == com.elvoro.Laview.R.id.next_btn) {

            // A code that is too short, for example 3 characters, shows a toast instead of calling
            // submitVerifyCode.
            if (this.verifyCodeEt.getText().toString().length() < 4) {

                showToastResource(R.string.verify_sms_code_must_4);
            }
            else {

                submitVerifyCode();
            }

        } else if (id == R.id.reget_verify_code_tv) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.retrieve_reget_sms_dialog_content));
            // The wait button has an empty handler. AlertDialog closes itself on a button press,
            // so choosing wait only closes the dialog.
            builder.setPositiveButton(getString(R.string.wait), new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setNegativeButton(getString(R.string.reacquire), new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {

                    if (!isFinishing()) {

                        dialog.dismiss();
                    }

                    // 没有网络
                    if (!ConnectionDetector.isNetworkAvailable(BaseVerifyActivity.this)) {

                        // With no network the resend is not attempted.
                        showToastResource(R.string.hardware_fail_network_exception);
                        return;
                    }

                    // 重新发送验证码
                    resendVerifyCode();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public abstract void submitVerifyCode();
    public abstract void resendVerifyCode();

    /**
     * Lets a subclass set the prompt above the field, such as where the code was sent.
     */
    protected final void setTipText(CharSequence text) {

        this.verifyCodeTipTv.setText(text);
    }

    @Override
    public void onDestroy() {

        if (countdownTimer != null) {

            countdownTimer.cancel();
            countdownTimer = null;
        }

        super.onDestroy();
    }

    /**
     * Called from the timer thread. The message is only built here; handler applies it on the main
     * thread, because views must not be touched from the timer thread.
     */
    private void sendCountdownMessage(int seconds) {

        if (handler != null) {

            Message message = handler.obtainMessage();
            message.what = 5;
            message.arg1 = seconds;
            handler.sendMessage(message);
        }
    }

    private void sendCountdownFinishedMessage() {

        if (handler != null) {

            Message message = handler.obtainMessage();
            message.what = 6;
            handler.sendMessage(message);
        }
    }

    // 重新获取验证码的倒计时，每秒刷新一次按钮文字
    class ReGetVerifyCodeTimerTask extends TimerTask {

        /**
         * Counts down from 60. With a one-second period, the first run shows 59 and the 59th shows
         * 1. The 60th run reaches 0, stops the task and restores the link.
         */
        private int remainSeconds = 60;

        @Override
        public void run() {

            remainSeconds--;
            if (remainSeconds > 0) {

                sendCountdownMessage(remainSeconds);
            }
            else {

                // This cancels only this task. The Timer itself is cancelled in onDestroy.
                cancel();
                sendCountdownFinishedMessage();
            }
        }
    }
}
