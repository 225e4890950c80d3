/*
 * Shows an on-screen keyboard that is either a digit pad or a letter-and-digit pad, and reports
 * each key press to one KeyListener as the key's visible label or as a delete call. After the
 * layout is inflated and bound, updateSwitchMode picks the starting pad from supportAbc, which
 * starts false, so the digit pad shows until setSupportAbc(true) is called. Case switching
 * rewrites the labels of every AlphabetTextView in the tree. Because onViewClicked sends the label
 * text, the case the user sees is the case the listener receives. The mode field records which
 * case the labels are in, so the shift key can toggle it.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;

import java.util.Locale;

/**
 * 键盘控件
 */
public class KeyBoardView extends FrameLayout {

    // 1、小写；2、大写
    private int mode = 1;
    /**
     * Root of the inflated keyboard layout; it is both the ButterKnife binding target and the
     * subtree walked by the case-switching methods.
     */
    LinearLayout rootLayout;
    /**
     * When false, the Abc key is blanked and only the digit pad is reachable; only
     * updateSwitchMode reads it.
     */
    private boolean supportAbc = false;

    @BindView(R.id.one_tv) TextView oneTv;
    @BindView(R.id.two_tv) TextView twoTv;
    @BindView(R.id.three_tv) TextView threeTv;
    @BindView(R.id.four_tv) TextView fourTv;
    @BindView(R.id.five_tv) TextView fiveTv;
    @BindView(R.id.six_tv) TextView sixTv;
    @BindView(R.id.seven_tv) TextView sevenTv;
    @BindView(R.id.eight_tv) TextView eightTv;
    @BindView(R.id.nine_tv) TextView nineTv;
    @BindView(R.id.zero_tv) TextView zeroTv;
    @BindView(R.id.delete) ImageView delete;

    @BindView(R.id.q_tv) AlphabetTextView qTv;
    @BindView(R.id.w_tv) AlphabetTextView wTv;
    @BindView(R.id.e_tv) AlphabetTextView eTv;
    @BindView(R.id.r_tv) AlphabetTextView rTv;
    @BindView(R.id.t_tv) AlphabetTextView tTv;
    @BindView(R.id.y_tv) AlphabetTextView yTv;
    @BindView(R.id.u_tv) AlphabetTextView uTv;
    @BindView(R.id.i_tv) AlphabetTextView iTv;
    @BindView(R.id.o_tv) AlphabetTextView oTv;
    @BindView(R.id.p_tv) AlphabetTextView pTv;

    @BindView(R.id.a_tv) AlphabetTextView aTv;
    @BindView(R.id.s_tv) AlphabetTextView sTv;
    @BindView(R.id.d_tv) AlphabetTextView dTv;
    @BindView(R.id.f_tv) AlphabetTextView fTv;
    @BindView(R.id.g_tv) AlphabetTextView gTv;
    @BindView(R.id.h_tv) AlphabetTextView hTv;
    @BindView(R.id.j_tv) AlphabetTextView jTv;
    @BindView(R.id.k_tv) AlphabetTextView kTv;
    @BindView(R.id.l_tv) AlphabetTextView lTv;

    @BindView(R.id.z_tv) AlphabetTextView zTv;
    @BindView(R.id.x_tv) AlphabetTextView xTv;
    @BindView(R.id.c_tv) AlphabetTextView cTv;
    @BindView(R.id.v_tv) AlphabetTextView vTv;
    @BindView(R.id.b_tv) AlphabetTextView bTv;
    @BindView(R.id.n_tv) AlphabetTextView nTv;
    @BindView(R.id.m_tv) AlphabetTextView mTv;

    @BindView(R.id.switch_lowuper) ImageView switchLowuper;
    @BindView(R.id.remove_iv) ImageView removeIv;

    @BindView(R.id.switch_number) TextView switchNumber;
    @BindView(R.id.switch_abc) TextView switchAbc;
    @BindView(R.id.dot) TextView dot;
    @BindView(R.id.space) TextView space;

    @BindView(R.id.keyboard_view) LinearLayout keyboardView;

    @BindView(R.id.abc_layout) LinearLayout abcLayout;
    @BindView(R.id.number_layout) LinearLayout numberLayout;

    public KeyBoardView(Context context) {
        super(context);
        init();
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with a null parent and then added explicitly, so the layout becomes a child of
        // this FrameLayout; binding must come after, since the views are looked up inside
        // rootLayout.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_view, null);
        addView(rootLayout);
        ButterKnife.bind(this, rootLayout);
        // Runs after binding because it touches the bound switchAbc and layout views. On both
        // branches it replaces the click listener ButterKnife set on switchAbc, so that key's case
        // in onViewClicked is not reached.
        updateSwitchMode();
    }

