package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.elvoro.iVMS.ui.control.main.BaseFragment;
import com.elvoro.iVMS.ui.control.main.RootActivity;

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
		int index = BaseFragment.SETTINGS_INDEX;
		Intent mIntent = new Intent();
		mIntent.setClass(activity, RootActivity.class);
		mIntent.putExtra("GENERATE_QRCODE", true);
		mIntent.putExtra("switch_to_fragment", index);
		activity.startActivity(mIntent);
	}
}
