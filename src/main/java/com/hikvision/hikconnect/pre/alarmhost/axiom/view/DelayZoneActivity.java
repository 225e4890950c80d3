/*
 * Lets the user pick entry delay 1 or 2 for a zone and returns the choice when the user leaves
 * with back. The allowed options arrive as a comma-separated extra, and only listed options get a
 * visible row. The durations beside each option come from the cached subsystem time info for the
 * current channel, or, on a cache miss, from a remote fetch that also refills the cache. onClick
 * changes the choice held in delayOption and onBackPressed returns it.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.StringUtils;
import com.videogo.app.BaseActivity;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeInfo;
import com.videogo.pre.http.bean.isapi.SubSysTimeResp;
import com.videogo.widget.TitleBar;

import unnamed.AlarmHostCache;
import unnamed.AlarmHostRepository;

public class DelayZoneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.ly_delay1)
    LinearLayout mLyDelay1;
    @BindView(R.id.tv_delay1)
    TextView mTvDelay1;
    @BindView(R.id.tv_time1)
    TextView mTvTime1;
    @BindView(R.id.iv_check1)
    ImageView mIvCheck1;

    @BindView(R.id.ly_delay2)
    LinearLayout mLyDelay2;
    @BindView(R.id.tv_delay2)
    TextView mTvDelay2;
    @BindView(R.id.tv_time2)
    TextView mTvTime2;
    @BindView(R.id.iv_check2)
    ImageView mIvCheck2;

    private String delayOptions;

    int subSysId;
    int delayOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the screen is created in portrait from
        // the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_delay);
        ButterKnife.bind(this);
        subSysId = AlarmHostCache.getInstance().currentChannel;
        // The default of 0 matches neither option, so neither check mark is shown.
        delayOption = getIntent().getIntExtra("com.videogo.EXTRA_DELAY_TIME", 0);
        delayOptions = getIntent().getStringExtra("com.videogoEXTRA_ZONE_DELAY_OPTION");
        mTitleBar.setTitle(R.string.hostdef_delay_zone);
        mTitleBar.setTitleBarListener(new TitleBar.SimpleTitlebarListener() {
            @Override
            public void onClickLeft(View v) {
                super.onClickLeft(v);
                finish();
            }
        });
        mTvDelay1.setText(getString(R.string.entry_delay_format, 1));
        mTvDelay2.setText(getString(R.string.entry_delay_format, 2));
        // The extra is required, since split is called on it directly, and each part must parse as
        // an integer. For example, "1,2" shows both rows and "2" shows only the second; values
        // other than 1 and 2 are ignored.
        final String[] delayOptions = this.delayOptions.split(",");
        for (String option : delayOptions) {
            int i = Integer.valueOf(option);
            if (i == 1) {
                mLyDelay1.setVisibility(View.VISIBLE);
                mIvCheck1.setVisibility(delayOption == i ? View.VISIBLE : View.INVISIBLE);
            } else if (i == 2) {
                mLyDelay2.setVisibility(View.VISIBLE);
                mIvCheck2.setVisibility(delayOption == i ? View.VISIBLE : View.INVISIBLE);
            }
        }
        mLyDelay1.setOnClickListener(this);
        mLyDelay2.setOnClickListener(this);
        SubSysTimeInfo curSubSys = null;
        // Looks up the cached entry whose id is the current channel; a miss leads to the remote
        // fetch below.
        for (SubSysTimeInfo info : AlarmHostCache.getInstance().subSysTimeInfos) {
            if (info.id == subSysId) {
                curSubSys = info;
                break;
            }
        }
        if (curSubSys == null) {
            showLoading();
            AlarmHostRepository.getSubSysTime(AlarmHostCache.getInstance().currentSerial).asyncRemote(new AsyncListener<SubSysTimeResp, BaseException>() {
                @Override
                public void onResult(SubSysTimeResp result, From from) {
                    hideLoading();
                    if (result.list != null && result.list.size() > 0) {
                        // The cache is cleared only when the response has entries. It is then
                        // rebuilt from every entry, while the labels are filled from the one
                        // matching this subsystem.
                        AlarmHostCache.getInstance().clearSubSysTimeInfos();
                        for (ConfigSubSysTimeInfo subSysTimeInfo : result.list) {
                            if (subSysTimeInfo.SubSysTime.id == subSysId) {
                                // The entry delays are cast to int before formatting.
                                mTvTime1.setText(StringUtils.formatTime((int) subSysTimeInfo.SubSysTime.enteyDelay1));
                                mTvTime2.setText(StringUtils.formatTime((int) subSysTimeInfo.SubSysTime.enteyDelay2));
                            }
                            AlarmHostCache.getInstance().addSubSysTimeInfo(subSysTimeInfo.SubSysTime);
                        }
                    }
                }

                @Override
                public void onError(BaseException error) {
                    super.onError(error);
                    // On failure the time labels stay unfilled, but the options can still be
                    // selected and returned.
                    hideLoading();
                }
            });
        } else {
            mTvTime1.setText(StringUtils.formatTime((int) curSubSys.enteyDelay1));
            mTvTime2.setText(StringUtils.formatTime((int) curSubSys.enteyDelay2));
        }

    }

    @Override
    public void onClick(View v) {
        // Selecting a row moves the single check mark; nothing is sent to the device from this
        // screen.
        if (v.getId() == R.id.ly_delay1) {
            delayOption = 1;
            mIvCheck1.setVisibility(View.VISIBLE);
            mIvCheck2.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ly_delay2) {
            delayOption = 2;
            mIvCheck2.setVisibility(View.VISIBLE);
            mIvCheck1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set only on back; the title bar's left button calls finish without setting
        // one.
        Intent intent = new Intent();
        intent.putExtra("com.videogo.EXTRA_DELAY_TIME", delayOption);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
