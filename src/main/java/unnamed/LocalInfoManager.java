/*
 * Keeps app-wide settings, account data and device identity in one instance, created by
 * initialize() and fetched with getInstance(). The constructor opens the "videoGo" preferences and
 * queues a task on ThreadManager's default pool. That task copies stored values into the fields
 * and builds and saves the device id and hardware names when they are missing. Setters update the
 * field and, where they persist, write through the single shared editor with commit(). Some
 * getters compute a value on first use and store it. Account and session lookups are passed on to
 * AppPreferences, UserSession, AreaManager and ServerAddressManager.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.data.constant.ServerAddressManager;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;
import com.videogo.util.AESUtils;
import com.videogo.util.DESHelper;
import com.videogo.util.Installation;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalInfoManager {
    /**
     * Set by the first initialize() call and never replaced; getInstance() returns null before
     * that.
     */
    private static LocalInfoManager instance;

    // Version info
    public String versionName = "";
    /**
     * Both version fields keep their declared values until the loader task reads the package info,
     * and keep them if the package lookup fails.
     */
    public int versionCode = 0;

    // App config paths
    public String storagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "CamHome";
    private String appDirName = "CamHome";

    // Current user state
    public String oauthToken = null;
    /**
     * Filled from the "user_name" key by the loader task.
     */
    private String userName = "";

    /**
     * Static, so one value is shared by the whole process; clearSession() resets it to an empty
     * string.
     */
    public static String cachedUser = "";

    private static String logTag = "LocalInfo";

    public Context context = null;
    /**
     * Opened in the constructor on the "videoGo" file with mode 0, which is Context.MODE_PRIVATE.
     */
    public SharedPreferences prefs = null;
    /**
     * One editor is shared by every setter; each write calls commit(), which writes to disk
     * synchronously on the calling thread.
     */
    public SharedPreferences.Editor prefsEditor = null;

    // Device id hashes that are not unique enough; the installation id gets mixed in for these
    private static String[] knownHashes = new String[]{
            "70b3ef8c687401763eb3701d13551da3",
            "a0af25ea9cca2a78f6f09770668713f8",
            "2ed20c5439a3537b36dbc3f65fb40bb1",
            "309aaacc676cab57e08edff202997b85",
            "b99834bc19bbad24580b3adfa04fb947",
            "5c16c5a981d50f754a7a290c0c950a52",
            "3c113b58e26a6dc708c50bb57bff9c31",
            "8edf4128562283e898efca2facfc0349",
            "463c2de3ce74b3b4bb9e337284a5dc95",
            "018848aeb64e6fb8c461fb0be79cf867",
            "7f9e2c84e821090db5447c273e84a494",
            "c8b832d2677d523d5948f7a5b3787023",
            "d5d7dff982f9dd70304a87f75c04c97f",
            "34cbeec7a5552b1de3265cdeec5922ed",
            "7f79739cc33e61100f859aec53d099ed",
            "597cf3a8d6ae739637914fe50fb5ce85",
            "f70749ce6121c08c0b0e30a8c2d2768f",
            "48a35b921d66c35d825c333cc4b751a1",
            "fc27b2cc9e466500af88471652b6d326",
            "7e7b35c6e953bd340bca0d90c6f71a11",
            "7947ea7a35a022b653811785309b0648",
            "00f12a2b198426dfbce7db9eb50250df",
            "7ba2a06d685ceb4e19a4c71681680d73",
            "4f9c52e31b14c2e75b262847966e8e9b",
            "70d661ec9623ade8ffc628685230f949",
            "fa5abbea8c88acd7363a0ccad8b433c7",
            "7adf2a86059a18f58c17569f7f90a1e8",
            "38fd17539b34a7a29354d0961a3ae02a",
            "f6c506ad4310d4f8582322d0ce5ddac0",
            "78fec5337f8e78b89f0d2d71115e1b89",
            "d054da329fecbbe7a73804829c713eca",
            "929ec8cc6e6a01997bf40f030eaf9129",
            "f625470d6f99d0b3dd4f3393a7f44115",
            "462efd8ae68132b4c85fa8a808c529b9",
            "ce5bba832ab751ed8e828f19ecf0a9e5",
            "2cdba23e6fa884d24783884fa287d9aa",
            "89ddc560a74b88ecf6b33fa4c635d3fb",
            "07c77f26ed1b7656e45ff57ad179e02d",
            "8e5e996d58070d61d7267f24f78e72b8",
            "cbd0d21e1a918d1fdcced310918314e7",
            "780218f32d62642edc4f7fc6ed5ee79b",
            "c8bc3e5de87aba24951f9fefd95a1372",
            "2985a37b5f27500606ad67ca7e8bf1e8",
            "bbbf25ffd0c1a3ad711bbae93c32adc4",
            "18a7a7b04575dd84998f44ee3fded048",
            "c4528a667c1a25baabf39208ff0e3fee",
            "2fed41e53ef4033e2c6c5c7ae995d1ef",
            "ad9212edb08271509c5679b79b52db2a",
            "0efaf840111b6d61e00fd1f00e744003",
            "c5e89e9227767c3923fcacaf47080677",
            "74b45bec67843f6b0adcfabacca29b25",
            "becb3c43c2943a0bde3e9d9c0dda7077",
            "996b232e5eab9ac38f0a047c2641e5fd",
            "af46dd8747ccda93c690926effcc3356",
            "2b02afeaa641ebb7a50cc4f1b1aac0bb",
            "8d8537e22b1661739d23c92ea8b386d6",
            "05f2f8346271f70411895f5041f37261",
            "ae81a10d3731a3d33f07b2c18b444623",
            "4ae709fc86158d1ad050bce254776611",
            "225578fe3a755052bba0c84e220792d3",
            "7a2196392d6c838503f05dc4fe3a3642",
            "33b1601a8d81cabd199404e623770106",
            "6520c74c4af26e108b869fa004e75332",
            "ccd2aa7a37e597597b964c4643dcef1c",
            "77dbe49b80b50ac7b6d1caa1821fcb2d",
            "c98bc838d39fc357ea706531feb4686b",
            "08c9b3b457d8514e49082bc5b3789153",
            "9abe2cd5be3505c2d280bb984d984a1f",
            "ad6c982f0405fd7ba128a96355e8910e",
            "e69e30050989b30b5b1561e451dc6a21"
    };

    // Device info
    private String hardwareCode = "";
    /**
     * Holds the Base64 form of the device model; hardwareNameNoEncrypt below holds the plain model
     * text.
     */
    private String hardwareName = "";
    private String hardwareNameNoEncrypt = "";

    // State flags
    private boolean loadingActivityCreated = false;
    private boolean firstAddCamera = true;

    /**
     * Set only through markInitialized(); nothing in this class resets it.
     */
    private boolean initialized = false;

    // Location
    public Location lastLocation = null;

    // Flow tracking
    public String flowDate = "";
    public long flowBase = 0L;
    public long todayFlow = 0L;
    public long monthFlow = 0L;
    public long totalFlow = 0L;
    /**
     * Starts at 0 but is set to the stored value, or to 20 when none is stored, once the loader
     * task runs.
     */
    public int flowLimit = 0;

    public boolean closeAlarmPrompt = true;
    public boolean messagePush = true;
    public boolean bootReceivePush = true;
    public boolean deviceUpgradeAutoDownload = true;
    public boolean bigImage = true;
    public boolean netWarn = true;

    public boolean saveDevInfo = true;

    private boolean firstUsedScan = true;
    private boolean firstUsedMyVideoGo = true;
    private boolean firstUsedRealplay = true;
    private boolean firstSquareCollection = true;
    private boolean firstPullToRefresh = true;
    private boolean firstUsedCameraDetail = true;
    private boolean firstUsedRemote = true;
    private boolean firstUsedTabMessage = true;

    private boolean locationEnabled = false;
    public Boolean cloudFlag = null;

    private boolean showDemo = true;
    private boolean bigCameraList = true;

    public String pushToken;
    /** The serial of the device that one screen hands on to the next. */
    public String deviceSerial;
    public boolean cloudEnabled = false;
    public String pendingData;

    public String regionInfo;

    public int pageIndex = 0;
    public int height = 0;
    public int width = 0;
    private boolean pendingReset = false;

    public boolean cloudNotify = true;

    public long lastSyncTime = 0L;

    public boolean liveEnabled = true;
    private boolean noticeVoiceStrong = false;
    public boolean noticeVoiceNew = false;
    public boolean cloudDownFinishTip = true;
    public boolean bindCameraNew = true;

    private boolean defencePlanNew = true;

    private int ptzPromptCount = 0;

    private boolean terminalTipShown = false;
    private String domainAddress = "";
    public boolean pendingUpdate = false;

    private boolean ispAuto = true;
    private int ispSelect = -1;
    /**
     * Tri-state cache for isHuaweiPhone(): -1 means not yet checked, 0 means no, 1 means yes.
     */
    private int huaweiFlag = -1;

    public boolean onlineMode = false;
    public boolean debugMode = false;
    public boolean testMode = false;

    private String lastReadAd;
    private long lastNoticeTime;
    public boolean vipFlag = false;
    public boolean autoRefresh = true;
    public String serverAddress = "";

    private int pendingIsp = -1;

    /**
     * Both maps are keyed by device serial; getDefendTypes() reads the main map for plan type 0
     * and the sub map for any other type.
     */
    public Map<String, List<DefendTypeInfo>> defendPlansMain = new HashMap<>();
    public Map<String, List<DefendTypeInfo>> defendPlansSub = new HashMap<>();
    /**
     * isCloudServiceShielded() treats only the value 1 as shielded; 0, the default, and every
     * other value mean not shielded.
     */
    public int cloudServiceShield;

    /**
     * Only the first call builds the instance; later calls, even with another Application, leave
     * it unchanged.
     */
    public static void initialize(Application app) {
        if (instance == null) {
            instance = new LocalInfoManager(app);
        }
    }

    /**
     * Clears only the static cachedUser string; tokens, preferences and the instance are
     * untouched.
     */
    public static void clearSession() {
        cachedUser = "";
    }

    /**
     * The preferences and editor are set before the task is queued, so setters can persist right
     * away. Any other field read before the task finishes still holds its declared default, and
     * nothing here signals when the task is done.
     */
    private LocalInfoManager(Application app) {
        context = app.getApplicationContext();
        prefs = context.getSharedPreferences("videoGo", 0);
        prefsEditor = prefs.edit();
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                LocalInfoManager manager = LocalInfoManager.this;
                if (prefs != null) {
                    try {
                        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        manager.versionName = info.versionName;
                        manager.versionCode = info.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        AndroidpnLog.logDebug("LocalInfo", "get version name failed!");
                    }
                    // "oauth" defaults to an empty string here, while the field starts as null, so
                    // getOauthToken() returns null only before the task has run.
                    manager.userName = manager.prefs.getString("user_name", "");
                    manager.oauthToken = manager.prefs.getString("oauth", "");
                    manager.hardwareCode = manager.prefs.getString("hardwareCode", "");
                    // An empty stored code means it was never saved or was cleared, so a new id is
                    // built and written back for later starts to reuse.
                    if (TextUtils.isEmpty(manager.hardwareCode)) {
                        manager.hardwareCode = manager.buildDeviceId();
                        manager.saveHardwareCode(manager.hardwareCode);
                    }
                    manager.hardwareName = manager.prefs.getString("hardwareName", "");
                    if (TextUtils.isEmpty(manager.hardwareName)) {
                        manager.hardwareName = LocalInfoManager.readHardwareNameBase64();
                        manager.saveHardwareName(manager.hardwareName);
                    }
                    // hardwareNameNoEncrypt is never read from preferences here, so it is empty at
                    // this point; the getter fills it from Build.MODEL and saves it.
                    if (TextUtils.isEmpty(manager.hardwareNameNoEncrypt)) {
                        manager.hardwareNameNoEncrypt = manager.getHardwareNameNoEncrypt();
                        manager.saveHardwareNameNoEncrypt(manager.hardwareNameNoEncrypt);
                    }
                    manager.firstAddCamera = manager.prefs.getBoolean("first_add_camera", true);
                    manager.flowDate = manager.prefs.getString("date", "000000");
                    manager.todayFlow = manager.prefs.getLong("today_flow", 0L);
                    manager.monthFlow = manager.prefs.getLong("month_flow", 0L);
                    // The key is spelled "totle_flow" and must match the one setTotalFlow()
                    // writes, or stored totals are lost on the next start.
                    manager.totalFlow = manager.prefs.getLong("totle_flow", 0L);
                    manager.flowLimit = manager.prefs.getInt("limit_flow", 20);
                    manager.closeAlarmPrompt = manager.prefs.getBoolean("close_alarm_prompt", true);
                    manager.firstUsedScan = manager.prefs.getBoolean("first_used_scan", true);
                    manager.firstUsedMyVideoGo = manager.prefs.getBoolean("first_used_myvideogo", true);
                    manager.firstUsedRealplay = manager.prefs.getBoolean("first_used_realplay", true);
                    manager.firstSquareCollection = manager.prefs.getBoolean("first_square_collection", true);
                    manager.firstPullToRefresh = manager.prefs.getBoolean("first_pull_to_refresh", true);
                    manager.firstUsedCameraDetail = manager.prefs.getBoolean("first_used_cameradetail", true);
                    manager.firstUsedRemote = manager.prefs.getBoolean("first_used_remote", true);
                    manager.messagePush = manager.prefs.getBoolean("is_message_push", true);
                    manager.bootReceivePush = manager.prefs.getBoolean("is_boot_receive_push", true);
                    manager.deviceUpgradeAutoDownload = manager.prefs.getBoolean("is_device_upgrade_auto_download", true);
                    manager.bigImage = manager.prefs.getBoolean("is_big_image", true);
                    manager.netWarn = manager.prefs.getBoolean("is_net_warn", true);
                    manager.saveDevInfo = manager.prefs.getBoolean("is_save_dev_info", true);
                    manager.firstUsedTabMessage = manager.prefs.getBoolean("first_used_tab_message", true);
                    // Reads hardwareName again from the key that saveHardwareName() wrote above,
                    // so the field keeps the stored value.
                    manager.hardwareName = manager.prefs.getString("hardwareName", "");
                    manager.showDemo = manager.prefs.getBoolean("show_demo", true);
                    manager.bigCameraList = manager.prefs.getBoolean("is_big_cameralist", true);
                    manager.regionInfo = manager.prefs.getString("regon_info", "");
                    manager.noticeVoiceStrong = manager.prefs.getBoolean("is_notice_voice_strong", false);
                    manager.noticeVoiceNew = manager.prefs.getBoolean("is_notice_voice_new", false);
                    // Defaults to false when the key is absent, replacing the field's declared
                    // true.
                    manager.cloudDownFinishTip = manager.prefs.getBoolean("is_cloud_down_finish_tip", false);
                    manager.bindCameraNew = manager.prefs.getBoolean("is_bind_camera_new", true);
                    manager.defencePlanNew = manager.prefs.getBoolean("is_defence_plan_new", true);
                    manager.ptzPromptCount = manager.prefs.getInt("PTZ_PROMPT_COUNT", 0);
                    manager.lastReadAd = manager.prefs.getString("last_read_ad", null);
                    manager.lastNoticeTime = manager.prefs.getLong("last_notice_time", 0L);
                    manager.ispAuto = manager.prefs.getBoolean("is_isp_auto", true);
                    manager.ispSelect = manager.prefs.getInt("isp_select", -1);
                    manager.terminalTipShown = manager.prefs.getBoolean("terminal_tip_show", false);
                }
            }
        });
    }

    public static LocalInfoManager getInstance() {
        return instance;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void markInitialized() {
        initialized = true;
    }

    public final boolean isLiveEnabled() {
        return liveEnabled;
    }

    public final void setLiveEnabled(boolean enabled) {
        liveEnabled = enabled;
    }

    public final void setCloudNotify(Boolean enabled) {
        cloudNotify = enabled;
    }

    public final void setSize(int w, int h) {
        height = h;
        width = w;
    }

    public final int getWidth() {
        return width;
    }

    public final void markPendingReset() {
        pendingReset = true;
    }

    /**
     * This lazily creates and persists the id if background loading has not filled it yet. If this
     * runs at the same time as the loader task, both may compute and save the id. The result is
     * the same unless Installation.id differs between the two calls.
     */
    public final String getHardwareCode() {
        if (TextUtils.isEmpty(hardwareCode)) {
            hardwareCode = buildDeviceId();
            saveHardwareCode(hardwareCode);
        }
        return hardwareCode;
    }

    /**
     * Updates the field before writing. Without an editor the code still lives in memory for this
     * run, and it is rebuilt on the next start.
     */
    private void saveHardwareCode(String code) {
        hardwareCode = code;
        if (prefsEditor != null) {
            prefsEditor.putString("hardwareCode", code);
            prefsEditor.commit();
        }
    }

    /**
     * Base64-encodes Build.MODEL as UTF-8 with NO_WRAP, so the result has no line breaks. A null
     * or empty model becomes "unknow" first, so an empty model yields the Base64 of those six
     * bytes.
     */
    private static String readHardwareNameBase64() {
        String model = Build.MODEL;
        if (model == null || model.equalsIgnoreCase("")) {
            model = "unknow";
        }
        AndroidpnLog.logDebug("Utils", "getHardwareName:" + model);
        try {
            return Base64.encodeToString(model.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the platform default charset if UTF-8 is reported as unsupported.
            return Base64.encodeToString(model.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * Computes and persists the encoded name only when the field is empty, so a stored value wins
     * over the current Build.MODEL.
     */
    public final String getHardwareNameBase64() {
        if (TextUtils.isEmpty(hardwareName)) {
            hardwareName = readHardwareNameBase64();
            saveHardwareName(hardwareName);
        }
        return hardwareName;
    }

    /**
     * Unlike the instance getters, this reads Build.MODEL on every call and caches nothing.
     */
    public static String getHardwareName() {
        String model = Build.MODEL;
        if (model == null || model.equalsIgnoreCase("")) {
            model = "unknow";
        }
        AndroidpnLog.logDebug("Utils", "getHardwareName:" + model);
        return model;
    }

    /**
     * Sets the field itself because saveHardwareNameNoEncrypt() only writes to preferences and
     * leaves the field alone.
     */
    public final String getHardwareNameNoEncrypt() {
        if (TextUtils.isEmpty(hardwareNameNoEncrypt)) {
            hardwareNameNoEncrypt = getHardwareName();
            saveHardwareNameNoEncrypt(hardwareNameNoEncrypt);
        }
        return hardwareNameNoEncrypt;
    }

    private void saveHardwareName(String name) {
        hardwareName = name;
        if (prefsEditor != null) {
            prefsEditor.putString("hardwareName", name);
            prefsEditor.commit();
        }
    }

    private void saveHardwareNameNoEncrypt(String name) {
        if (prefsEditor != null) {
            prefsEditor.putString("hardwareNameNoEncrypt", name);
            prefsEditor.commit();
        }
    }

    /**
     * Each feature has its own key, prefixed with "cloud_": for feature "x" the key is "cloud_x",
     * and an absent key counts as enabled.
     */
    public final boolean isCloudFeatureEnabled(String feature) {
        return prefs.getBoolean("cloud_" + feature, true);
    }

    public static String getServerAddress(boolean global, boolean https) {
        return ServerAddressManager.getServerAddress(global, https);
    }

    /**
     * Asks for the non-global HTTPS address.
     */
    public static String getDefaultServerAddress() {
        return getServerAddress(false, true);
    }

    /**
     * Reads preferences on every call and ignores the cached domainAddress field;
     * getCachedDomainAddress() uses the cache.
     */
    public final String getDomainAddress() {
        return prefs.getString("domain_address", "");
    }

    public final String getCachedDomainAddress() {
        // Reloads from preferences when the cache is empty or holds the literal text "null", so
        // either case counts as unset.
        if (TextUtils.isEmpty(domainAddress) || domainAddress.equals("null")) {
            domainAddress = prefs.getString("domain_address", "");
        }
        return domainAddress;
    }

    /**
     * Updates both the persisted domain and the in-memory serverAddress for the current area, and
     * only when ServerAddressManager.isLocalArea accepts that area. Throws if initialize() has not run.
     */
    public static void refreshServerAddress() {
        if (ServerAddressManager.instance.isLocalArea(AreaManager.getAreaId())) {
            LocalInfoManager instance = LocalInfoManager.getInstance();
            instance.saveDomainAddress(ServerAddressManager.instance.getDomain(AreaManager.getAreaId()));
            instance.serverAddress = ServerAddressManager.instance.getHttpDomain(AreaManager.getAreaId());
        }
    }

    public final void saveDomainAddress(String addr) {
        // The cache is updated before the write, so getCachedDomainAddress() returns the new value
        // even when there is no editor.
        domainAddress = addr;
        if (prefsEditor != null) {
            prefsEditor.putString("domain_address", addr);
            prefsEditor.commit();
        }
    }

    @Deprecated
    public final String getServerAddressField() {
        return serverAddress;
    }

    public static String getServerAddressDefault() {
        return ServerAddressManager.getWebDomain();
    }

    @Deprecated
    public static String getAccountName() {
        return AppPreferences.userLoginName.get();
    }

    @Deprecated
    public final String getUserName() {
        return userName;
    }

    /**
     * The login name is stored even when it is empty or null, but the crash reporters get it only
     * when it is non-empty.
     */
    @Deprecated
    public final void setAccountName(String username) {
        AppPreferences.userLoginName.set(username);
        if (!TextUtils.isEmpty(username)) {
            CrashReport.setUserId(username);
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            // 0 is ConnectionResult.SUCCESS, so Crashlytics gets the name only on devices with
            // usable Google Play services, while Bugly gets it on all devices.
            if (availability.isGooglePlayServicesAvailable(context) == 0) {
                Crashlytics.setUserName(username);
            }
        }
    }

    public final String getOauthToken() {
        return oauthToken;
    }

    @Deprecated
    public static String getPhoneNumber() {
        return AppPreferences.userLoginPassword.get();
    }

    /**
     * Moves a password stored with DES under "password" to AES under "user_pwd", both keyed by
     * Utils.getDeviceId(context), and returns the plain text. The old key is checked first, so
     * after one migration only the AES branch runs. Returns null when neither key has a value.
     */
    @Deprecated
    public final String getStoredPassword() {
        String oldPwd = prefs.getString("password", "");
        String encPwd = prefs.getString("user_pwd", "");
        if (!TextUtils.isEmpty(oldPwd)) {
            String plain = DESHelper.decrypt(oldPwd, Utils.getDeviceId(context));
            // The old key is removed in the same commit that writes the new one, so the migration
            // does not run again.
            prefsEditor.remove("password");
            prefsEditor.putString("user_pwd", AESUtils.encrypt(Utils.getDeviceId(context), plain));
            prefsEditor.commit();
            return plain;
        }
        if (!TextUtils.isEmpty(encPwd)) {
            return AESUtils.decrypt(Utils.getDeviceId(context), encPwd);
        }
        return null;
    }

    @Deprecated
    public static void setPhoneNumber(String phone) {
        AppPreferences.userLoginPassword.set(phone);
    }

    public final String getTouristUsername() {
        return prefs.getString("tourist_username", "");
    }

    public static String getTouristId() {
        return AppPreferences.guestUsername.get();
    }

    public static void clearTouristId() {
        AppPreferences.guestUsername.set(null);
    }

    public static String getSecondaryId() {
        return AppPreferences.guestLoginPassword.get();
    }

    public static void clearSecondaryId() {
        AppPreferences.guestLoginPassword.set(null);
    }

    public static String getSessionId() {
        return UserSession.getSessionIdOrEmpty();
    }

    /**
     * True when UserSession reports a non-empty session id.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserSession.getSessionIdOrEmpty());
    }

    public final String getStoragePath() {
        return storagePath;
    }

    public final String getAppDirName() {
        return appDirName;
    }

    /**
     * Key "date" is also the one the loader reads into flowDate.
     */
    public final void setFlowDate(String date) {
        flowDate = date;
        if (prefsEditor != null) {
            prefsEditor.putString("date", date);
            prefsEditor.commit();
        }
    }

    public final void setTodayFlow(long flow) {
        todayFlow = flow;
        if (prefsEditor != null) {
            prefsEditor.putLong("today_flow", flow);
            prefsEditor.commit();
        }
    }

    public final void setMonthFlow(long flow) {
        monthFlow = flow;
        if (prefsEditor != null) {
            prefsEditor.putLong("month_flow", flow);
            prefsEditor.commit();
        }
    }

    public final void setTotalFlow(long flow) {
        totalFlow = flow;
        if (prefsEditor != null) {
            prefsEditor.putLong("totle_flow", flow);
            prefsEditor.commit();
        }
    }

    /**
     * One-way: nothing here sets the flag back to true.
     */
    public final void closeAlarmPrompt() {
        closeAlarmPrompt = false;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("close_alarm_prompt", false);
            prefsEditor.commit();
        }
    }

    /**
     * With persist false only the in-memory flag changes, so the stored choice survives and can be
     * read back later.
     */
    public final void setMessagePush(boolean enable, boolean persist) {
        messagePush = enable;
        if (persist && prefsEditor != null) {
            prefsEditor.putBoolean("is_message_push", enable);
            prefsEditor.commit();
        }
    }

    public final void setDeviceUpgradeAutoDownload(boolean enable, boolean persist) {
        deviceUpgradeAutoDownload = enable;
        // Same in-memory-only option as setMessagePush().
        if (persist && prefsEditor != null) {
            prefsEditor.putBoolean("is_device_upgrade_auto_download", enable);
            prefsEditor.commit();
        }
    }

    /**
     * Null arguments leave the stored guest values as they are. The push, big image and
     * auto-download flags are then set according to whether UserSession has a user with a session.
     */
    public final void updateAccount(String username, String password) {
        if (username != null) {
            AppPreferences.guestUsername.set(username);
        }
        if (password != null) {
            AppPreferences.guestLoginPassword.set(password);
        }
        // Without a session user the three features are switched off in memory only; nothing is
        // written, so the user's stored choices remain.
        if (UserSession.getUserWithSession() == null) {
            setMessagePush(false, false);
            bigImage = false;
            setDeviceUpgradeAutoDownload(false, false);
        } else {
            // With a session user the stored choices are restored, each defaulting to true when no
            // value was ever saved.
            messagePush = prefs.getBoolean("is_message_push", true);
            deviceUpgradeAutoDownload = prefs.getBoolean("is_device_upgrade_auto_download", true);
            bigImage = prefs.getBoolean("is_big_image", true);
        }
        // Stores the current API domain only when a session id exists and UserSession also returns
        // a user.
        if (isLoggedIn() && UserSession.getUserWithSession() != null) {
            AppPreferences.guestApiDomain.set(AreaManager.getApiDomain());
        }
    }

    public final void setSaveDevInfo(boolean save) {
        saveDevInfo = save;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_save_dev_info", save);
            prefsEditor.commit();
        }
    }

    /**
     * Hashes Build.SERIAL, the "android_id" setting and Utils.getPlatform() with MD5 one by one,
     * then hashes the three hashes joined in that order. If that final hash is in knownHashes,
     * Installation.id(context) is appended to the joined string and the whole string is hashed
     * again, so the id then also depends on the installation.
     */
    private String buildDeviceId() {
        String buildSerial = Build.SERIAL;
        // Null, empty, "unknown" and "UNKNOWN" all map to one fixed placeholder, so devices
        // without a value share the same part hash; other spellings such as "Unknown" are hashed
        // as they are.
        if (buildSerial == null || buildSerial.equals("") || buildSerial.equals("unknown") || buildSerial.equals("UNKNOWN")) {
            buildSerial = "0000000000000000";
        }
        AndroidpnLog.logDebug(logTag, "android.os.Build.SERIAL:" + buildSerial);
        buildSerial = MD5Util.md5(buildSerial);
        AndroidpnLog.logDebug(logTag, "android.os.Build.SERIAL:" + buildSerial);

        String androidId = null;
        try {
            // Any exception here is logged and androidId stays null, so the placeholder below is
            // used.
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
            AndroidpnLog.logError(logTag, "deviceId error");
        }
        if (androidId == null || androidId.equals("") || androidId.equals("unknown") || androidId.equals("UNKNOWN")) {
            androidId = "0000000000000000";
        }
        AndroidpnLog.logDebug(logTag, "deviceId:" + androidId);
        androidId = MD5Util.md5(androidId);
        AndroidpnLog.logDebug(logTag, "deviceId:" + androidId);

        String platform = Utils.getPlatform();
        if (platform == null || platform.equals("") || platform.equals("unknown") || platform.equals("UNKNOWN")) {
            platform = "0000000000000000";
        }
        AndroidpnLog.logDebug(logTag, platform);
        platform = MD5Util.md5(platform);
        AndroidpnLog.logDebug(logTag, platform);

        // Each part is already a hash, so the joined string depends only on the three hashes and
        // not on the raw value lengths.
        StringBuffer sb = new StringBuffer();
        sb.append(buildSerial);
        sb.append(androidId);
        sb.append(platform);
        String result = MD5Util.md5(sb.toString());
        // isUnknownHash() returns false for a listed hash, so this branch runs only when the
        // combined hash is one of knownHashes.
        if (!isUnknownHash(result)) {
            sb.append(Installation.id(context));
            result = MD5Util.md5(sb.toString());
        }
        return result;
    }

    /**
     * Compares without regard to case and returns false as soon as any entry matches, or true
     * after every entry fails to match. A hash that differs from an entry only in letter case
     * counts as listed.
     */
    private static boolean isUnknownHash(String hash) {
        for (int i = 0; i < knownHashes.length; i++) {
            if (knownHashes[i].equalsIgnoreCase(hash)) {
                return false;
            }
        }
        return true;
    }

    public final void clearPendingData() {
        pendingData = null;
    }

    public final String getPendingData() {
        return pendingData;
    }

    public final void setCloudDownFinishTip(boolean show) {
        cloudDownFinishTip = show;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_cloud_down_finish_tip", show);
            prefsEditor.commit();
        }
    }

    public final boolean isDefencePlanNew() {
        return defencePlanNew;
    }

    /**
     * Once cleared the flag stays false: no method here sets it back to true, and the loader
     * restores false from preferences.
     */
    public final void clearDefencePlanNew() {
        defencePlanNew = false;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("is_defence_plan_new", false);
            prefsEditor.commit();
        }
    }

    /**
     * Writes any key without updating a matching field, so values stored here are seen only by
     * code that reads prefs directly.
     */
    public final void saveString(String key, String value) {
        if (prefsEditor != null) {
            prefsEditor.putString(key, value);
            prefsEditor.commit();
        }
    }

    public final void markPendingUpdate() {
        pendingUpdate = true;
    }

    /**
     * The model is checked once per instance and the answer is cached in huaweiFlag.
     */
    public final boolean isHuaweiPhone() {
        if (huaweiFlag == -1) {
            String model = Build.MODEL;
            AndroidpnLog.logDebug(logTag, "MODEL:" + model);
            // The prefix test is case-sensitive: a model "HUAWEI X" gives 1, while "Huawei X", an
            // empty model or a null model gives 0.
            if (TextUtils.isEmpty(model) || !model.startsWith("HUAWEI")) {
                huaweiFlag = 0;
            } else {
                huaweiFlag = 1;
                AndroidpnLog.logDebug(logTag, "isHuaweiPhone");
            }
        }
        return huaweiFlag == 1;
    }

    public final boolean isCloudServiceShielded() {
        return cloudServiceShield == 1;
    }

    public final void setPushToken(String token) {
        pushToken = token;
    }

    /**
     * Any planType other than 0 reads the sub map; the result is null when no list is stored for
     * that serial.
     */
    public final List<DefendTypeInfo> getDefendTypes(String deviceSerial, int planType) {
        if (planType == 0) {
            return defendPlansMain.get(deviceSerial);
        }
        return defendPlansSub.get(deviceSerial);
    }

    public final boolean isAutoRefresh() {
        return autoRefresh;
    }

    public final void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Rereads preferences on each call and overwrites the field with what is stored, defaulting to
     * false.
     */
    public final boolean isLoadingActivityCreated() {
        loadingActivityCreated = prefs.getBoolean("loading_activity_created", false);
        return loadingActivityCreated;
    }

    public final void setLoadingActivityCreated(boolean created) {
        loadingActivityCreated = created;
        if (prefsEditor != null) {
            prefsEditor.putBoolean("loading_activity_created", created);
            prefsEditor.commit();
        }
    }
}
