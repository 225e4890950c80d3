/*
 * Installs React bundles under the app's files directory. loadRemoteBundle runs on the caller's
 * thread and installs straight into the main directory. loadLocalBundle reads the saved update
 * answer: if it is fresh with flag 1, or if it is missing or expired, it queues a download into
 * the test directory on one shared single-thread executor. Both paths meet in install, which
 * downloads, checks the md5, unpacks, requires bundle.json, moves the directory and records a
 * reset BundleInfo through BundleManager. Each failure inside install is logged through dclog as
 * an RnBadBundleEvent and reported as false.
 */
package com.videogo.ezhybridnativesdk.nativemodules.update;

import static com.videogo.ezhybridnativesdk.nativemodules.utils.Utils.dclog;
import static com.videogo.ezhybridnativesdk.nativemodules.utils.Utils.xlog;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.utils.FileUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.HttpUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.JsonUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads bundles: a zip of the bundle directory (bundle.json and its script) is fetched into
 * bundle_android/tmp, checked, unpacked and moved to bundle_android/&lt;bid&gt; (first download)
 * or bundle_android/test/&lt;bid&gt; (an update, put over the main copy at the next start).
 */
public class BundleWorker {
    private static final String TAG = BundleWorker.class.getSimpleName();

    /**
     * Tasks queued here run one after another; loadRemoteBundle does not use it and works on its
     * caller's thread.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created once by getInstance; the context of every later call is ignored.
     */
    private static BundleWorker sInstance;

    private final Context mContext;

