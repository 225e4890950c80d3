/*
 * Full-screen intro guide built around a guide view that closes on either of two buttons. The
 * start position comes from the "pos" intent extra, which defaults to 1. When the guide view
 * reports stage 4, the close button is hidden and the guide layout is shown, offset by the guide
 * view's bottom value. Any other stage reverses this. finish releases the view's rotation thread
 * and bitmaps before the activity closes.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.HikGuideView;
import com.videogo.main.RootActivity;

public class HikServiceIntroActivity extends RootActivity {
    LinearLayout guideLayout;
    HikGuideView guideView;
    private Button completeButton;
    Button closeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hik_service_intro);

        guideLayout = (LinearLayout)findViewById(R.id.guide_layout);
        // The guide layout starts hidden and is made visible only from onStageChanged.
        guideLayout.setVisibility(View.GONE);
        guideView = (HikGuideView)findViewById(R.id.hik_guide_view);
        int position = getIntent().getIntExtra("pos", 1);
        guideView.setSelectPosition(position);

        completeButton = (Button)findViewById(com.elvoro.Laview.R.id.complete_btn);
        closeButton = (Button)findViewById(R.id.close_btn);
        guideView.setOnRotationClickListener(new HikGuideView.OnRotationStageListener() {

            @Override
            public void onStageChanged(int stage) {
                // 最后一页显示完成按钮
                if (stage == 4) {
                    closeButton.setVisibility(View.GONE);
                    // The bottom margin is getHikBottom truncated to an int, in pixels. The cast
                    // requires the guide layout's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)guideLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0,
                            (int)guideView.getHikBottom());
                    guideLayout.setLayoutParams(layoutParams);
                    guideLayout.setVisibility(View.VISIBLE);

                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    guideLayout.setVisibility(View.GONE);
                }
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The rotation thread is flagged as cancelled and its reference dropped without waiting
        // for it. guideView is then nulled, so a second finish call skips this cleanup.
        if (guideView != null) {
            // 停止动画并释放引导页资源
            if (guideView.rotationThread != null) {
                guideView.rotationThread.cancelled = true;
                guideView.rotationThread = null;
            }
            HikGuideView.recycleBitmap(guideView.bitmapPicture1);
            HikGuideView.recycleBitmap(guideView.bitmapPicture2);
            HikGuideView.recycleBitmap(guideView.bitmapPicture3);
            HikGuideView.recycleBitmap(guideView.bitmapPicture4);
            HikGuideView.recycleBitmap(guideView.bitmapCircle);
            guideView = null;
        }
        super.finish();
    }
}
