/*
 * Collects analytics events, adds shared parameters to each, stores them in a local database
 * through DbHelper sessions, and uploads them on a timer. Callers and the activity lifecycle
 * callbacks feed events into log or group, which check the global enable flag and the options
 * before handing the work to a shared thread pool. Each pooled task applies the per-name interval
 * throttle, adds the common fields, and then either submits at once (INSTANT) or inserts a row.
 * CoreHandler drives the timer on the thread that built the core: each tick, while enabled and
 * online, it reads all rows on its own thread, expands group rows, submits them and deletes them
 * on success. init must be followed by start, which begins the timer, registers the connectivity
 * receiver and clears dirty rows.
 */
package com.oblatix.ezvizlog;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on the Application as lifecycle callbacks, so activity start, stop, resume and pause
 * produce wakeup, background and page events without any caller code.
 */
class LogCore implements Application.ActivityLifecycleCallbacks {

    private Context mContext;
    /**
     * Worker tasks read this when they run, not when they are queued, so setOptions also affects
     * tasks already waiting in the pool.
     */
    LogOptions mOptions;

    /**
     * Device identifier given to init and copied into every system event.
     */
    private String mDeviceId;

    // 当前用户ID和会话ID，需业务方主动登录
    private String mUserId;
    /**
     * Captured into system events on the calling thread when the event object is built.
     */
    private String mSessionId;
    // 生命周期标识：随机生成的UUID
    private String mLifecycleId;
    // 页面计数
    private AtomicInteger mActivePageCount = new AtomicInteger();
    // 公用线程池
    private Executor mExecutor;
    // 上传处理器
    private CoreHandler mHandler;

    private LogCore(Application application, String identities, LogOptions options) {
        application.registerActivityLifecycleCallbacks(this);
        // Pool size is min(5, cores): 8 cores give 5 threads, 2 cores give 2.
        mExecutor = Executors.newFixedThreadPool(Math.min(5, Runtime.getRuntime().availableProcessors()));
        // Handler's no-argument constructor binds to the constructing thread's Looper, so the core
        // must be built on a thread that has one, such as the main thread.
        mHandler = new CoreHandler(this);
        mContext = application;
        mOptions = options;
        mDeviceId = identities;
        // One random id per core instance, added as lid to each stored event that lacks one.
        mLifecycleId = UUID.randomUUID().toString();
    }

    /**
     * HttpHelper receives the core before it is returned; uploading does not begin until start is
     * called.
     */
    static LogCore init(Application application, String identities, LogOptions options) {
        LogCore logCore = new LogCore(application, identities, options);
        HttpHelper.init(application, logCore);
        return logCore;
    }

    public void start() {
        logSystem("app_startup");
        // Message 0 runs handleMessage, which reschedules itself, so this single send starts the
        // whole upload timer.
        mHandler.sendEmptyMessage(0);

        // 注册广播
        registerReceiver();

        // 清理
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        // Runs on the shared pool like the writes; the session is released even if
                        // clearDirty throws, and any exception is only logged.
                        session.clearDirty();
                    } finally {
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // SYSTEM_HIGH_PRIORITY asks for delivery ahead of lower-priority receivers of the same
        // action.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // Each connectivity broadcast becomes a net_switch system event through CoreReceiver.
        mContext.registerReceiver(new CoreReceiver(), intentFilter);
    }

    void setOptions(LogOptions options) {
        // Replaces the options for every later read, including queued tasks and the next timer
        // delay.
        mOptions = options;
    }

