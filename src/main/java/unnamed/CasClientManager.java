package unnamed;

import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.restful.bean.req.GetStreamServer;
import com.videogo.restful.bean.resp.IspInfo;
import com.videogo.restful.bean.resp.StreamServer;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.GetAllStreamServerResp;
import com.videogo.restful.model.cloudmgr.GetStreamServerReq;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import org.MediaPlayer.PlayM4.Player;

import java.util.List;

/**
 * The cloud access client with the player it hands streams to (both made at start, held by
 * AppManager), and the cloud stream server that files go up to and come down from, as the server
 * lists it for the phone's network operator.
 */
public final class CasClientManager {

    private static final String TAG = "CasClientManager";

    private static CasClientManager instance;

    public CASClient casClient;
    public Player playSdk;

    private ST_SERVER_INFO cloudServerInfo;

    private CasClientManager() {
        casClient = AppManager.getInstance().casClient;
        playSdk = AppManager.getInstance().player;
    }

    public static synchronized CasClientManager getInstance() {
        if (instance == null) {
            instance = new CasClientManager();
        }
        return instance;
    }

    /**
     * Asks the server for its stream servers, unless one is held: the first server's address on the
     * operator's network (or its first address) with its command port.
     */
    @SuppressWarnings("unchecked")
    public synchronized void updateServerInfo() throws VideoGoNetSDKException {
        if (cloudServerInfo != null) {
            return;
        }
        GetStreamServer info = new GetStreamServer();
        info.setISPType(AppManager.getInstance().getIsp());
        List<StreamServer> servers = (List<StreamServer>) RestApiManager.getInstance().client.postForm(
                new GetStreamServerReq().buidParams(info), "/api/cloud/streamServer/get", new GetAllStreamServerResp());
        if (servers == null || servers.isEmpty()) {
            return;
        }
        StreamServer server = servers.get(0);
        String address = null;
        List<IspInfo> ispInfos = server.getIspInfos();
        if (ispInfos != null) {
            for (IspInfo ispInfo : ispInfos) {
                if (address == null || ispInfo.getIspcode() == AppManager.getInstance().getIsp()) {
                    address = ispInfo.getExternalIp();
                }
            }
        }
        if (TextUtils.isEmpty(address)) {
            return;
        }
        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = Utils.isIpAddress(address) ? address : ConnectionDetector.getIpAddress(address);
        serverInfo.nServerPort = server.getExternalCmdPort();
        cloudServerInfo = serverInfo;
    }

    public synchronized ST_SERVER_INFO getCloudServerInfo() {
        return cloudServerInfo;
    }

    /** The cloud server to upload to: the held one, asked for first when none is held. */
    public ST_SERVER_INFO getUploadServerInfo() {
        try {
            updateServerInfo();
        } catch (VideoGoNetSDKException e) {
            AndroidpnLog.logError(TAG, "getUploadServerInfo: " + e.getErrorCode());
        }
        return getCloudServerInfo();
    }

    public synchronized void clearServerInfo() {
        cloudServerInfo = null;
    }
}
