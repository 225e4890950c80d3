/*
 * Process-wide helper that keeps the last error code for each thread and turns error codes into
 * localized, user-facing text. `setLastError` and `setOffsetError` store a code in a
 * `ThreadLocal`, so `getLastError` sees only what the same thread stored. `getErrorMessage` is
 * separate from that state: it maps any code to a string resource from the application `Context`,
 * with a fallback that shows the raw number.
 */
package unnamed;

import android.content.Context;

import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.app.preference.AppPreference;

/**
 * A lazily created singleton; the private constructor means `getInstance` is the only way to get
 * one.
 */
public class AppErrorManager {

    private static final String TAG = "afi";
    /**
     * The application context, taken once at construction, so lookups do not hold an activity.
     */
    private Context context;
    /**
     * Guarded by the `synchronized` `getInstance`, which makes creation happen once even under
     * concurrent first calls.
     */
    private static AppErrorManager instance = null;

    /**
     * Each thread has its own slot, so an error set on a worker thread is not visible to
     * `getLastError` on another thread.
     */
    private ThreadLocal<Integer> lastError = new ThreadLocal<>();

    public static synchronized AppErrorManager getInstance() {
        if (null == instance) {
            instance = new AppErrorManager();
            AndroidpnLog.logDebug(TAG, "new AppErrorManager");
        }

        return instance;
    }

    private AppErrorManager() {
        // Needs `CustomApplication` to be created before the first `getInstance` call, since the
        // context is read here.
        context = CustomApplication.getInstance();
    }

    /**
     * Overwrites this thread's previous code; only the most recent one is kept.
     */
    public final void setLastError(int error){
        AndroidpnLog.logDebug(TAG, "setLastError : " + error);
        lastError.set(error);
    }

    /**
     * Stores the code shifted by 2500; for example, 7 is stored as 2507. Unlike `setLastError`, it
     * does not log.
     */
    public final void setOffsetError(int error) {
        lastError.set(error + 2500);
    }

    /**
     * Reads this thread's code and leaves it in place, so repeated reads return the same value
     * until it is set again.
     */
    public final int getLastError() {
        Integer lastError = this.lastError.get();
        AndroidpnLog.logDebug(TAG, "getLastError : " + lastError);
        // A thread that never set an error gets 0.
        if (null == lastError) {
            return 0;
        }
        return lastError;
    }

