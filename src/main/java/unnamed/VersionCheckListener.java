/*
 * Receives the check's result code, the remote version and whether its APK was found locally.
 */
package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

public interface VersionCheckListener {
    void onVersionChecked(int updateType, RemoteVersion version, boolean apkDownloaded);
}
