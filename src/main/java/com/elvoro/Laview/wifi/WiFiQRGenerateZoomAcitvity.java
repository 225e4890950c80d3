/*
 * Shows a Wi-Fi network's QR code in a zoomable image view, built from the WiFi object passed in
 * the launching intent; tapping the root layout closes the screen.
 */
package com.elvoro.Laview.wifi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvoro.Laview.R;
import com.elvoro.iVMS.business.wifiConfig.WiFiConfigBusiness;
import com.elvoro.iVMS.entity.WiFi;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.zoomgallery.ZoomImageView;

public class WiFiQRGenerateZoomAcitvity extends Activity {
  private RelativeLayout rootLayout;
  
  private ZoomImageView zoomImageView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laview_wifi_generate_zoom_page);
    this.zoomImageView = (ZoomImageView)findViewById(R.id.wifi_generate_ziv);
    this.rootLayout = (RelativeLayout)findViewById(R.id.rlayout);
    // Tapping the root layout finishes the activity.
    this.rootLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            WiFiQRGenerateZoomAcitvity.this.finish();
          }
        });
    WiFi wiFi = (WiFi)getIntent().getSerializableExtra("wifi_generate_instance");
    LogUtil.debugLog("WiFiQRGenerateZoomAcitv", "wifi:" + wiFi);
    WiFiConfigBusiness.getInstance();
    // The same 350 value goes through Utils.dpToPx for both width and height, so the generated
    // bitmap is square.
    Bitmap bitmap = WiFiConfigBusiness.createQrCode(wiFi, Utils.dpToPx(this, 350.0F), Utils.dpToPx(this, 350.0F));
    this.zoomImageView.setImageBitmap(bitmap);
  }
}
