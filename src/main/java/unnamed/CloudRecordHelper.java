/*
 * Finds which days of a month have recordings, either in cloud storage through a REST call or on
 * the device through the CASClient, and lists a device's recordings for a time range. Both device
 * searches pick the LAN, WAN or CAS address from the device's status. They then attach an
 * operation code and key that getDeviceOperationCode caches on the DeviceInfoEx. When a device
 * search ends with error 380042 or 380003, the cached code and key are cleared, fetched again and
 * the search is repeated once. Day results are sets of day-of-month numbers, and an empty result
 * gives an empty set.
 */
package unnamed;

import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.restful.bean.req.SearchCloudHasDateTime;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeReq;
import com.videogo.restful.model.cloudmgr.SearchCloudHasDateTimeResp;
import com.videogo.util.CollectionUtil;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CloudRecordHelper
{
    /**
     * Created once in the static block and returned by getInstance.
     */
    private static CloudRecordHelper instance;

    static
    {
        instance = new CloudRecordHelper();
    }

    private CloudRecordHelper()
    {
        super();
    }

    public static CloudRecordHelper getInstance() {
        return instance;
    }

    /**
     * Posts serial, channel, file type 1 and the formatted date to the cloud day search; each
     * returned "yyyy-MM-dd" string becomes its day of month. Errors from the post propagate as
     * VideoGoNetSDKException.
     */
    public static Set<Integer> getCloudRecordDays(final String deviceSerial, final int channelNo, final Date date) throws VideoGoNetSDKException
    {
        final SearchCloudHasDateTime searchCloudHasDateReq = new SearchCloudHasDateTime();
        searchCloudHasDateReq.setChannelNo(channelNo);
        searchCloudHasDateReq.setDeviceSerial(deviceSerial);
        searchCloudHasDateReq.setFileType(1);
        searchCloudHasDateReq.setSearchDate(DateTimeUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        final SearchCloudHasDateTimeResp searchCloudHasDateResp = new SearchCloudHasDateTimeResp();
        final List<String> returnObject = (List<String>)RestApiManager.getInstance().client.postForm(new SearchCloudHasDateTimeReq().buidParams(searchCloudHasDateReq), "/api/cloud/hasDateTime/search", searchCloudHasDateResp);
        String cloudFileData = null;
        if (CollectionUtil.isNotEmpty(returnObject)) {
            // Days are joined as text and split back below: entries on days 5 and 17 build
            // "5,17,", and split drops the trailing empty field, giving {5, 17}.
            final StringBuffer sb = new StringBuffer();
            for (final String day : returnObject) {
                final Date myDate = DateTimeUtil.parseDate(day, "yyyy-MM-dd");
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(myDate);
                sb.append(calendar.get(Calendar.DAY_OF_MONTH) + ",");
            }
            cloudFileData = sb.toString();
        }
        AndroidpnLog.logError("RemoteListVideoDataManager", "云：" + returnObject);
        AndroidpnLog.logDebug("RemoteListVideoDataManager", "cloudFileData：" + cloudFileData);
        final Set<Integer> days = new HashSet<Integer>();
        // A null or empty list leaves cloudFileData null, so the set stays empty.
        if (!TextUtils.isEmpty(cloudFileData)) {
            for (final String day : cloudFileData.split(",")) {
                days.add(Integer.parseInt(day));
            }
        }
        return days;
    }

    /**
     * Asks the device for the days of date's month that have recordings, using search type 2 and
     * record type 255 with blank start and stop times.
     */
    public static Set<Integer> getDeviceRecordDays(DeviceInfoEx deviceInfo, final int channelNo, final Date date) throws CASClientSDKException
    {
        final String deviceSerial = deviceInfo.getDeviceSerial();
        final CASClient client = AppManager.getInstance().casClient;
        final ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        // The LAN address wins when its status is 1, then WAN; otherwise the CAS address is used
        // and supportKms is passed as true.
        boolean supportKms = false;
        if (deviceInfo.getLanStatus() == 1) {
            serverInfo.szServerIP = deviceInfo.getLanIp();
            serverInfo.nServerPort = deviceInfo.getLanPort();
        }
        else if (deviceInfo.getWanStatus() == 1) {
            serverInfo.szServerIP = deviceInfo.getWanIp();
            serverInfo.nServerPort = deviceInfo.getWanPort();
        }
        else {
            serverInfo.szServerIP = deviceInfo.getCasIp();
            serverInfo.nServerPort = deviceInfo.getCasPort();
            supportKms = true;
        }
        final String cloudTerminal = RestApiManager.getInstance().language;
        final ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfo.getDeviceSerial();
        // Fills devInfo with operation code, key and encryption type, fetching them first when not
        // cached; it throws if none can be obtained.
        getDeviceOperationCode(deviceInfo, client, cloudTerminal, devInfo);
        final ST_SEARCH_RECORD_INFO searchInfo = new ST_SEARCH_RECORD_INFO();
        searchInfo.iSearchType = 2;
        searchInfo.iChannelNo = channelNo;
        searchInfo.szDevSerial = deviceSerial;
        searchInfo.iRecordType = 255;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        searchInfo.iYear = year;
        // Calendar.MONTH counts from 0, so the first month is sent as 1.
        searchInfo.iMonth = month + 1;
        searchInfo.szRes = "";
        searchInfo.szStartTime = "";
        searchInfo.szStopTime = "";
        String recordData = client.serchRecordByMounth(serverInfo, cloudTerminal, devInfo, searchInfo, supportKms);
        // SDK error codes are offset by 380000, so a last error of 0 maps to 380000, which the
        // check below treats as no error.
        int lastError = client.getLastError() + 380000;
        AndroidpnLog.logDebug("RemoteListVideoDataManager", "本地获取数据第一次返回码为：" + lastError + " ,重新获取操作码");
        if (lastError == 380042 || lastError == 380003) {
            // refetch the operation code and search again
            deviceInfo.setOperationCode(null);
            deviceInfo.setEncryptKey(null);
            // The repeated search re-reads lastError, so the check below sees the second attempt.
            getDeviceOperationCode(deviceInfo, client, cloudTerminal, devInfo);
            recordData = client.serchRecordByMounth(serverInfo, cloudTerminal, devInfo, searchInfo, supportKms);
            lastError = client.getLastError() + 380000;
        }
        // Throws only when there is no data and an error other than 380000; null data with 380000
        // falls through to an empty set.
        if (recordData == null && lastError != 380000) {
            AndroidpnLog.logDebug("RemoteListVideoDataManager", "本地 lastError:" + lastError);
            throw new CASClientSDKException(" LocalFileData size 0", lastError);
        }
        AndroidpnLog.logDebug("RemoteListVideoDataManager", "localFileData：" + recordData);
        final Set<Integer> days = new HashSet<Integer>();
        // Device data is comma-separated day numbers, parsed like the cloud text.
        if (!TextUtils.isEmpty(recordData)) {
            for (final String day : recordData.split(",")) {
                days.add(Integer.parseInt(day));
            }
        }
        return days;
    }
    
    /** The device's recordings of the channel between start and stop, asked as getDeviceRecordDays asks for the days. */
    public static List<ST_SEARCH_RECORD_INFO> getDeviceRecords(DeviceInfoEx deviceInfo, final int channelNo, final Calendar start, final Calendar stop) throws CASClientSDKException
    {
        final CASClient client = AppManager.getInstance().casClient;
        final ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        // lan and wan exclude each other, and wan counts only when LAN status isn't 1, giving the
        // same LAN, WAN, CAS order as getDeviceRecordDays.
        final boolean lan = deviceInfo.getLanStatus() == 1;
        final boolean wan = !lan && deviceInfo.getWanStatus() == 1;
        serverInfo.szServerIP = lan ? deviceInfo.getLanIp() : wan ? deviceInfo.getWanIp() : deviceInfo.getCasIp();
        serverInfo.nServerPort = lan ? deviceInfo.getLanPort() : wan ? deviceInfo.getWanPort() : deviceInfo.getCasPort();
        final String cloudTerminal = RestApiManager.getInstance().language;
        final ST_DEV_INFO devInfo = new ST_DEV_INFO();
        devInfo.szDevSerial = deviceInfo.getDeviceSerial();
        getDeviceOperationCode(deviceInfo, client, cloudTerminal, devInfo);
        final ST_SEARCH_RECORD_INFO searchInfo = new ST_SEARCH_RECORD_INFO();
        // Search type 1 takes a start and stop time range instead of a year and month.
        searchInfo.iSearchType = 1;
        searchInfo.iChannelNo = channelNo;
        searchInfo.szDevSerial = deviceInfo.getDeviceSerial();
        searchInfo.iRecordType = 255;
        searchInfo.szRes = "";
        searchInfo.szStartTime = DateTimeUtil.formatDate(start.getTime(), "yyyy-MM-dd HH:mm:ss");
        searchInfo.szStopTime = DateTimeUtil.formatDate(stop.getTime(), "yyyy-MM-dd HH:mm:ss");
        final List<ST_SEARCH_RECORD_INFO> records = new ArrayList<ST_SEARCH_RECORD_INFO>();
        // The flag is true only when the CAS address was chosen; the same records list is passed
        // to both attempts and returned.
        if (!client.searchRecord(serverInfo, cloudTerminal, devInfo, searchInfo, !lan && !wan, records)) {
            final int lastError = client.getLastError() + 380000;
            // Errors other than the two retry codes throw at once with the offset code.
            if (lastError != 380042 && lastError != 380003) {
                throw new CASClientSDKException("searchRecord fail", lastError);
            }
            // refetch the operation code and search again
            deviceInfo.setOperationCode(null);
            deviceInfo.setEncryptKey(null);
            getDeviceOperationCode(deviceInfo, client, cloudTerminal, devInfo);
            // A second failure throws with the error from this attempt.
            if (!client.searchRecord(serverInfo, cloudTerminal, devInfo, searchInfo, !lan && !wan, records)) {
                throw new CASClientSDKException("searchRecord fail", client.getLastError() + 380000);
            }
        }
        return records;
    }

    /**
     * Ensures devInfo carries an operation code, key and encryption type. Values cached on
     * deviceInfo are reused. They are fetched from the CAS address for this one serial, with the
     * app's hardware code, only when the code or key is null.
     */
    private static void getDeviceOperationCode(DeviceInfoEx deviceInfo, final CASClient client, final String cloudTerminal, final ST_DEV_INFO devInfo) throws CASClientSDKException
    {
        if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
            final List<ST_DEV_INFO> list = new ArrayList<ST_DEV_INFO>();
            final ST_SERVER_INFO casServerInfo = new ST_SERVER_INFO();
            casServerInfo.szServerIP = deviceInfo.getCasIp();
            casServerInfo.nServerPort = deviceInfo.getCasPort();
            int tries = 0;
            // getDevOperationCodeEx runs until it succeeds or has run three times: tries is 1, 2
            // and 3 at the checks, and tries <= 2 ends the loop after the third failure.
            do {
                ++tries;
            } while (!client.getDevOperationCodeEx(casServerInfo, cloudTerminal, LocalInfoManager.getInstance().getHardwareCode(), new String[] { deviceInfo.getDeviceSerial() }, 1, list) && tries <= 2);
            // The first returned entry supplies code, key and encryption type, stored on
            // deviceInfo for later searches.
            if (list.size() > 0) {
                deviceInfo.setOperationCode(list.get(0).szOperationCode);
                deviceInfo.setEncryptKey(list.get(0).szKey);
                deviceInfo.encryptType = list.get(0).enEncryptType;
            }
            // A code or key still missing after the attempts throws with the offset last error,
            // leaving devInfo unchanged.
            if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
                final int lastError = client.getLastError() + 380000;
                throw new CASClientSDKException("devInfoList size 0:" + lastError, lastError);
            }
        }
        // Copied from deviceInfo whether fetched just now or cached earlier.
        devInfo.szOperationCode = deviceInfo.operationCode;
        devInfo.szKey = deviceInfo.encryptKey;
        devInfo.enEncryptType = deviceInfo.encryptType;
    }
}
