package unnamed;

/**
 * Who the app is, as every request to the server says it: client type and version, OS version,
 * network type, the phone's id, the channel it was installed from, and the area it serves.
 * The application fills it in at start.
 */
public class ClientInfo {
    private static final ClientInfo instance = new ClientInfo();

    public String clientType = "";
    public String clientVersion = "";
    public String osVersion = "";
    public String netType = "";
    public String clientNo = "";
    public String customNo = "";
    public String umengChannel = "";
    public String appId = "";
    public int areaId;

    public static ClientInfo getInstance() {
        return instance;
    }

    public int getAreaId() {
        return areaId;
    }
}