    private BundleWorker(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ExecutorService getExecutor() {
        return sExecutor;
    }

    /**
     * synchronized so two first calls on different threads cannot create two instances.
     */
    public static synchronized BundleWorker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BundleWorker(context);
        }
        return sInstance;
    }

    /**
     * Puts the newer server version beside the one in use (test directory).
     */
    public boolean downloadOnlyBundle(BidVersion bidVersion, BidInfo bidInfo) {
        // Only a strictly newer server version installs. For example, "2.1" against a local
        // "2.0.9" compares as 1 and proceeds, while "2.0" against "2.0.0" compares as 0 and
        // returns false. The flag is not checked here; callers check it.
        if (bidInfo == null || Utils.compareVersion(bidInfo.getVersion(), bidVersion.version) <= 0) {
            return false;
        }
        // from 2 sends the copy under test/, leaving the copy in use untouched.
        return install(bidInfo, 2);
    }

    /**
     * Asks the server for a bundle that is held nowhere here and installs it as the main copy.
     */
    public boolean loadRemoteBundle(BidVersion bidVersion) {
        // Blocks the caller for both the check and the whole download.
        BidInfo bidInfo = BundleManager.getRemoteBidInfo(mContext, bidVersion);
        // No answer, or a flag other than 1, gives false without touching the disk.
        if (bidInfo == null || bidInfo.getFlag() != 1) {
            return false;
        }
        // from 1 installs straight into bundle_android/<bid>, the main copy.
        return install(bidInfo, 1);
    }

    /**
     * A bundle held here is about to load: when the last answer of the update check has expired
     * (or there is none), checks again in the background and fetches a newer version.
     */
    public void loadLocalBundle(final BidVersion bidVersion) {
        // Saved answer of the last check; its expireTime is compared with currentTimeMillis, so it
        // is in epoch milliseconds.
        BidInfo local = BundleManager.getLocalBidInfo(mContext, bidVersion);
        // A still-valid answer means no network check now.
        if (local != null && local.getExpireTime() > System.currentTimeMillis()) {
            // Even with flag 1, downloadOnlyBundle still skips the download when the version is
            // not newer than bidVersion.version.
            if (local.getFlag() == 1) {
                startDownload(bidVersion, local);
            }
            return;
        }
        // Expired or absent: the check itself goes on the executor so the caller, about to load
        // the bundle, is not held up.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BidInfo remote = BundleManager.getRemoteBidInfo(mContext, bidVersion);
                if (remote != null && remote.getFlag() == 1) {
                    downloadOnlyBundle(bidVersion, remote);
                }
            }
        });
    }

    /**
     * Queues downloadOnlyBundle on the shared executor with a saved answer, without a new check.
     */
    private void startDownload(final BidVersion bidVersion, final BidInfo bidInfo) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadOnlyBundle(bidVersion, bidInfo);
            }
        });
    }

    private boolean install(BidInfo bidInfo, int from) {
        String bid = bidInfo.getBid();
        // An empty bid or url gives false before any file is touched.
        if (TextUtils.isEmpty(bid) || TextUtils.isEmpty(bidInfo.getUrl())) {
            return false;
        }
        String root = mContext.getFilesDir().getAbsolutePath() + "/bundle_android";
        File tmpDir = new File(root + "/tmp");
        File zip = new File(tmpDir, bid + ".zip");
        // Per-bid names under tmp keep different bids from sharing files.
        File unzipDir = new File(tmpDir, bid);
        try {
            tmpDir.mkdirs();
            // Clears leftovers of an earlier failed run so unzip starts from an empty directory.
            FileUtil.delFolder(unzipDir.getAbsolutePath());
            xlog(TAG, "download " + bidInfo);
            if (!HttpUtils.download(bidInfo.getUrl(), zip)) {
                // Code 1: the server did not answer 200.
                dclog(new RnBadBundleEvent(bid, bidInfo.getVersion(), 1));
                return false;
            }
            // An empty md5 skips the check; equalsIgnoreCase because md5() gives lowercase hex. A
            // mismatch is code 2.
            if (!TextUtils.isEmpty(bidInfo.getMd5()) && !bidInfo.getMd5().equalsIgnoreCase(md5(zip))) {
                dclog(new RnBadBundleEvent(bid, bidInfo.getVersion(), 2));
                return false;
            }
            unzip(zip, unzipDir);
            String content = FileUtil.readSDCardFile(mContext, unzipDir.getAbsolutePath() + "/bundle.json");
            // A missing bundle.json reads as null and gives code 3, the same code any exception
            // below gets.
            if (TextUtils.isEmpty(content)) {
                dclog(new RnBadBundleEvent(bid, bidInfo.getVersion(), 3));
                return false;
            }
            // For example, bid "abc" with from 1 goes to .../bundle_android/abc, and with from 2
            // to .../bundle_android/test/abc.
            String target = root + (from == 1 ? "/" : "/test/") + bid;
            // The old copy goes first because File.renameTo can fail when the target already
            // exists; a failed rename is code 4.
            FileUtil.delFolder(target);
            if (!FileUtil.renameTo(unzipDir.getAbsolutePath(), target)) {
                dclog(new RnBadBundleEvent(bid, bidInfo.getVersion(), 4));
                return false;
            }
            // Parsed from the text read before the move. from, status and errCount are reset so
            // the new copy starts unloaded with no errors.
            BundleInfo bundleInfo = JsonUtils.fromJson(content, BundleInfo.class);
            bundleInfo.from = from;
            bundleInfo.status = 0;
            bundleInfo.errCount = 0;
            BundleManager.saveBundleInfo(mContext, bid, bundleInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            dclog(new RnBadBundleEvent(bid, bidInfo.getVersion(), 3));
            return false;
        } finally {
            // Runs on every return. After a successful rename unzipDir no longer exists, so only
            // the zip is removed.
            zip.delete();
            FileUtil.delFolder(unzipDir.getAbsolutePath());
        }
    }

    private static void unzip(File zip, File dir) throws Exception {
        // The trailing separator stops a sibling such as "<dir>-x" from passing the prefix test.
        String dirPath = dir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Entries whose canonical path leaves dir, such as names containing "../", are
                // skipped rather than written.
                if (!file.getCanonicalPath().startsWith(dirPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made here too, for entries that come before their directory entry or
                // zips with no directory entries.
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the whole zip.
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two lowercase hex digits per byte, 32 characters in all; %02x keeps the leading
            // zero, so byte 0x0a becomes "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
