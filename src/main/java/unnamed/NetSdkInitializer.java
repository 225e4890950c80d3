/*
 * Initializes the network SDK when constructed. It registers an ability path built from the
 * package resource path and external storage, then reads the SDK's local config, enables ability
 * parsing, adjusts the config by ModuleConstant.versionType, and writes it back. When the
 * NET_SDK_LOG debug flag is on, the network SDK and Sadp also log at level 3 to a netsdklog folder
 * on external storage.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.hikvision.keyprotect.KeyProtect;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_SDKLOCAL_CFG;
import com.hikvision.sadp.Sadp;
import com.elvoro.iVMS.base.constant.DebugConstant;
import com.elvoro.iVMS.base.constant.ModuleConstant;

/**
 * 网络SDK初始化
 */
public final class NetSdkInitializer {
	private Context context;
	public NetSdkInitializer(Context context) {
		this.context = context;
		HCNetSDK.getInstance().NET_DVR_Init();
		
		// The context must be a ContextWrapper, such as an Activity or Application; otherwise this
		// cast throws ClassCastException.
		String AbilityDir = ((ContextWrapper) this.context).getPackageResourcePath();
		HCNetSDK.getInstance().NET_DVR_SetSimAbilityPath(AbilityDir, Environment.getExternalStorageDirectory().getPath());
		
		NET_DVR_SDKLOCAL_CFG struCfg = new NET_DVR_SDKLOCAL_CFG();
		HCNetSDK.getInstance().NET_DVR_GetSDKLocalConfig(struCfg);
		struCfg.byEnableAbilityParse = 1;
		// The combined "_AND_NORMAL" variants set a compatible type from 1 to 4, while the
		// single-brand variants fill byProtectKey from a 21-byte buffer through KeyProtect.
		switch (ModuleConstant.versionType) {
		case BLUE_AND_NORMAL:
			struCfg.byCompatibleType = 1;
			break;
		case BLUE:
			//  密钥占位，需替换为实际值
			byte blueByte[] = new byte[21];
			KeyProtect.a().ENCRYPT_GetKey(blueByte, blueByte.length, struCfg.byProtectKey, 128);
			break;
		case GREEN_AND_NORMAL:
			struCfg.byCompatibleType = 2;
			break;
		case GREEN:
			//  密钥占位，需替换为实际值
			byte greenByte[] = new byte[21];
			KeyProtect.a().ENCRYPT_GetKey(greenByte, greenByte.length, struCfg.byProtectKey, 128);
			break;
		case BLUE_BLACK_AND_NORMAL:
			struCfg.byCompatibleType = 3;
			break;
		case OEM3_AND_NORMAL:
			struCfg.byCompatibleType = 4;
		case OEM3:
			//  密钥占位，需替换为实际值
			byte oemByte[] = new byte[21];
			KeyProtect.a().ENCRYPT_GetKey(oemByte, oemByte.length, struCfg.byProtectKey, 128);
		default:
			break;
		}
		// The edited struct is applied by passing it back to the SDK here.
		HCNetSDK.getInstance().NET_DVR_SetSDKLocalConfig(struCfg);

		//  开启网络库输出日志
		if (DebugConstant.DEBUG.NET_SDK_LOG.is()) {
			final String DIR = Environment.getExternalStorageDirectory().getPath();
			HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, DIR + "/netsdklog/", true);
			Sadp.getInstance().SADP_SetLogToFile(3, DIR + "/netsdklog/", true);
		}
	}
}