    /**
     * Works on the code passed in and ignores the stored last error; the text comes from the
     * context's resources at call time.
     */
    public final String getErrorMessage(int error) {
        String errorMessage = "";

        // Code 101013 is never looked up as is: it is rewritten by the last UI language to one of
        // two codes handled in the switch below, so the user sees the phone-number or the email
        // wording.
        if (101013 == error) { // errorCode 合并处理
            if (AppPreference.getInstance().isLastLanguageChinese()) {
                error = 1010131; // 用户名或手机号不存在
            } else {
                error = 1010132; // 用户名或邮箱不存在
            }
        }

        // Several codes share one message: 2 and 13; 5, 426 and 340410; 5300, 1001, 380067 and
        // 380070; 5103 and 105043; 105002 and 101011; 5602 and 101014. Changing one resource
        // changes every code that maps to it.
        switch (error) {
            case 99991:
                errorMessage = context.getString(R.string.kErrorNetworkNotReachable);
                break;
            case 99999:
                errorMessage = context.getString(R.string.kServerError);
                break;
            case 5600:
                errorMessage = context.getString(R.string.kPleaseCheckNetwork);
                break;
            case 5602:
                errorMessage = context.getString(R.string.kErrorApplicationPasswordWrong);
                break;
            // The small codes from here down to 96 (and 252) share a resource family prefixed
            // `kNetDvrError`, apart from 28 and 252.
            case 4:
                errorMessage = context.getString(R.string.kNetDvrErrorChannelError);
                break;
            case 13:
            case 2:    //无权限
                errorMessage = context.getString(R.string.kNetDvrErrorOperNoPermit);
                break;
            case 7:    //连接失败
                errorMessage = context.getString(R.string.kNetDvrErrorNetworkConnectFail);
                break;
            case 11:
                errorMessage = context.getString(R.string.kNetDvrErrorNetworkErrorData);
                break;
            case 23:
                errorMessage = context.getString(R.string.kNetDvrErrorNoSupport);
                break;
            case 10:
                errorMessage = context.getString(R.string.kNetDvrErrorNetworkRecvTimeOut);
                break;
            case 9:
                errorMessage = context.getString(R.string.kNetDvrErrorNetworkRecvError);
                break;
            case 8:
                errorMessage = context.getString(R.string.kNetDvrErrorNetworkSendError);
                break;
            case 1:
                errorMessage = context.getString(R.string.kNetDvrErrorPasswordError);
                break;
            // The same resource is also used for 426 and 340410 further down.
            case 5:    //超过最大连接数目
                errorMessage =context.getString(R.string.kNetDvrErrorOverMaxLink);
                break;
            case 96:
                errorMessage = context.getString(R.string.kNetDvrErrorDdnsDevOffline);
                break;
            case 52:
                errorMessage = context.getString(R.string.kNetDvrErrorMaxUserNum);
                break;
            case 401:
                errorMessage =  context.getString(R.string.kNetDvrErrorNoEnoughPri);
                break;
            case 426:
            case 340410:
                errorMessage = context.getString(R.string.kNetDvrErrorOverMaxLink);
                break;
            case 5300:
                errorMessage = context.getString(R.string.kErrorPlaybackNoRecording);
                break;
            case 29:
                errorMessage = context.getString(R.string.kNetDvrErrorNoOperation);
                break;
            case 5103:
                errorMessage = context.getString(R.string.kDeviceCountLimit);
                break;
            case 28:
                errorMessage = context.getString(R.string.out_of_resources);
                break;
            case 5201:
                errorMessage =  context.getString(R.string.kNetDvrErrorDvrVoiceOpened);
                break;
            // These three codes show the same no-recording text as 5300.
            case 1001:
            case 380067:
            case 380070:
                errorMessage =  context.getString(R.string.kErrorPlaybackNoRecording);
                break;
            /**
             *  对讲 ，操作失败： 音频不支持。
             */
            case 5204:
                errorMessage = context.getString(R.string.kErrorIntercomAudioNotSupport);
                break;
            // Gives the same device-limit text as 5103.
            case 105043:
                errorMessage = context.getString(R.string.kDeviceCountLimit);
                break;
            case 105002: //验证码错误
                errorMessage =context.getString(R.string.kVerifyCodeError);
                break;
            case 102007:
                errorMessage = context.getString(R.string.kSerialNoInvalid);
                break;
            case 101032:
                errorMessage = context.getString(R.string.kEmailInvalid);
                break;
            // This code maps to the risky-password activation tip.
            case 4520:
                errorMessage = context.getString(R.string.active_risk_password_tips);
                break;
            case 101002: //用户名被注册
                errorMessage = context.getString(R.string.kUserNameRegistered);
                break;
            case 101026: //邮箱已注册
                errorMessage = context.getString(R.string.kEmailRegisted);
                break;
            case 101003: //密码不合法
                errorMessage = context.getString(R.string.kPasswordIllegal);
                break;
            case 101001: //用户名不合法
                errorMessage = context.getString(R.string.kUserNameIllegal);
                break;
            case 101006: //手机号被注册
                errorMessage = context.getString(R.string.kPhoneNumRegisted);
                break;
            case 101010: //手机获取验证码失败
                errorMessage = context.getString(R.string.kGetVerifyCodeFail);
                break;
            case 101012: //验证码过期
                errorMessage = context.getString(R.string.kVerifyCodeBecomeInvalid);
                break;
            // Same resource as 105002.
            case 101011: //验证码出错
                errorMessage = context.getString(R.string.kVerifyCodeError);
                break;
            case 101008: // 手机号不合法
                errorMessage = context.getString(R.string.kPhoneNumIllegal);
                break;
            case 1010131: //用户名或手机号不存在
                errorMessage = context.getString(R.string.kUserNameOrPhoneNumNotExist);
                break;
            case 1010132: //用户名或邮箱不存在
                errorMessage = context.getString(R.string.kUserNameOrEmailNotExist);
                break;
            case 101015:
                errorMessage = context.getString(R.string.kImageVerifyCodePrompt);
                break;
            case 102003:
                errorMessage = context.getString(R.string.kErrorP2PDeviceNotOnline);
                break;
            case 5104: // 收藏数量已达上限
                errorMessage = context.getString(R.string.kErrorFavoriteNumFull);
                break;
            case 5105: // 相同名称的分组已经存在
                errorMessage = context.getString(R.string.kErrorFavoriteNameExist);
                break;
            case 5404:
                errorMessage = context.getString(R.string.kErrorNotificationPushServerResetBadge);
                break;
            case 5407: // GCM不支持
                errorMessage = context.getString(R.string.kNonsupportGCM);
                break;
            case 5603:
                errorMessage = context.getString(R.string.kErrorApplicationPasswordNotMatch);
                break;
            case 5500:
                errorMessage = context.getString(R.string.kErrorStartRecordFail);
                break;
            case 5501:
                errorMessage = context.getString(R.string.kExternalStoragyInsufficientSpace);
                break;
            case 101043:
                errorMessage = context.getString(R.string.kVerifyCodeErrorTooManyTimesHint);
                break;
            case 252:
                errorMessage = context.getString(R.string.kAlreadyActivate);
                break;
            case 5100:
                errorMessage = context.getString(R.string.kErrorDeviceNameExist);
                break;
            case 5101:
                errorMessage = context.getString(R.string.kErrorDeviceExist);
                break;
            case 5102:
                errorMessage = context.getString(R.string.kErrorDdnsIdentityExist);
                break;
            case 5108:
                errorMessage = context.getString(R.string.kErrorDeviceNameNull);
                break;
            case 5109:
                errorMessage = context.getString(R.string.kErrorDeviceAddrNull);
                break;
            case 5110:
                errorMessage = context.getString(R.string.kErrorDevicePortNull);
                break;
            case 5111:
                errorMessage = context.getString(R.string.kErrorDdnsAddrNull);
                break;
            case 5112:
                errorMessage = context.getString(R.string.kErrorDdnsIdentityNull);
                break;
            case 5113:
                errorMessage = context.getString(R.string.kErrorDeviceUserNameNull);
                break;
            case 5114:
                errorMessage = context.getString(R.string.kErrorApplicationPasswordNull);
                break;
            case 5115:
                errorMessage = context.getString(R.string.kErrorFavoriteNameNull);
                break;
            case 5200:
                errorMessage = context.getString(R.string.kErrorIntercomException);
                break;
            case 5202:
                errorMessage = context.getString(R.string.kErrorStartIntercomFail);
                break;
            case 5301:
                errorMessage = context.getString(R.string.kErrorPlaybackException);
                break;
            case 5400:
                errorMessage = context.getString(R.string.kErrorNotificationGetToken);
                break;
            case 5401:
                errorMessage = context.getString(R.string.kErrorNotificationGetPushServerAddress);
                break;
            case 5402:
                errorMessage = context.getString(R.string.kErrorNotificationPushServerRegToken);
                break;
            case 5403:
                errorMessage = context.getString(R.string.kErrorNotificationPushServerUnregToken);
                break;
            case 5405:
                errorMessage = context.getString(R.string.kErrorNotificationDdnsServerRegDevice);
                break;
            case 5406:
                errorMessage = context.getString(R.string.kErrorNotificationDdnsServerUnregDevice);
                break;
            // Shares the wrong-application-password text with 5602.
            case 101014:
                errorMessage = context.getString(R.string.kErrorApplicationPasswordWrong);
                break;
            case 102000:
                errorMessage = context.getString(R.string.kDeviceNotExist);
                break;
            case 105001:
                errorMessage = context.getString(R.string.kDeviceAddedByOtherAccount);
                break;
            // Codes 5000 to 5004 leave the message as the empty string, so callers get `""` and
            // not the fallback text.
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
                break;
            // Any other code gets the generic label plus the number; for example, 12345 becomes
            // the `kErrorCode` text followed by `: 12345`.
            default:
                errorMessage = context.getString(R.string.kErrorCode) + ": " + error;
                break;
        }

        return errorMessage;
    }
}
