/*
 * Declares the app's named settings as shared Preference handles, each built by Preference.Factory
 * from a string key, a value class, a default and, for some, EncryptType.SYSTEM_LEVEL. Each
 * setting is fixed here to one of two storage kinds, createSecure or createLocalWithType. Every
 * default expression runs once, when AppPreferences is first touched. So LocalInfoManager, the
 * AppManager application, TypedPreference and the external-storage lookup must already work at
 * that moment. @JvmField exposes each handle to Java callers as a static field.
 */
package unnamed

import android.os.Environment
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.util.ConnectionDetector
import com.videogo.util.Utils
import java.io.File
import java.util.UUID

object AppPreferences {
    /**
     * The default is a random UUID generated when this object initializes, so each process start
     * proposes a different fallback value.
     */
    @JvmField
    val appUuid = Preference.Factory.createSecure(
        "APP_UUID",
        String::class.java, UUID.randomUUID().toString()
    )

    /**
     * The default is the wall-clock time in milliseconds at object initialization, not at the
     * first read of this setting.
     */
    @JvmField
    val appTimestamp = Preference.Factory.createSecure(
        "APP_TIMESTAMP", java.lang.Long.TYPE,
        System.currentTimeMillis()
    )

    @JvmField
    val terminalBindEnable = Preference.Factory.createLocalWithType(
        "TERMINAL_BIND_ENABLE",
        java.lang.Boolean.TYPE, false
    )

    @JvmField
    val supportGuest = Preference.Factory.createSecure<Boolean>(
        "SUPPORT_GUEST",
        java.lang.Boolean.TYPE, false
    )

    /** whether the login screen offers the guest login */
    @JvmField
    val showGuest = Preference.Factory.createLocalWithType<Boolean>(
        "SHOW_GUEST",
        java.lang.Boolean.TYPE, true
    )

    /** whether the login screen offers quick add (where the area supports it) */
    @JvmField
    val quickAdd = Preference.Factory.createLocalWithType<Boolean>(
        "QUICK_ADD",
        java.lang.Boolean.TYPE, true
    )

    /** set while the login screen is up; cleared when it closes */
    @JvmField
    val loginShowing = Preference.Factory.createLocalWithType<Boolean>(
        "LOGIN_SHOWING",
        java.lang.Boolean.TYPE, false
    )

    @JvmField
    val supportGuestGetTime = Preference.Factory.createSecure<Long>(
        "SUPPORT_GUEST_GET_TIME",
        java.lang.Long.TYPE, 0L
    )

    @JvmField
    val lastLoginMode = Preference.Factory.createSecure<Int>(
        "LAST_LOGIN_MODE",
        java.lang.Integer.TYPE, 0
    )

    /**
     * The default is whatever TypedPreference.userId holds at initialization; it is read once, so
     * later changes to that value do not move this default.
     */
    @JvmField
    val userId = Preference.Factory.createLocalWithType<String>(
        "USER_ID", String::class.java,
        TypedPreference.userId.getValue(), EncryptType.SYSTEM_LEVEL
    )

    @JvmField
    val notifyCloseTimePoint = Preference.Factory.createSecure<Long>(
        "NOTIFY_CLOSE_TIME_POINT",
        java.lang.Long.TYPE, 0L
    )

    /**
     * The default copies LocalInfoManager's user name at initialization and is encrypted at
     * SYSTEM_LEVEL.
     */
    @JvmField
    val userLoginName = Preference.Factory.createLocalWithType<String>(
        "USER_LOGIN_NAME",
        String::class.java,
        LocalInfoManager.getInstance().userName,
        EncryptType.SYSTEM_LEVEL
    )

    /**
     * The password goes through createSecure, while the user name above uses createLocalWithType;
     * its default is LocalInfoManager's stored password, read at initialization.
     */
    @JvmField
    val userLoginPassword = Preference.Factory.createSecure<String>(
        "USER_LOGIN_PASSWORD",
        String::class.java,
        LocalInfoManager.getInstance().storedPassword,
        EncryptType.SYSTEM_LEVEL
    )

    @JvmField
    val guestUsername = Preference.Factory.createLocalWithType<String>(
        "GUEST_USERNAME",
        String::class.java,
        LocalInfoManager.getInstance().touristUsername,
        EncryptType.SYSTEM_LEVEL
    )

    /**
     * Unlike guestUsername, nothing is taken from LocalInfoManager here; an empty string is the
     * fallback.
     */
    @JvmField
    val guestLoginPassword = Preference.Factory.createSecure<String>(
        "GUEST_LOGIN_PASSWORD",
        String::class.java, "",
        EncryptType.SYSTEM_LEVEL
    )

    @JvmField
    val guestApiDomain = Preference.Factory.createLocalWithType<String>(
        "GUEST_API_DOMAIN",
        String::class.java, "",
        EncryptType.SYSTEM_LEVEL
    )