    String getLifecycleId() {
        return mLifecycleId;
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * getAndIncrement returns the old count, so only the 0 to 1 step logs app_wakeup. Example: A
     * starts (0 to 1, wakeup), B starts (1 to 2, nothing).
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // 进入前台
        if (0 == mActivePageCount.getAndIncrement()) {
            // 激活
            logSystem("app_wakeup");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The page name is the activity class name relative to the app package; 1 marks resume and
        // 2 marks pause.
        logPageAction(activity.getLocalClassName(), 1);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logPageAction(activity.getLocalClassName(), 2);
    }

    /**
     * Continuing the example: A stops (2 to 1, nothing), B stops (1 to 0, app_background), so only
     * the last visible activity leaving logs background.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // 进入后台
        if (0 == mActivePageCount.decrementAndGet()) {
            // 休眠
            logSystem("app_background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 用户登录
     *
     * @param userId    用户id
     * @param sessionId 用户会话id
     */
    void login(String userId, String sessionId) {
        // Ids are set before logging so the user_login event already carries the new session id.
        mUserId = userId;
        mSessionId = sessionId;
        logSystem("user_login");
    }

    /**
     * 登出
     */
    void logout() {
        // Logged before the ids are cleared so user_logout still carries the session id being
        // ended.
        logSystem("user_logout");
        mUserId = null;
        mSessionId = null;
    }

    /**
     * 系统事件
     *
     * @param systemName 事件名称
     */
    private void logSystem(String systemName) {
        // isHC picks the event class that also records clientType; both classes take the session
        // id as it is at this moment.
        if (mOptions.isHC) {
            log(new HCSystemEvent(mContext, mOptions.clientType, systemName, mDeviceId, mSessionId));
        } else {
            log(new SystemEvent(mContext, systemName, mDeviceId, mSessionId));
        }
    }

    /**
     * 页面事件
     *
     * @param pageName 页面名称
     * @param type     页面行为
     */
    private void logPageAction(String pageName, int type) {
        log(new PageActionEvent(pageName, type));
    }

    /**
     * 日志记录主调方法
     *
     * @param event 实体
     */
    private void log(BaseEvent event) {
        // Lifecycle and system events use NORMAL, so they are stored for the timer rather than
        // uploaded at once.
        log(event, LogType.NORMAL);
    }

    void log(final BaseEvent event, final LogType type) {
        // The switch is checked on the caller thread; events logged while disabled are dropped,
        // not deferred.
        if (!OblatixLog.enable) {
            return;
        }

        // Filtering happens before queuing, so rejected events cost no thread or database work.
        if (null == event || !mOptions.reportable(event.getSystemName())) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        // A CommonEvent is throttled by its own timestamp, any other event by now;
                        // the stored time field is still replaced with now in insertCommonParams.
                        if (!checkReportTime(session, event.getSystemName(),
                                event instanceof CommonEvent ? ((CommonEvent) event).getTime() : System.currentTimeMillis())) {
                            return;
                        }

                        JSONObject jsonObject = insertCommonParams(event.toJson());
                        if (type == LogType.INSTANT) {
                            try {
                                // The instant upload sends the JSON with common params added;
                                // on failure or exception the same copy is stored instead for
                                // the timer upload.
                                if (HttpHelper.submit(Collections.singletonList(jsonObject.toString()))) {
                                    // 刷新上传时间
                                    session.updateLastReportTime(event.getSystemName(), System.currentTimeMillis());
                                    // Returning here skips the insert; the finally below still
                                    // releases the session.
                                    return;
                                }
                            } catch (Exception e) {
                                LogHelper.w(e);
                            }
                        }
                        // Reached for NORMAL events and for INSTANT events whose submit returned
                        // false or threw.
                        session.insert(event.getSystemName(), jsonObject.toString());
                        LogHelper.d("log > id=" + event.getId() + " | type=" + type.name());
                    } finally {
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * 多事件日志上报
     *
     * @param events 多个事件
     */
    void log(final BaseEvent[] events) {
        if (!OblatixLog.enable) {
            return;
        }

        if (null == events) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        // All inserts from the array share one transaction; null, unreportable or
                        // throttled events are skipped one at a time while the others are kept.
                        session.beginTransaction();
                        for (BaseEvent event : events) {
                            if (null != event && mOptions.reportable(event.getSystemName())) {
                                if (checkReportTime(session, event.getSystemName(),
                                        event instanceof CommonEvent ? ((CommonEvent) event).getTime() : System.currentTimeMillis())) {
                                    JSONObject jsonObject = insertCommonParams(event.toJson());
                                    session.insert(event.getSystemName(), jsonObject.toString());
                                    LogHelper.d("log > id=" + event.getId() + " | type= Multi");
                                }
                            }
                        }
                        // Commit is reached only if nothing escapes the loop; endTransaction in
                        // the finally closes the transaction either way.
                        session.commit();
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * 日志记录主调方法
     *
     * @param eventJsons 多event的json组装
     */
    void log(final String[] eventJsons) {
        if (!OblatixLog.enable) {
            return;
        }

        if (null == eventJsons) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        for (String eventJson : eventJsons) {
                            LogHelper.d("log goto > json=" + eventJson);

                            if (TextUtils.isEmpty(eventJson))
                                continue;

                            // A string that is not JSON, or that lacks systemName for getString,
                            // throws JSONException; the loop ends, commit is skipped and the outer
                            // catch logs it, so the rest of the array is not stored.
                            JSONObject jsonObject = new JSONObject(eventJson);
                            String systemName = jsonObject.getString("systemName");
                            if (TextUtils.isEmpty(systemName) || (!mOptions.reportable(systemName))) {
                                continue;
                            }
                            // Raw JSON gives no event timestamp to read, so throttling uses now.
                            if (checkReportTime(session, systemName, System.currentTimeMillis())) {
                                jsonObject = insertCommonParams(jsonObject);
                                long id = session.insert(systemName, jsonObject.toString());
                                LogHelper.d("log > id=" + id + " | type= Multi");
                            }
                        }
                        session.commit();
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    private JSONObject insertCommonParams(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        return insertCommonParams(jsonObject);
    }

    private JSONObject insertCommonParams(JSONObject jsonObject) throws JSONException {
        // Any time already present is replaced: an event built at 1000 and processed at 1500 is
        // stored with time 1500.
        jsonObject.remove("time");
        jsonObject.put("time", System.currentTimeMillis());

        // 可选参数
        if (!jsonObject.has("lt")) {
            // An existing lt is kept; otherwise it gets a fresh reading of the clock.
            jsonObject.put("lt", System.currentTimeMillis());
        }
        // lid and uid are refilled when missing or empty, unlike the has checks below, which keep
        // even empty values.
        if (TextUtils.isEmpty(jsonObject.optString("lid"))) {
            jsonObject.put("lid", mLifecycleId);
        }
        if (TextUtils.isEmpty(jsonObject.optString("uid"))) {
            // With no user logged in, mUserId is null, and org.json's put with a null value
            // removes the key, so uid is left out.
            jsonObject.put("uid", mUserId);
        }

        if (!jsonObject.has("clientType")) {
            jsonObject.put("clientType", OblatixLog.getClientType());
        }
        if (!jsonObject.has("osVer")) {
            jsonObject.put("osVer", "Android " + Build.VERSION.RELEASE);
        }
        if (!jsonObject.has("clientVer")) {
            jsonObject.put("clientVer", Utils.getVersionName(OblatixLog.getContext()));
        }
        if (!jsonObject.has("db")) {
            // A null prefix and an empty prefix both become an empty string.
            jsonObject.put("db", TextUtils.isEmpty(mOptions.dbNamePrefix) ? "" : mOptions.dbNamePrefix);
        }

        // 添加通用参数
        if (!jsonObject.has("client")) {
            // client and appVer repeat clientType and clientVer under other keys; each is filled
            // only when its own key is absent.
            jsonObject.put("client", OblatixLog.getClientType());
        }
        if (!jsonObject.has("appVer")) {
            jsonObject.put("appVer", Utils.getVersionName(OblatixLog.getContext()));
        }
        if (!jsonObject.has("userId")) {
            // The same null rule as uid applies, so userId is absent while logged out.
            jsonObject.put("userId", mUserId);
        }
        return jsonObject;
    }

    /**
     * The map is iterated later on a worker thread, so the caller must not modify it after this
     * call.
     */
    void log(final String systemName, final Map<String, String> paramMap, final LogType type) {

        if (!OblatixLog.enable) {
            return;
        }

        if (TextUtils.isEmpty(systemName) || !mOptions.reportable(systemName)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        // Throttled against now, as there is no event object with a timestamp.
                        if (checkReportTime(session, systemName, System.currentTimeMillis())) {
                            // 转换
                            JSONObject jsonObject = new JSONObject();
                            // systemName goes in first, so a map entry keyed systemName overwrites
                            // it in the JSON while the row is still stored under the argument.
                            jsonObject.put("systemName", systemName);
                            if (null != paramMap) {
                                Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry<String, String> item = it.next();
                                    jsonObject.put(item.getKey(), item.getValue());
                                }
                            }
                            jsonObject = insertCommonParams(jsonObject);
                            String json = jsonObject.toString();
                            if (type == LogType.INSTANT) {
                                try {
                                    if (HttpHelper.submit(Collections.singletonList(json))) {
                                        // 刷新上传时间
                                        session.updateLastReportTime(systemName, System.currentTimeMillis());
                                        return;
                                    }
                                } catch (Exception e) {
                                    LogHelper.w(e);
                                }
                            }
                            long id = session.insert(systemName, jsonObject.toString());
                            LogHelper.d("log > id=" + id + " | type=" + type.name());
                        }
                    } finally {
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * 批量上传日志 (本地会自动生成数组格式上传)
     *
     * @param events 日志数组
     */
    void group(final BaseEvent[] events) {
        if (!OblatixLog.enable) {
            return;
        }

        if (null == events) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        List<String> jsonStrs = new ArrayList<>();
                        for (BaseEvent event : events) {
                            // Unlike the per-event log, one rejected element ends the run before
                            // any insert: a null, unreportable or throttled event drops the whole
                            // group, and the finally still ends the transaction and releases the
                            // session.
                            if (null == event) {
                                return;
                            }

                            if (!mOptions.reportable(event.getSystemName())) {
                                return;
                            }
                            if (!checkReportTime(session, event.getSystemName(),
                                    event instanceof CommonEvent ? ((CommonEvent) event).getTime() : System.currentTimeMillis())) {
                                return;
                            }
                            // 转成json，并添加公用参数
                            jsonStrs.add(insertCommonParams(event.toJson()).toString());
                        }
                        // The accepted strings become one row; when toGroupJson returns null
                        // nothing is inserted or committed.
                        String json = Utils.toGroupJson(jsonStrs);
                        if (null != json) {
                            // Stored under the literal name group, which the upload loop matches;
                            // throttling used the members' names, not this one.
                            long id = session.insert("group", json);
                            LogHelper.d("log > id=" + id + " | type= Group");
                            session.commit();
                        }
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    /**
     * 批量上传日志 (本地会自动生成数组格式上传)
     *
     * @param events 日志数组
     */
    void group(final String[] events) {
        if (!OblatixLog.enable) {
            return;
        }

        if (null == events) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext, mOptions.dbNamePrefix);
                    try {
                        session.beginTransaction();
                        List<String> jsonStrs = new ArrayList<>();
                        for (String event : events) {
                            LogHelper.d("group goto > json=" + event);
                            // Empty strings, missing or unreportable names and throttled names
                            // each drop the whole group, as in the event version; malformed JSON
                            // throws and is logged instead.
                            if (TextUtils.isEmpty(event))
                                return;

                            JSONObject jsonObject = new JSONObject(event);
                            String systemName = jsonObject.getString("systemName");
                            if (TextUtils.isEmpty(systemName))
                                return;
                            if (!mOptions.reportable(systemName))
                                return;

                            if (!checkReportTime(session, systemName, System.currentTimeMillis()))
                                return;
                            // 转成json，并添加公用参数
                            jsonStrs.add(insertCommonParams(jsonObject).toString());
                        }
                        String json = Utils.toGroupJson(jsonStrs);
                        if (null != json) {
                            long id = session.insert("group", json);
                            LogHelper.d("log > id=" + id + " | type= Group");
                            session.commit();
                        }
                    } finally {
                        session.endTransaction();
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    private boolean checkReportTime(DbHelper.DbSession session, String systemName, long time) {
        long interval = mOptions.getReportInterval(systemName);
        // An interval of zero or less turns throttling off for that name.
        if (interval > 0) {
            // With interval 60000 and last 100000, time 150000 gives 50000 <= 60000, so the event
            // is dropped; time 170000 gives 70000 and passes. A gap equal to the interval is also
            // dropped.
            long last = session.selectLastReportTime(systemName);
            // 上报时间不满足，直接抛弃
            if (time - last <= interval)
                return false;
        }
        return true;
    }

    /**
     * Static nested class with an explicit LogCore reference; each message triggers one upload
     * pass on its own executor, while writes stay on the core's pool.
     */
    static class CoreHandler extends Handler {

        private LogCore logCore;
        private Executor mExecutor;

        private CoreHandler(LogCore logCore) {
            this.logCore = logCore;
            // A single thread runs upload passes in order, one at a time, so two passes never read
            // and delete the same rows at once.
            mExecutor = Executors.newSingleThreadExecutor();
        }

        @Override
        public void handleMessage(Message msg) {
            // When disabled no pass runs, but the timer still reschedules below, so enabling later
            // resumes uploads on the next tick.
            if (OblatixLog.enable) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Without network the pass is skipped and the rows wait for a later tick.
                        if (!Utils.isNetworkAvailable(logCore.mContext))
                            return;

                        try {
                            DbHelper.DbSession session = new DbHelper.DbSession(logCore.mContext, logCore.mOptions.dbNamePrefix);
                            try {
                                // Every stored row is read; all of them go out in one submit call,
                                // and this same list is passed to detele on success.
                                List<DbHelper.EventModel> events = session.selectAll();
                                if (events.size() > 0) {
                                    // 合并批量上报的数据(分为 非合并数据的content——参数个数为1，其它为合并数据。 JSONArray转换)
                                    List<String> jsons = new ArrayList<>();
                                    Iterator<DbHelper.EventModel> event = events.listIterator();
                                    while (event.hasNext()) {
                                        DbHelper.EventModel e = event.next();
                                        // A group row holds a JSON array of strings that already
                                        // carry the common params; each element is sent as its own
                                        // item, so a group of 3 plus 2 plain rows gives a list of
                                        // 5.
                                        if ("group".equals(e.systemName)) {
                                            // Content that is not a JSON array throws here; the
                                            // pass is logged and abandoned, with nothing sent or
                                            // deleted.
                                            JSONArray contents = new JSONArray(e.content);
                                            for (int i = 0; i < contents.length(); i++) {
                                                // 批量上报不需要加入公用参数，之前有加入过，直接添加
                                                jsons.add(contents.getString(i));
                                            }
                                            continue;
                                        }
                                        jsons.add(e.content);
                                    }
                                    // Rows are deleted only after a successful attempt, so a
                                    // batch that fails twice is retried on the next tick.
                                    boolean submitted = HttpHelper.submit(jsons);
                                    if (!submitted) {
                                        // 上传失败则重试一次
                                        submitted = HttpHelper.submit(jsons);
                                    }
                                    if (submitted) {
                                        // 清除已上报数据
                                        session.detele(events);
                                    }

                                }
                            } finally {
                                session.release();
                            }
                        } catch (Exception e) {
                            LogHelper.w(e);
                        }
                    }
                });
            }
            // Rescheduled on every message, enabled or not, using the current timerInterval, so a
            // change made through setOptions applies from the next delay.
            sendEmptyMessageDelayed(0, logCore.mOptions.timerInterval);
        }

    }

    /**
     * Inner class so that onReceive can call the outer logSystem; only the connectivity action is
     * handled.
     */
    class CoreReceiver extends BroadcastReceiver {

        private CoreReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Goes through the normal log path, so it is still subject to the enable flag,
                // reportable and the net_switch interval.
                logSystem("net_switch");
            }
        }
    }
}
