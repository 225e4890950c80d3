/*
 * Builds a JSON configuration for a web app from a LocalDevice and relays the web app's requests
 * to the device over HTTP. buildAppInfo fills in language, a skin colour, connection fields, a
 * channel list and a capability map. handleRequest parses a JSON request, sends it through
 * HttpCredential, and returns status and body as JSON. One shared instance holds the capability
 * map, which is fixed in the constructor and handed to every AppInfo.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.devices.config.HttpCredential;
import com.elvoro.iVMS.ui.control.devices.config.entity.AppInfo;
import com.elvoro.iVMS.ui.control.devices.config.entity.RequestInfo;
import com.elvoro.iVMS.ui.control.devices.config.entity.ResponseInfo;
import com.elvoro.iVMS.ui.control.devices.config.entity.WebAppChannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;

public final class WebAppConfigManager
{
    private static WebAppConfigManager instance;
    /**
     * A fixed table of 15 capabilities set true and 9 set false. The same map object goes into
     * every AppInfo built.
     */
    private HashMap<String, Boolean> capabilities = null;

    private WebAppConfigManager()
    {
        this.capabilities = new HashMap();
        this.capabilities.put("motionDetect", Boolean.valueOf(true));
        this.capabilities.put("videoTamper", Boolean.valueOf(true));
        this.capabilities.put("videoLoss", Boolean.valueOf(true));
        this.capabilities.put("alarmPir", Boolean.valueOf(true));
        this.capabilities.put("audioDetect", Boolean.valueOf(true));
        this.capabilities.put("virtualFocus", Boolean.valueOf(true));
        this.capabilities.put("sceneChange", Boolean.valueOf(true));
        this.capabilities.put("faceDetect", Boolean.valueOf(true));
        this.capabilities.put("fieldDetect", Boolean.valueOf(true));
        this.capabilities.put("lineDetect", Boolean.valueOf(true));
        this.capabilities.put("regionEntrance", Boolean.valueOf(true));
        this.capabilities.put("regionExiting", Boolean.valueOf(true));
        this.capabilities.put("temperatureDetect", Boolean.valueOf(true));
        this.capabilities.put("shipDetect", Boolean.valueOf(true));
        this.capabilities.put("fireDetect", Boolean.valueOf(true));
        this.capabilities.put("alarmInput", Boolean.valueOf(false));
        this.capabilities.put("alarmWireless", Boolean.valueOf(false));
        this.capabilities.put("alarmCallHelp", Boolean.valueOf(false));
        this.capabilities.put("loiterDetect", Boolean.valueOf(false));
        this.capabilities.put("groupDetect", Boolean.valueOf(false));
        this.capabilities.put("fastMoveDetect", Boolean.valueOf(false));
        this.capabilities.put("parkDetect", Boolean.valueOf(false));
        this.capabilities.put("legacyDetect", Boolean.valueOf(false));
        this.capabilities.put("packDetect", Boolean.valueOf(false));
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized WebAppConfigManager getInstance()
    {
        if (instance == null)
            instance = new WebAppConfigManager();
        return instance;
    }

    private AppInfo buildAppInfo(LocalDevice device)
    {
        AppInfo appInfo = new AppInfo();
        Locale locale = CustomApplication.getInstance().versionChecker.context.getResources().getConfiguration().locale;
        String language = "en";
        // Chinese is chosen only for a zh language with a CN country. A zh_TW locale, for example,
        // gets "en".
        if ((locale != null) && (locale.getLanguage().startsWith("zh")) && (locale.getCountry().contains("CN")))
            language = "zh";
        appInfo.setLanguage(language);
        // The mask drops the alpha byte, and toHexString omits leading zeros. For example,
        // 0xFF336699 gives "336699", while 0xFF0000FF gives just "ff".
        appInfo.setSkin(Integer.toHexString(0xFFFFFF & CustomApplication.getInstance().versionChecker.context.getResources().getColor(R.color.bg_title_color)));
        appInfo.setHostName(device.address);
        appInfo.setDevicePort(device.groupId);
        appInfo.setUserName(device.getModel());
        appInfo.setPassword(device.getDeviceToken());
        appInfo.setAnalogChannelNum(device.channelCount);
        appInfo.setAnalogAlarmInputNum(device.alarmInputNum);
        int analogChannelNum = device.channelCount;
        int digitalIndex = 0;
        ArrayList<LocalChannel> channels = device.getChannels();
        ArrayList<WebAppChannel> webAppChannels = new ArrayList();
        for (int k = 0; k < channels.size(); k++)
        {
            LocalChannel channel = (LocalChannel)channels.get(k);
            // Channels of stream type 3 are left out. Type 1 keeps its own number, and every other
            // type is renumbered.
            if (3 != channel.getStreamType())
            {
                WebAppChannel webAppChannel = new WebAppChannel();
                if (1 == channel.getStreamType())
                {
                    webAppChannel.setChannelNo(channel.getChannelNo());
                }
                else
                {
                    // remaining channels are numbered after the analog ones
                    digitalIndex++;
                    // With channelCount 4, the first two renumbered channels in list order become
                    // 5 and 6.
                    webAppChannel.setChannelNo(analogChannelNum + digitalIndex);
                }
                webAppChannel.setName(channel.getName());
                webAppChannel.setEnable(channel.enabled);
                webAppChannels.add(webAppChannel);
            }
        }
        appInfo.setChannelList(webAppChannels);
        // Passes the shared map itself, not a copy.
        appInfo.setCapabilities(this.capabilities);
        return appInfo;
    }

    public final String buildConfigJson(LocalDevice device)
    {
        DeviceConnector localDeviceBusiness = LocalDeviceBusinessImpl.getInstance();
        localDeviceBusiness.isUpgrading(device);
        return JSON.toJSONString(buildAppInfo(device));
    }

    /**
     * Static, so it does not need the singleton.
     */
    public static String handleRequest(String request)
    {
        ResponseInfo responseInfo = new ResponseInfo();
        try
        {
            RequestInfo requestInfo = (RequestInfo)JSON.parseObject(request, RequestInfo.class);
            HttpResponse httpResponse = HttpCredential.sendRequest(requestInfo);
            // Set after sendRequest, so an IOException thrown by the send leaves the request id
            // unset in the reply.
            responseInfo.setRequestId(requestInfo.getRequestID());
            if (httpResponse != null)
            {
                responseInfo.setStatusCode(httpResponse.getStatusLine().getStatusCode());
                // The status string is "OK" whatever the HTTP status code is, and the code itself
                // is copied separately.
                responseInfo.setStatusString("OK");
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line;
                // readLine strips line breaks, so multi-line bodies are joined without newlines.
                while ((line = reader.readLine()) != null)
                {
                    builder.append(line);
                }
                responseInfo.setData(builder.toString());
            }
            else
            {
                // A null response gives TIMEOUT with no status code or data set.
                responseInfo.setStatusString("TIMEOUT");
            }
        }
        catch (IOException e)
        {
            // The IOException is only logged, and whatever fields were filled before it are still
            // returned as JSON.
            AndroidpnLog.logDebug("WebAppDeviceConfigBusiness", "WebAppDeviceConfigBusiness   " + e.getMessage());
        }
        return JSON.toJSONString(responseInfo);
    }
}