    /**
     * The default is the negation of TypedPreference.floatingLivePlayed at initialization: if that
     * was true, this starts false.
     */
    @JvmField
    val firstFloatingLivePlay = Preference.Factory.createSecure(
        "FIRST_FLOATING_LIVE_PLAY",
        java.lang.Boolean.TYPE, !TypedPreference.floatingLivePlayed.getValue()
    )

    /**
     * The default is null, so readers must handle a missing session ID; lastSessionId below has
     * the same null default.
     */
    @JvmField
    val sessionId = Preference.Factory.createSecure<String>(
        "SESSION_ID", String::class.java,
        null, EncryptType.SYSTEM_LEVEL
    )

    @JvmField
    val lastSessionId = Preference.Factory.createSecure<String>(
        "LAST_SESSION_ID",
        String::class.java, null, EncryptType.SYSTEM_LEVEL
    )

    @JvmField
    val supportAppUnbindDevice = Preference.Factory.createLocalWithType<Boolean>(
        "SUPPORT_APP_UNBIND_DEVICE",
        java.lang.Boolean.TYPE, true
    )

    @JvmField
    val shareDeviceDialogBlockFlag = Preference.Factory.createLocalWithType<Int>(
        "SHARE_DEVICE_DIALOG_BLOCK_FLAG",
        java.lang.Integer.TYPE, -0x1
    )

    @JvmField
    val scannedLocalAlbum = Preference.Factory.createSecure<Boolean>(
        "SCANED_LOCAL_ALBUM",
        java.lang.Boolean.TYPE, false
    )

    @JvmField
    val liveCaptureTip = Preference.Factory.createSecure<Boolean>(
        "LIVE_CAPTURE_TIP",
        java.lang.Boolean.TYPE, true
    )

    @JvmField
    val newAlbumFolderName = Preference.Factory.createLocalWithType<String>(
        "NEW_ALBUM_FOLDER_NAME",
        String::class.java,
        LocalInfoManager.getInstance().appDirName + " Album"
    )

    /**
     * The default joins the public Pictures directory, the file separator and the app directory
     * name plus " Album". With a directory name Foo and Pictures at /storage/emulated/0/Pictures,
     * it gives /storage/emulated/0/Pictures/Foo Album, which ends in newAlbumFolderName's default.
     */
    @JvmField
    val newAlbumFolderPath = Preference.Factory.createLocalWithType<String>(
        "NEW_ALBUM_FOLDER_PATH",
        String::class.java,
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ).toString() + File.separator + LocalInfoManager.getInstance().appDirName + " Album"
    )

    /**
     * The default is computed by Utils.isPad on the application at initialization, so AppManager
     * must already hold the application.
     */
    @JvmField
    val padVersion = Preference.Factory.createSecure<Boolean>(
        "PAD_VERSION",
        java.lang.Boolean.TYPE,
        Utils.isPad(AppManager.getInstance().application)
    )

    @JvmField
    val faqClicked = Preference.Factory.createSecure<Boolean>(
        "FAQ_CLICKED",
        java.lang.Boolean.TYPE, false
    )

    @JvmField
    val normalLogoutPush = Preference.Factory.createSecure<Boolean>(
        "NORMAL_LOGOUT_PUSH",
        java.lang.Boolean.TYPE, false
    )

    @JvmField
    val fingerprintsPrompt = Preference.Factory.createSecure<Boolean>(
        "FINGERPRINTS_PROMPT",
        java.lang.Boolean.TYPE, true
    )

    @JvmField
    val recoveryRecentLive = Preference.Factory.createSecure<Boolean>(
        "RECOVERY_RECENT_LIVE",
        java.lang.Boolean.TYPE, false
    )

    /**
     * Passes the boxed Integer class (Int::class.javaObjectType) as its value class, whereas
     * lastLoginMode passes the primitive Integer.TYPE.
     */
    @JvmField
    val homeSource =
        Preference.Factory.createLocalWithType<Int>("HOME_SOURCE", Int::class.javaObjectType, 0)

    /**
     * The default is the MAC address ConnectionDetector reads from the application at
     * initialization.
     */
    @JvmField
    val netMacAddress = Preference.Factory.createLocalWithType<String>(
        "NET_MAC_ADDRESS",
        String::class.java,
        ConnectionDetector.getMacAddress(AppManager.getInstance().application)
    )

    @JvmField
    val pingNetTime =
        Preference.Factory.createSecure("PING_NET_TIME", java.lang.Long.TYPE, 0L)

    @JvmField
    val ringLiveplayIntoBackground = Preference.Factory.createLocalWithType(
        "RING_LIVEPLAY_INTO_BACKGROUND",
        java.lang.Boolean.TYPE, false
    )

    @JvmField
    val interceptHangupSwitch = Preference.Factory.createLocalWithType(
        "INTERCEP_HANGUP_SWITCH",
        java.lang.Boolean.TYPE, false
    )
}
