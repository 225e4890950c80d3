/*
 * Eagerly created singleton holding the RestApiManager used for version checks and the latest
 * known remote version.
 */
package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

public final class VersionManager {
    private static VersionManager INSTANCE;
    public RemoteVersion latestVersion;
    RestApiManager apiManager;
    
    private VersionManager() {
        this.latestVersion = null;
        this.apiManager = null;
        this.apiManager = RestApiManager.getInstance();
    }
    
    public static VersionManager getInstance() {
        return VersionManager.INSTANCE;
    }
    
    /**
     * Null is ignored, so this method never clears a stored version.
     */
    public final void setLatestVersion(final RemoteVersion latestVersion) {
        if (latestVersion != null) {
            this.latestVersion = latestVersion;
        }
    }
    
    static {
        VersionManager.INSTANCE = new VersionManager();
    }
}
