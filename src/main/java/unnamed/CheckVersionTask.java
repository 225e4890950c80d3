/*
 * Runs a version check off the main thread and passes the outcome to a VersionCheckListener.
 * doInBackground calls checkVersion, which posts to the version check endpoint through
 * VersionManager's API client. It keeps the response in remoteVersion and records whether an
 * update APK with a matching MD5 already sits in the downloads folder. onPostExecute then hands
 * the integer result, the stored version and that flag to the listener. remoteVersion and
 * apkDownloaded are written in the background step and read on completion.
 */
package unnamed;

import android.os.Environment;

import com.videogo.common.HikAsyncTask;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.CheckVersionReq;
import com.videogo.restful.model.other.CheckVersionResp;
import com.videogo.util.MD5Util;

import java.io.File;

public final class CheckVersionTask extends HikAsyncTask
{
    private VersionCheckListener listener;
    private RemoteVersion remoteVersion;
    private boolean apkDownloaded;
    private boolean useCache;
    
    public CheckVersionTask(final VersionCheckListener listener) {
        this.remoteVersion = null;
        this.apkDownloaded = false;
        this.useCache = false;
        this.listener = listener;
        this.useCache = false;
    }
    
    @Override
    public final Object doInBackground(final Object[] params) {
        return this.checkVersion();
    }
    
    @Override
    public final void onPostExecute(final Object o) {
        final Integer result = (Integer)o;
        // 10000 is returned only by the cache shortcut in checkVersion, and the listener is not
        // called for it.
        if (result != 10000) {
            this.listener.onVersionChecked(result, this.remoteVersion, this.apkDownloaded);
        }
    }
    
    private Integer checkVersion() {
        if (this.useCache) {
            final long lastSyncTime = LocalInfoManager.getInstance().lastSyncTime;
            // 43200000 ms is 12 hours: when useCache is set, a check within 12 hours of the last
            // recorded sync returns 10000 without a network call.
            if (System.currentTimeMillis() - lastSyncTime < 43200000L) {
                return 10000;
            }
        }
        final VersionManager versionManager = VersionManager.getInstance();
        try {
            this.remoteVersion = (RemoteVersion)versionManager.apiManager.client.postForm(new CheckVersionReq().buidParams(new BaseInfo()), "/api/other/version/check", new CheckVersionResp());
            // A missing response or a response without an APK URL yields 1000.
            if (this.remoteVersion == null || this.remoteVersion.getApkUrl() == null) {
                return 1000;
            }
            final String md5 = this.remoteVersion.getMd5();
            boolean apkDownloaded = false;
            // apkDownloaded becomes true only when an MD5 is given, AppUpdate.apk exists and its
            // digest matches, ignoring case.
            if (md5 != null) {
                final File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/AppUpdate.apk");
                if (file.exists()) {
                    apkDownloaded = MD5Util.getFileMD5(file).equalsIgnoreCase(md5);
                }
            }
            this.apkDownloaded = apkDownloaded;
            if (this.useCache) {
                // The sync time is recorded only on the cached path, so the 12-hour window counts
                // from the last completed check.
                LocalInfoManager.getInstance().lastSyncTime = System.currentTimeMillis();
            }
            // Otherwise the result is the update type the server sent.
            return this.remoteVersion.getUpdateType();
        }
        catch (VideoGoNetSDKException ex) {
            ex.printStackTrace();
            return 100;
        }
    }
}
