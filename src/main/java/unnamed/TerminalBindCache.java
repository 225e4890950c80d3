package unnamed;

import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.List;

/**
 * What the terminal-bind screens hand on to each other: which validation is running (1 bind
 * confirm at login, 2 account safety, 3 bind conflict in the terminal list, 4 too many terminals),
 * the contact the code goes to, and the terminals involved.
 */
public final class TerminalBindCache {

    private static TerminalBindCache instance;

    public int validateType;
    public String contactType = "";
    public String contactValue = "";
    public TerminalBIndOverMaxResp overMaxResp;
    public String terminalCode;
    public List<TerminalBindDeviceInfo> deviceList;
    public boolean isBind;

    private TerminalBindCache() {
    }

    public static synchronized TerminalBindCache getInstance() {
        if (instance == null) {
            instance = new TerminalBindCache();
        }
        return instance;
    }
}
