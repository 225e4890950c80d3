/*
 * Sends this device's push token to the server, or withdraws it, and keeps retrying after an
 * IOException on a one-thread scheduled executor. register and unregister set the shared mode
 * flag, reset the shared retry counter, store the token and make the first attempt. Each failed
 * attempt increments the counter and schedules a RetryTask. That task reads the mode and token
 * back from the static fields and calls the matching do-method. Because the mode, counter and
 * token are shared, calling unregister while register retries are still queued turns those queued
 * retries into unregister attempts.
 */
package com.videogo.androidpn;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.videogo.log.DcLogUtils;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;
import unnamed.TypedPreference;

/**
 * 
 * @description 服务端推送消息token注册或注销工具
 * 
 */
public class ServerRegisterUtil {
    
    /**
     * Retry ceiling shared by register and unregister; each queues at most MAX_RETRY retries
     * before the limit-reached handler is invoked.
     */
    private static int MAX_RETRY = 30;

    /**
     * Counts retries queued since the last register or unregister call. Both calls reset it to 0,
     * and it is incremented before each RetryTask is scheduled; the delay and the logs read it.
     */
    private static AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Decides which operation RetryTask repeats. It is read when the task runs, not when the task
     * is scheduled.
     */
    private static volatile boolean registerMode = true;// 是否时注册模式

    private static volatile boolean unregisterSucceeded = false;

    private static volatile boolean registerSucceeded = false;

    /**
     * The token from the latest register or unregister call; queued retries resend this value, not
     * the one current when they were scheduled.
     */
    private static volatile String regId = null;

    /**
     * Created lazily with a single thread, so retries run one at a time. register and unregister
     * create it before the context check, and the do-methods schedule on it.
     */
    private static ScheduledExecutorService executor;

    /**
     * 
     * @description 注册token
     * @param regId
     */
    public synchronized static boolean register(String regId) {
        Context context = LocalInfoManager.getInstance().context;
        registerMode = true;
        // Resetting here gives each new call a fresh budget of MAX_RETRY retries, even if tasks
        // from an earlier call are still queued.
        retryCount.set(0);
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        ServerRegisterUtil.regId = regId;
        // With no context nothing is sent and no retry is queued, but the mode, token and reset
        // counter are already in place for any RetryTask still pending.
        if (context == null) {
        	return false;
        }
        return doRegister(context, regId);
    }

    /**
     * 
     * @description 注销token
     * @param regId
     */
    public synchronized static boolean unregister(String regId) {
        Context context = LocalInfoManager.getInstance().context;
        registerMode = false;
        retryCount.set(0);
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        ServerRegisterUtil.regId = regId;
        if (context == null) {
        	return false;
        }
        return doUnregister(context, regId);
    }

    /**
     * Carries no state of its own; everything it needs comes from the static fields when run()
     * fires.
     */
    static final class RetryTask implements Runnable {
        public RetryTask() {
        }

        @Override
        public final void run() {
            Context context = LocalInfoManager.getInstance().context;
            // The counter never exceeds MAX_RETRY, because it is incremented only while below it,
            // so the <= test lets the 30th queued retry run. With a null context the task does
            // nothing and the retry chain ends.
            if (null != context && registerMode && retryCount.get() <= MAX_RETRY) {
                AndroidpnLog.logDebug("ServerRegisterUtil", "retry for register " + retryCount + " times");
                doRegister(context, regId);
            } else if (null != context && !registerMode && retryCount.get() <= MAX_RETRY) {
                AndroidpnLog.logDebug("ServerRegisterUtil", "retry for unregister " + retryCount + " times");
                doUnregister(context, regId);
            }
        }
    }

    private static boolean doRegister(Context context, String regId) {
        // 注册该regId到服务端
        AndroidpnLog.logInfo("ServerRegisterUtil", "registering device with regId = " + regId);
        // Used only to put the SIM operator name into the event logs; a null manager logs an empty
        // name instead.
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // 调用注册接口
            AndroidpnUtils.registerToken(context, regId);
            // Logs success with result 1 and the current retry count; the failure branch logs -1
            // with the same other arguments.
            DcLogUtils.logRegisterPushEvent2(tManager != null ? tManager.getSimOperatorName() : "", 1, 6, retryCount.get());// DC pushToken获取
            AndroidpnLog.debug("ServerRegisterUtil", "FCM token register SUCCEED....after retry " + retryCount + " times");
            // 保存token
            TypedPreference.PUSH_TOKEN.setValue(regId);
            registerSucceeded = true;
            return true;
        } catch (IOException e) {
            // 注册失败
            registerSucceeded = false;
            DcLogUtils.logRegisterPushEvent2(tManager != null ? tManager.getSimOperatorName() : "", -1, 6, retryCount.get());// DC pushToken获取
            AndroidpnLog.error("ServerRegisterUtil", "FCM token register FAILED...." + " after retry " + retryCount + " times. " + e);
        }
        // If registration failed, retry scheduler to register it
        if (!registerSucceeded && retryCount.get() < MAX_RETRY) {
            // Worked example: the first attempt fails at count 0, the count becomes 1, and the
            // retry runs after getRetryDelay(1) = 3000 ms. The attempt made at count 30 goes to
            // the else branch instead, so one call makes 31 attempts before onRetryLimitReached.
            retryCount.incrementAndGet();
            executor.schedule(new RetryTask(), getRetryDelay(retryCount.get()), TimeUnit.MILLISECONDS);
        } else if (retryCount.get() >= MAX_RETRY) {
            AndroidpnUtils.onRetryLimitReached(context);
        }
        return false;
    }

    /**
     * regId only appears in the log here; the server call itself takes just the context.
     */
    private static boolean doUnregister(Context context, String regId) {
        AndroidpnLog.logInfo("ServerRegisterUtil", "unregistering device (regId = " + regId + ")");
        // 注销操作
        try {
            AndroidpnUtils.unregisterToken(context);
            unregisterSucceeded = true;
            return true;
        } catch (IOException e) {
            unregisterSucceeded = false;
            AndroidpnLog.error("ServerRegisterUtil", "unregister token: " + regId + " to our server failed after retryed " + retryCount
                    + " times");
            e.printStackTrace();
        }
        // If unregistration failed, retry scheduler to unregister it
        if (!unregisterSucceeded && retryCount.get() < MAX_RETRY) {
            // Uses the same counter, delay table and 31-attempt limit as doRegister.
            retryCount.incrementAndGet();
            executor.schedule(new RetryTask(), getRetryDelay(retryCount.get()), TimeUnit.MILLISECONDS);
        } else if (retryCount.get() >= MAX_RETRY) {
            AndroidpnUtils.onRetryLimitReached(context);
        }
        return false;
    }

    /**
     * Maps the retry number to a delay: 1–2 gives 3 s, 3–6 gives 5 s, 7–12 gives 8 s, 13–19 gives
     * 10 s, and 20 or more gives 12 s. The 30 retries of one call therefore wait 6+20+48+70+132 =
     * 276 s in total.
     */
    private static long getRetryDelay(int iRetryCount) {
        long delay;
        if (iRetryCount < 3) {
            delay = 3000l;
        } else if (iRetryCount < 7) {
            delay = 5000l;
        } else if (iRetryCount < 13) {
            delay = 8000l;
        } else if (iRetryCount < 20) {
            delay = 10000l;
        } else {
            delay = 12000l;
        }
        return delay;
    }
}
