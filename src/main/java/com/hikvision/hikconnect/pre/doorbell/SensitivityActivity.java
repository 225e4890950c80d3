/*
 * Shows a track bar for choosing a sensitivity level. Unlike the volume screen, it sends nothing
 * to a device; each picked position is stored in the public sensitivity field and shown in a
 * toast. onCreate binds the views, registers itself as the bar's listener and sets a fixed title.
 * The loading and failure panels are bound, but no code here switches between them.
 */
package com.hikvision.hikconnect.pre.doorbell;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.TrackBarView;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

/**
 * 灵敏度设置页
 */
@Deprecated
public class SensitivityActivity extends BaseActivity implements SensitivityActivityContract.SensitivityView, TrackBarView.SiteClickListener {
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * 灵敏度控制TrackBar
     */
    @BindView(R.id.track_bar)
    TrackBarView mTrackBar;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(com.elvoro.Laview.R.id.hint_tv)
    TextView hintTv;

    /** 加载View开始 */
    @BindView(com.elvoro.Laview.R.id.loading_layout)
    LinearLayout mLoadingLayout;
    //刷新加载
    @BindView(com.elvoro.Laview.R.id.refresh_loading_tv)
    TextView mRefreshLoadingTv;
    @BindView(com.elvoro.Laview.R.id.loading_fail_layout)
    LinearLayout mLoadingFailLayout;
    @BindView(R.id.main_load_layout)
    RelativeLayout mMainLoadLayout;
    @BindView(R.id.main_content_layout)
    LinearLayout mMainLayout;
    /** 加载View结束 */

    public int sensitivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 强制竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sensitivity_activity);
        ButterKnife.bind(this);

        // Registers this activity so the bar's selections reach onSiteSelected.
        mTrackBar.setOnGetSiteClickListener(this);

        mTitleBar.setTitle("灵敏度");
    }

    @Override
    public final void onSiteSelected(int site) {
        sensitivity = site;

        Toast.makeText(this, String.valueOf(site), Toast.LENGTH_SHORT).show();
    }
}