    /**
     * 更新控件状态
     */
    private void updateSwitchMode(){
        if (supportAbc){
            switchAbc.setText("Abc");
            switchAbc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAbcLayout();
                }
            });
            showAbcLayout();
        }else{
            switchAbc.setText("");
            // With no listener the Abc key does nothing, which keeps the user on the digit pad.
            switchAbc.setOnClickListener(null);
            showNumberLayout();
        }
    }

    /**
     * 显示字母数字键盘
     */
    private void showAbcLayout(){
        abcLayout.setVisibility(View.VISIBLE);
        numberLayout.setVisibility(View.GONE);
        // Each time the letter pad is shown it is reset to lowercase, whatever case was active
        // before.
        setLowMode(rootLayout);
    }

    /**
     * 显示数字键盘
     */
    private void showNumberLayout(){
        abcLayout.setVisibility(View.GONE);
        numberLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the whole view tree depth-first from parent, lowercasing every non-empty
     * AlphabetTextView label; mode and the shift icon are set again at each recursion level, which
     * leaves the same end state.
     */
    private void setLowMode(ViewGroup parent) {
        mode = 1;
        switchLowuper.setImageResource(R.drawable.keyboard_low_arrow);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof AlphabetTextView) {
                AlphabetTextView key = (AlphabetTextView) view;
                String text = key.getText().toString();
                if (!TextUtils.isEmpty(text)){
                    // Locale.ROOT keeps the case mapping independent of the device language, so
                    // letters get the same upper and lower forms on every device.
                    key.setText(text.toLowerCase(Locale.ROOT));
                }
            }
            if (view instanceof ViewGroup) {
                setLowMode((ViewGroup) view);
            }
        }
    }

    /**
     * Mirror of setLowMode: the same tree walk, but it uppercases the labels and sets mode to 2.
     */
    private void setUpperMode(ViewGroup parent) {
        mode = 2;
        switchLowuper.setImageResource(R.drawable.keyboard_upper_arrow);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof AlphabetTextView) {
                AlphabetTextView key = (AlphabetTextView) view;
                String text = key.getText().toString();
                if (!TextUtils.isEmpty(text)){
                    key.setText(text.toUpperCase(Locale.ROOT));
                }
            }
            if (view instanceof ViewGroup) {
                setUpperMode((ViewGroup) view);
            }
        }
    }

    /**
     * Can be called at any time after construction; it re-runs updateSwitchMode, which also resets
     * the shown pad (the letter pad in lowercase when true, the digit pad when false).
     */
    public void setSupportAbc(boolean supportAbc) {
        this.supportAbc = supportAbc;
        updateSwitchMode();
    }

    @OnClick({R.id.a_tv, R.id.b_tv, R.id.c_tv, R.id.d_tv, R.id.e_tv, R.id.f_tv, R.id.g_tv,
            R.id.h_tv, R.id.i_tv, R.id.j_tv, R.id.k_tv, R.id.l_tv, R.id.m_tv, R.id.n_tv,
            R.id.o_tv, R.id.p_tv, R.id.q_tv, R.id.r_tv, R.id.s_tv, R.id.t_tv, R.id.u_tv,
            R.id.v_tv, R.id.w_tv, R.id.x_tv, R.id.y_tv, R.id.z_tv,
            R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv, R.id.five_tv, R.id.six_tv,
            R.id.seven_tv, R.id.eight_tv, R.id.nine_tv,
            R.id.switch_number, R.id.switch_lowuper, R.id.remove_iv, R.id.dot, R.id.zero_tv,
            R.id.delete, R.id.switch_abc, R.id.space})
    public void onViewClicked(View view) {
        // One handler serves every bound key; ButterKnife routes the clicks here by view id.
        switch (view.getId()) {
            case R.id.switch_number:
                // The case mode is left as it is, but showAbcLayout resets it to lowercase when
                // the letter pad comes back.
                showNumberLayout();
                break;
            case R.id.switch_lowuper:
                // Toggles between the two cases; for example, with mode 1 the labels q through m
                // become Q through M and mode becomes 2.
                if (mode == 1){
                    setUpperMode(rootLayout);
                }else{
                    setLowMode(rootLayout);
                }
                break;
            case R.id.remove_iv:
            // Both remove_iv and delete lead to the same onDelete call.
            case R.id.delete:
                if (keyListener != null){
                    keyListener.onDelete();
                }
                break;
            case R.id.space:
                if (keyListener != null){
                    // A literal single space is sent rather than the key's label.
                    keyListener.onKeyInput(" ");
                }
                break;
            case R.id.switch_abc:
                showAbcLayout();
                break;
            case R.id.one_tv:
            case R.id.two_tv:
            case R.id.three_tv:
            case R.id.four_tv:
            case R.id.five_tv:
            case R.id.six_tv:
            case R.id.seven_tv:
            case R.id.eight_tv:
            case R.id.nine_tv:
            case R.id.dot:
            case R.id.zero_tv:
            case R.id.a_tv:
            case R.id.b_tv:
            case R.id.c_tv:
            case R.id.d_tv:
            case R.id.e_tv:
            case R.id.f_tv:
            case R.id.g_tv:
            case R.id.h_tv:
            case R.id.i_tv:
            case R.id.j_tv:
            case R.id.k_tv:
            case R.id.l_tv:
            case R.id.m_tv:
            case R.id.n_tv:
            case R.id.o_tv:
            case R.id.p_tv:
            case R.id.q_tv:
            case R.id.r_tv:
            case R.id.s_tv:
            case R.id.t_tv:
            case R.id.u_tv:
            case R.id.v_tv:
            case R.id.w_tv:
            case R.id.x_tv:
            case R.id.y_tv:
            case R.id.z_tv:
                // Without a listener the presses are dropped silently.
                if (keyListener != null){
                    TextView tv = (TextView) view;
                    // The label is sent as shown, so after a shift a letter key sends "Q" instead
                    // of "q"; digit keys and the dot also send their labels.
                    keyListener.onKeyInput(tv.getText().toString());
                }
                break;
        }
    }

    private KeyListener keyListener;
    public void setOnItemKeyBoardListener(KeyListener listener){
        this.keyListener = listener;
    }

    /**
     * Receives key presses: onKeyInput gets the pressed key's label or a space, and onDelete is
     * called for either delete key.
     */
    public interface KeyListener{
        /**
         * 输入按键
         */
        void onKeyInput(String c);

        /**
         * 删除
         */
        void onDelete();
    }
}
