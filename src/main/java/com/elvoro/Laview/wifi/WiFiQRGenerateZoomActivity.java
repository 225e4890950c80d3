/*
 * Shows a WiFi configuration QR code enlarged in a zoomable image view. onCreate reads a
 * serialized WiFi object from the launching intent, has WiFiConfigBusiness render it as a square
 * bitmap and displays it. Tapping the surrounding layout finishes the activity. The route
 * annotation lets other screens open it by path.
 */
package com.elvoro.Laview.wifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvoro.Laview.R;
import com.elvoro.iVMS.business.wifiConfig.WiFiConfigBusiness;
import com.elvoro.iVMS.entity.WiFi;
import com.videogo.util.Utils;
import com.videogo.widget.zoomgallery.ZoomImageView;

import unnamed.AndroidpnLog;

/**
 * 二维码生成大图界面
 */
@Route(path = "/device/add/qrGenerateZoomActivity")
public class WiFiQRGenerateZoomActivity extends Activity {
    private ZoomImageView zoomImageView;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laview_wifi_generate_zoom_page);

        zoomImageView = (ZoomImageView) findViewById(R.id.wifi_generate_ziv);
        relativeLayout = (RelativeLayout) findViewById(R.id.rlayout);

        // 点击布局退出
        relativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        // 获取所传递的参数
        Intent intent = getIntent();
        // The extra key must match the one the launching screen used; a missing extra gives null,
        // which is logged and passed to createQrCode unchanged.
        WiFi wifi = (WiFi) intent.getSerializableExtra("wifi_generate_instance");
        AndroidpnLog.logDebug("WiFiQRGenerateZoomAcitv", "wifi:" + wifi);
        // 生成二维码
        Bitmap bitmap = WiFiConfigBusiness.getInstance().createQrCode(wifi, Utils.dpToPx(this, 350f), Utils.dpToPx(this, 350f));
        // 设置图片
        zoomImageView.setImageBitmap(bitmap);
    }
}
