/*
 * Opens the device QR code screen with a generate flag through an explicit intent. The launch
 * method is static, so callers need no instance from the lazily created singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.hikvision.hikconnect.localmgt.deviceshare.DeviceQRCodeActivity;

/**
 * 二维码导航器,用于二维码相关的导航
 */
public final class QrCodeNavigator {
    
    private static QrCodeNavigator instance;
    
    public static synchronized QrCodeNavigator getInstance() {
        if (instance == null) {
        	instance = new QrCodeNavigator();
        }
        return instance;
    }
    
    private QrCodeNavigator() {
    }
    
    /**
     * 打开生成二维码
     */
    public static void openGenerateQRCode(Activity activity) {
		Intent mIntent = new Intent();
		mIntent.setClass(activity, DeviceQRCodeActivity.class);
		mIntent.putExtra("GENERATE_QRCODE", true);
		activity.startActivity(mIntent);
	}
}
