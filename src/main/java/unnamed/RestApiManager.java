/*
 * Wraps the server's REST endpoints for devices, cameras, leave messages, check-code images and
 * terminals behind one lazily created singleton. Each request method fills a request bean, either
 * a typed bean passed through a matching Req builder or an anonymous BaseInfo whose aliased fields
 * hold the values. It posts the bean with postForm or postBean to a fixed path and casts the
 * result produced by the matching response object. Results are either returned or appended to
 * caller-supplied lists after conversion to CameraInfoEx, DeviceInfoEx, PeripheralInfo or
 * LeaveMessageItem. Failures surface as VideoGoNetSDKException, except in the two static
 * check-code image methods, which print them and return null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddDev;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.req.DelDev;
import com.videogo.restful.bean.req.GetCloudDetailReq;
import com.videogo.restful.bean.req.GetDVRCamers;
import com.videogo.restful.bean.req.GetDetectrosInfo;
import com.videogo.restful.bean.req.GetDevInfo;
import com.videogo.restful.bean.req.GetDevStatus;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.bean.req.GetNVRCamers;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.bean.req.SearchInfo;
import com.videogo.restful.bean.req.SetVideoLevel;
import com.videogo.restful.bean.req.UpadateDevName;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.bean.resp.AddData;
import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.bean.resp.DetectorItem;
import com.videogo.restful.bean.resp.DevStatus;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;
import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.bean.resp.SearchDevice;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.cameramgr.GetCamerasAndDevicesResp;
import com.videogo.restful.model.cameramgr.NotifySwitchReq;
import com.videogo.restful.model.cameramgr.NotifySwitchResp;
import com.videogo.restful.model.cameramgr.SetVideoLevelReq;
import com.videogo.restful.model.cameramgr.SetVideoLevelResp;
import com.videogo.restful.model.cloudmgr.GetCloudDetailInfoResp;
import com.videogo.restful.model.devicemgr.AddDevReq;
import com.videogo.restful.model.devicemgr.AddDevResp;
import com.videogo.restful.model.devicemgr.DelDevReq;
import com.videogo.restful.model.devicemgr.DelDevResp;
import com.videogo.restful.model.devicemgr.GetDVRCamersReq;
import com.videogo.restful.model.devicemgr.GetDVRCamersResp;
import com.videogo.restful.model.devicemgr.GetDevDetectorReq;
import com.videogo.restful.model.devicemgr.GetDevDetectorResp;
import com.videogo.restful.model.devicemgr.GetDevInfoReq;
import com.videogo.restful.model.devicemgr.GetDevInfoResp;
import com.videogo.restful.model.devicemgr.GetDevStatusReq;
import com.videogo.restful.model.devicemgr.GetDevStatusResp;
import com.videogo.restful.model.devicemgr.GetNVRCamersReq;
import com.videogo.restful.model.devicemgr.GetNVRCamersResp;
import com.videogo.restful.model.devicemgr.GetUpradeInfoReq;
import com.videogo.restful.model.devicemgr.GetUpradeInfoResp;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusReq;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusResp;
import com.videogo.restful.model.devicemgr.SearchBySerialReq;
import com.videogo.restful.model.devicemgr.SearchBySerialResp;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.restful.model.devicemgr.UpdateDevNameReq;
import com.videogo.restful.model.devicemgr.UpdateDevNameResp;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialReq;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialResp;
import com.videogo.restful.model.msgmgr.GetMsgUnreadReq;
import com.videogo.restful.model.msgmgr.GetMsgUnreadResp;
import com.videogo.restful.model.other.GetImageCodeReq;
import com.videogo.restful.model.other.GetImageCodeReqNew;
import com.videogo.restful.model.other.GetImageCodeResp;
import com.videogo.restful.model.other.GetSmsCodeForDevOpReq;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestApiManager
{
  /**
   * Lazily created sole instance. It is read and written only inside the synchronized getInstance,
   * so concurrent first calls still build a single manager.
   */
  private static RestApiManager instance = null;
  /**
   * Source of this phone's hardware code. It is matched against terminal signs in sortTerminals.
   */
  private LocalInfoManager localInfoManager = null;
  /**
   * Every instance request method posts through this client. The static check-code methods fetch
   * ServerApiClient themselves instead.
   */
  public ServerApiClient client = null;
  /**
   * Returned by getLanguage and written, together with AppPreferences.sessionId, by setLanguage.
   */
  public String language = "";
  public LoginRespData loginData = null;
  private List<String> stringList = null;
  private List<ConfigInfo> configInfos = null;
  public List<BindTerminal> bindTerminals = null;
  public int userBindType;
  public boolean bindTerminal;
  public boolean openTerminal;
  private String lastValue = null;
  public int pageSize;
  private long lastTime = 0L;
  private long lastUpdateTime = 0L;
  private int count = 0;
  private String lastKey = "";
  private long lastQueryTime = 0L;
  public boolean needRefresh = false;
  public boolean refreshing = false;

  /**
   * Private, so getInstance is the only way to obtain a manager. Both collaborators are singletons
   * fetched once here and kept for the manager's lifetime.
   */
  private RestApiManager()
  {
    this.localInfoManager = LocalInfoManager.getInstance();
    this.client = ServerApiClient.getInstance();
  }

  /**
   * synchronized makes the null check and the creation one step. Without it, two threads arriving
   * first could each build a manager and see different instances.
   */
  public static synchronized RestApiManager getInstance()
  {
    if (instance == null)
      instance = new RestApiManager();
    return instance;
  }

  /**
   * Binds a device to the account. The reply's cameras are appended to cameraInfos and its device
   * to deviceInfos, all set to GROUP_NONE. The lists are not cleared first, and a null reply
   * leaves them as they were. deleteWeakUser is sent as its decimal text, so 1 becomes "1".
   */
  public final void addDevice(String deviceSerial, String validateCode, int deleteWeakUser, List<CameraInfoEx> cameraInfos, List<DeviceInfoEx> deviceInfos)
    throws VideoGoNetSDKException
  {
    AddDev addDev = new AddDev();
    addDev.setDeviceSerial(deviceSerial);
    addDev.setValidateCode(validateCode);
    // Non-personal accounts send user type 1, personal accounts (an account login: ACCOUNT_TYPE 1) 0.
    addDev.setUserType(TypedPreference.ACCOUNT_TYPE.getValue() != 1 ? 1 : 0);
    addDev.setDeleteWeakUser(String.valueOf(deleteWeakUser));
    AddData addData = (AddData)this.client.postForm(new AddDevReq().buidParams(addDev), "/api/device/add", new AddDevResp());
    if (addData != null)
    {
      List<CameraItem> cameraItems = addData.getCameraItems();
      for (int index = 0; index < cameraItems.size(); index++)
      {
        CameraInfoEx cameraInfo = cameraItems.get(index).convToCameraInfo();
        cameraInfo.groupId = CameraGroupEx.GROUP_NONE;
        cameraInfos.add(cameraInfo);
      }
      DeviceInfoEx deviceInfo = addData.getDeviceItem().convToDeviceInfo();
      deviceInfo.groupId = CameraGroupEx.GROUP_NONE;
      deviceInfos.add(deviceInfo);
    }
  }

  /**
   * Removes a device from the account. Both cloud flags are fixed at 0, so callers cannot choose
   * them here, and the reply's data is not returned.
   */
  public final void deleteDevice(String deviceSerial, String featureCode, int userType)
    throws VideoGoNetSDKException
  {
    DelDev delDev = new DelDev();
    delDev.setDeviceSerial(deviceSerial);
    delDev.setFeatureCode(featureCode);
    delDev.setDelCloudSubFlag(0);
    delDev.setDelCloudFlag(0);
    delDev.setUserType(userType);
    this.client.postForm(new DelDevReq().buidParams(delDev), "/api/device/delete", new DelDevResp());
  }

  /**
   * Returns the server's unread-message counts. The request holds nothing beyond what an empty
   * BaseInfo contributes.
   */
  public final MsgCount getUnreadMsgCount()
    throws VideoGoNetSDKException
  {
    return (MsgCount)this.client.postForm(new GetMsgUnreadReq().buidParams(new BaseInfo()), "/api/message/unreadCount", new GetMsgUnreadResp());
  }

  /**
   * The newest page of leave messages of a device (all devices for an empty serial).
   */
  public final List<LeaveMessageItem> getLeaveMessageList(String serial, int pageSize, int queryType)
    throws VideoGoNetSDKException
  {
    GetLeavesBySerialInfo info = new GetLeavesBySerialInfo();
    info.setSerial(serial);
    info.setLastTime("");
    info.setPageSize(pageSize);
    info.setQueryType(queryType);
    LeavesMsgBySerialInfo result = (LeavesMsgBySerialInfo)this.client.postForm(new GetLeavesBySerialReq().buidParams(info), "/api/message/leaves/getBySerial", new GetLeavesBySerialResp());
    // Never returns null. A missing reply or item list yields an empty list; otherwise the items
    // keep the reply's order, each converted by toLeaveMessageItem.
    List<LeaveMessageItem> items = new ArrayList<LeaveMessageItem>();
    if (result != null && result.getLeaveItemList() != null)
      for (LeaveItem leaveItem : result.getLeaveItemList())
        items.add(toLeaveMessageItem(leaveItem));
    return items;
  }

  /**
   * Records a leave message that was uploaded to the cloud.
   */
  public final void saveLeaveMessage(final LeaveMessageItem item)
    throws VideoGoNetSDKException
  {
    // The anonymous bean copies item's fields when it is created, so the values posted are the
    // ones held at the moment of the call. The boolean reply is not read.
    this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="messageId")
      private String messageId = item.messageId;
      @FieldAlias(name="deviceSerial")
      private String deviceSerial = item.deviceSerial;
      @FieldAlias(name="duration")
      private int duration = item.duration;
      @FieldAlias(name="contentType")
      private int contentType = item.contentType;
      @FieldAlias(name="senderType")
      private int senderType = item.senderType;
      @FieldAlias(name="senderName")
      private String senderName = item.senderName;
    }, "/api/message/leave/save", new BooleanResponse());
  }

  /**
   * Marks a single leave message as read. The id sits in a field named id but aliased messageId,
   * and the boolean reply is not read.
   */
  public final void setLeaveMessageRead(final String messageId)
    throws VideoGoNetSDKException
  {
    this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="messageId")
      private String id = messageId;
    }, "/api/message/leave/read", new BooleanResponse());
  }

  /**
   * Sends one delete request per id, in list order. An empty list sends nothing. An exception
   * stops the loop, so the earlier ids have already been sent and the later ones are not.
   */
  public final void deleteLeaveMessages(List<String> messageIds)
    throws VideoGoNetSDKException
  {
    for (final String messageId : messageIds)
      this.client.postBean(new BaseInfo()
      {
        @FieldAlias(name="messageId")
        private String id = messageId;
      }, "/api/message/leave/delete", new BooleanResponse());
  }

  /**
   * Field-by-field copy from the reply item to the UI item, and leaveItem must not be null. A
   * field added to either class is not carried over until it is listed here.
   */
  public static LeaveMessageItem toLeaveMessageItem(LeaveItem leaveItem)
  {
    LeaveMessageItem item = new LeaveMessageItem();
    item.messageId = leaveItem.messageId;
    item.deviceSerial = leaveItem.deviceSerial;
    item.deviceName = leaveItem.deviceName;
    item.channelNo = leaveItem.channelNo;
    item.contentType = leaveItem.contentType;
    item.duration = leaveItem.duration;
    item.senderType = leaveItem.senderType;
    item.senderName = leaveItem.senderName;
    item.status = leaveItem.status;
    item.createTime = leaveItem.createTime;
    item.updateTime = leaveItem.updateTime;
    item.cloudServerUrl = leaveItem.cloudServerUrl;
    item.strRev = leaveItem.strRev;
    return item;
  }

  /**
   * Appends the analog channels of deviceSerial as cameras, in reply order. A null reply leaves
   * cameraInfos unchanged, and existing entries are kept.
   */
  public final void getAnalogCameras(List<CameraInfoEx> cameraInfos, String deviceSerial)
    throws VideoGoNetSDKException
  {
    GetDVRCamers getDVRCamers = new GetDVRCamers();
    getDVRCamers.setDeviceSerial(deviceSerial);
    List items = (List)this.client.postForm(new GetDVRCamersReq().buidParams(getDVRCamers), "/api/device/cameras/analog", new GetDVRCamersResp());
    if (items == null)
      return;
    int size = items.size();
    int index = 0;
    while (index < size)
    {
      cameraInfos.add(((CameraItem)items.get(index)).convToCameraInfo());
      ++index;
    }
  }

  /**
   * Same append pattern as getAnalogCameras, except that the digital channels come back as
   * DeviceItem entries and are appended to deviceInfos.
   */
  public final void getDigitalCameras(List<DeviceInfoEx> deviceInfos, String deviceSerial)
    throws VideoGoNetSDKException
  {
    GetNVRCamers getNVRCamers = new GetNVRCamers();
    getNVRCamers.setDeviceSerial(deviceSerial);
    List items = (List)this.client.postForm(new GetNVRCamersReq().buidParams(getNVRCamers), "/api/device/cameras/digital", new GetNVRCamersResp());
    if (items == null)
      return;
    int size = items.size();
    int index = 0;
    while (index < size)
    {
      deviceInfos.add(((DeviceItem)items.get(index)).convToDeviceInfo());
      ++index;
    }
  }

  /**
   * Same append-and-convert pattern as the channel lookups, for detectors turned into
   * PeripheralInfo. The only difference is that the request's sort flag is set.
   */
  public final void getDetectors(List<PeripheralInfo> peripheralInfos, String deviceSerial)
    throws VideoGoNetSDKException
  {
    GetDetectrosInfo getDetectrosInfo = new GetDetectrosInfo();
    getDetectrosInfo.setDeviceSerial(deviceSerial);
    getDetectrosInfo.sort = true;
    List items = (List)this.client.postForm(new GetDevDetectorReq().buidParams(getDetectrosInfo), "/api/device/detectors", new GetDevDetectorResp());
    if (items == null)
      return;
    int size = items.size();
    int index = 0;
    while (index < size)
    {
      peripheralInfos.add(((DetectorItem)items.get(index)).convToPeripheralInfo());
      ++index;
    }
  }

  /**
   * Updates deviceInfo in place. A null device returns before any request is made, and a null
   * reply returns without changing anything.
   */
  public final void refreshDeviceStatus(DeviceInfoEx deviceInfo)
    throws VideoGoNetSDKException
  {
    if (deviceInfo == null)
      return;
    GetDevStatus getDevStatus = new GetDevStatus();
    getDevStatus.setDeviceSerial(deviceInfo.getDeviceSerial());
    DevStatus devStatus = (DevStatus)this.client.postForm(new GetDevStatusReq().buidParams(getDevStatus), "/api/device/getStatus", new GetDevStatusResp());
    if (devStatus == null)
      return;
    deviceInfo.setDefence(devStatus.getDefence());
    // Only the first character of the disk status's text form is stored, in storage slot 1. For
    // example, a status of 0 is stored as the character '0'.
    deviceInfo.setStorageStatus(1, String.valueOf(devStatus.getDiskStatus()).charAt(0));
    deviceInfo.setOnlineStatus(devStatus.getOnlineStatus());
    deviceInfo.setPrivateStatus(devStatus.getPrivateStatus());
    // Upgrade state and progress are copied only for devices that support upgrades. Other devices
    // keep their earlier values.
    if (deviceInfo.supportsUpgrade())
    {
      deviceInfo.setUpgradeStatus(devStatus.getUpgradeStatus());
      deviceInfo.upgradeProgress = devStatus.getUpgradeProgress();
    }
  }

  public final String getLanguage()
  {
    return this.language;
  }

  /**
   * Besides the in-memory field, the value is written to the AppPreferences.sessionId preference,
   * so the two change together.
   */
  public final void setLanguage(String language)
  {
    this.language = language;
    AppPreferences.sessionId.set(language);
  }

  /**
   * Returns null when the reply holds no device item. Otherwise it returns a newly converted
   * DeviceInfoEx.
   */
  public final DeviceInfoEx getDeviceInfo(String deviceSerial)
    throws VideoGoNetSDKException
  {
    GetDevInfo getDevInfo = new GetDevInfo();
    getDevInfo.setDeviceSerial(deviceSerial);
    DeviceItem deviceItem = (DeviceItem)this.client.postForm(new GetDevInfoReq().buidParams(getDevInfo), "/api/device/get", new GetDevInfoResp());
    if (deviceItem == null)
      return null;
    return deviceItem.convToDeviceInfo();
  }

  /**
   * The GetDevInfo bean is reused here, since the serial is the only value sent. The parsed
   * UpgradeData is returned as is.
   */
  public final UpgradeData getUpgradeInfo(String deviceSerial)
    throws VideoGoNetSDKException
  {
    GetDevInfo getDevInfo = new GetDevInfo();
    getDevInfo.setDeviceSerial(deviceSerial);
    return (UpgradeData)this.client.postForm(new GetUpradeInfoReq().buidParams(getDevInfo), "/api/device/upgrade/info/get", new GetUpradeInfoResp());
  }

  /**
   * Turns a device's encryption on or off with the given password. featureCode and validateCode
   * are passed through unchanged, and the reply's data is not returned.
   */
  public final void updateDeviceEncrypt(String deviceSerial, int isEncrypt, String password, String featureCode, String validateCode)
    throws VideoGoNetSDKException
  {
    UpdateDevEncrypt updateDevEncrypt = new UpdateDevEncrypt();
    updateDevEncrypt.setDeviceSerial(deviceSerial);
    updateDevEncrypt.setFeaturCode(featureCode);
    updateDevEncrypt.setIsEncrypt(isEncrypt);
    updateDevEncrypt.setPassword(password);
    updateDevEncrypt.setValidateCode(validateCode);
    this.client.postForm(new UpdateDevEncryptReq().buidParams(updateDevEncrypt), "/api/device/updateEncrypt", new UpdateDevEncryptResp());
  }

  /**
   * Asks for the device's encryption key, confirmed by the SMS code sent for device operations;
   * returns the reply's encryptKey, or null when it has none.
   */
  public final String queryEncryptKey(final String smsCode, final String deviceSerial)
    throws VideoGoNetSDKException
  {
    return (String)this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="deviceSerial")
      private String serial = deviceSerial;
      @FieldAlias(name="smsCode")
      private String code = smsCode;
    }, "/api/device/queryEncryptKey", new BaseResponse()
    {
      @Override
      public final Object parseData(String response) throws VideoGoNetSDKException, JSONException
      {
        // parseResult handles the reply's result part first. The key is then read from a second
        // parse of the same text, and optString's null default is what gives null when the key is
        // absent.
        parseResult(response);
        return new JSONObject(response).optString("encryptKey", null);
      }
    });
  }

  /**
   * Sends the SMS code that confirms a device operation to the account's phone. The reply carries
   * no contact, so smsInfo is left as it is.
   */
  public final void requestSmsCodeForDeviceOp(SmsRespInfo smsInfo)
    throws VideoGoNetSDKException
  {
    this.client.postForm(new GetSmsCodeForDevOpReq().buidParams(new BaseInfo()), "/api/other/smsCode/deviceOp", new GetSmsCodeForDevOpResp());
  }

  /**
   * Fetches the check-code image for indexCode and decodes it into a Drawable. A request error is
   * printed and yields null. The stream is closed in finally whether or not decoding worked, and a
   * close failure is printed too.
   */
  public static Drawable getCheckCode(String indexCode)
  {
    GetImageCode getImageCode = new GetImageCode();
    getImageCode.setIndexCode(indexCode);
    Drawable drawable = null;
    InputStream inputStream = null;
    try
    {
      inputStream = (InputStream)ServerApiClient.getInstance().postForm(new GetImageCodeReq().buidParams(getImageCode), "/checkcodeServlet", new GetImageCodeResp());
      drawable = Drawable.createFromStream(inputStream, "image.png");
    }
    catch (VideoGoNetSDKException ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      if (inputStream != null)
        try
        {
          inputStream.close();
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
    }
    return drawable;
  }

  /**
   * Identical to getCheckCode, except that GetImageCodeReqNew builds the request parameters; the
   * path and the error handling are the same.
   */
  public static Drawable getCheckCodeNew(String indexCode)
  {
    GetImageCode getImageCode = new GetImageCode();
    getImageCode.setIndexCode(indexCode);
    Drawable drawable = null;
    InputStream inputStream = null;
    try
    {
      inputStream = (InputStream)ServerApiClient.getInstance().postForm(new GetImageCodeReqNew().buidParams(getImageCode), "/checkcodeServlet", new GetImageCodeResp());
      drawable = Drawable.createFromStream(inputStream, "image.png");
    }
    catch (VideoGoNetSDKException ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      if (inputStream != null)
        try
        {
          inputStream.close();
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
    }
    return drawable;
  }

  // Bound terminals first, same sign types by last modify time; this terminal is moved to the top.
  public final void sortTerminals(List<BindTerminal> terminals)
  {
    // A null list is left alone. An empty list passes through both sorts and the search unchanged.
    if (terminals == null) return;
    try
    {
      // Collections.sort is stable, so this first pass puts every "Bind" terminal ahead of the
      // others while keeping the order inside each group. For example, [A Other, B Bind, C Bind]
      // becomes [B, C, A].
      Collections.sort(terminals, new Comparator<BindTerminal>() { @Override
      public final int compare(BindTerminal lhs, BindTerminal rhs) {
      BindTerminal terminalL = (BindTerminal)lhs;
      BindTerminal terminalR = (BindTerminal)rhs;
      int resL = !TextUtils.equals(terminalL.getSignType(), "Bind") ? 1 : 0;
      int resR = !TextUtils.equals(terminalR.getSignType(), "Bind") ? 1 : 0;
      if (resL == resR) {
        return 0;
      }
      if (resL != 0) {
        return 1;
      }
      return -1;
      }});
      // The second pass compares last modify times with CameraUtil.compareTimeStrings only when
      // both sign types match, and reports any other pair as equal.
      Collections.sort(terminals, new Comparator<BindTerminal>() { @Override
      public final int compare(BindTerminal lhs, BindTerminal rhs) {
      BindTerminal terminalL = (BindTerminal)lhs;
      BindTerminal terminalR = (BindTerminal)rhs;
      if (TextUtils.equals(terminalL.getSignType(), terminalR.getSignType())) {
      int res = CameraUtil.compareTimeStrings(terminalL.getLastModifytime(), terminalR.getLastModifytime());
      return res;
      }
      return 0;
      }
      });
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Finds the first terminal whose sign equals this phone's hardware code. Without a match the
    // method returns and the sorted order stands.
    String currentHardwareCode = this.localInfoManager.getHardwareCode();
    Iterator localIterator = terminals.iterator();
    BindTerminal current;
    do {
      if (!localIterator.hasNext()) return;
      current = (BindTerminal)localIterator.next();
    }
    while (!TextUtils.equals(currentHardwareCode, current.getSign()));
    // Moves the match to index 0; for example, [B, C, A] with A matching becomes [A, B, C].
    terminals.remove(current);
    terminals.add(0, current);
  }

  /**
   * Sets the video level of one channel of a device. The reply's data is not returned.
   */
  public final void setVideoLevel(final String cameraId, final String deviceSerial, final int deviceChannel, final int videoLevel)
    throws VideoGoNetSDKException
  {
    SetVideoLevel setVideoLevel = new SetVideoLevel();
    setVideoLevel.setCameraID(cameraId);
    setVideoLevel.setChannelNo(deviceChannel);
    setVideoLevel.setDeviceSerial(deviceSerial);
    setVideoLevel.setVideoLevel(videoLevel);
    client.postForm(new SetVideoLevelReq().buidParams(setVideoLevel), "/api/camera/setVideoLevel", new SetVideoLevelResp());
  }

  /**
   * Looks up a device by serial and fills the caller's searchDeviceInfo from the result. This
   * phone's hardware code is sent as the feature code.
   */
  public final void searchDevice(final String deviceSerial, final SearchDeviceInfo searchDeviceInfo, final int userType)
          throws VideoGoNetSDKException
  {
    SearchInfo searchInfo = new SearchInfo();
    searchInfo.setUserType(userType);
    searchInfo.setDeviceSerial(deviceSerial);
    searchInfo.setFeatureCode(LocalInfoManager.getInstance().getHardwareCode());
    SearchDevice searchDevice;
    VideoGoNetSDKException error;
    try
    {
      searchDevice = searchBySerial(searchInfo);
      error = null;
    }
    catch (VideoGoNetSDKException ex)
    {
      // A failed search may still carry the found device in the exception.
      error = ex;
      // An exception without a SearchDevice payload is rethrown unchanged, before searchDeviceInfo
      // is touched.
      if (error.getObject() == null || !(error.getObject() instanceof SearchDevice))
        throw error;
      searchDevice = (SearchDevice)error.getObject();
    }
    if (searchDevice != null)
    {
      searchDevice.convToSearchDeviceInfo(searchDeviceInfo);
      DevicePicManager.getInstance();
    }
    // When the search failed but carried a device, the filled searchDeviceInfo replaces the
    // payload and the same exception is rethrown. Callers therefore read a SearchDeviceInfo from
    // it, not the raw SearchDevice.
    if (error != null)
    {
      error.setObject(searchDeviceInfo);
      throw error;
    }
  }

  /**
   * Posts the search request. Any exception reaches searchDevice's catch block unchanged.
   */
  private SearchDevice searchBySerial(final SearchInfo searchInfo)
    throws VideoGoNetSDKException
  {
    return (SearchDevice)client.postForm(new SearchBySerialReq().buidParams(searchInfo), "/api/device/search", new SearchBySerialResp());
  }

  /**
   * Renames a device. It returns true whenever the request finishes without an exception, so false
   * is never returned.
   */
  public final boolean updateDeviceName(final String deviceSerial, final String deviceName)
          throws VideoGoNetSDKException
  {
    UpadateDevName upadateDevName = new UpadateDevName();
    upadateDevName.setDeviceName(deviceName);
    upadateDevName.setDeviceSerial(deviceSerial);
    client.postForm(new UpdateDevNameReq().buidParams(upadateDevName), "/api/device/updateName", new UpdateDevNameResp());
    return true;
  }

  /**
   * Returns the cloud file list exactly as GetCloudDetailInfoResp parsed it, through an unchecked
   * cast.
   */
  public final List<CloudFile> getCloudFiles(final CloudDetailInfo cloudDetailInfo)
          throws VideoGoNetSDKException
  {
    return (List)this.client.postForm(new GetCloudDetailReq().buidParams(cloudDetailInfo), "/api/cloud/files/searchByIds", new GetCloudDetailInfoResp());
  }

  public final void notifySwitch(final NotifySwitch notifySwitch)
    throws VideoGoNetSDKException
  {
    // Posts the caller's switch bean as given; the reply's data is not returned.
    this.client.postForm(new NotifySwitchReq().buidParams(notifySwitch), "/api/device/notify/switch", new NotifySwitchResp());
  }

  /**
   * Maps a server user record to UserInfo, and a null record yields an empty UserInfo, never null.
   * The mapping is not name for name: indexCode becomes the user name, category the user type,
   * homeTitle the nickname and userType the microportal value.
   */
  public static UserInfo toUserInfo(UserDto userDto)
  {
    UserInfo userInfo = new UserInfo();
    if (userDto != null)
    {
      userInfo.setCompanyAddress(userDto.getCompanyAddress());
      userInfo.setContact(userDto.getContact());
      userInfo.setEmail(userDto.getEmail());
      userInfo.setFixedPhone(userDto.getFixedPhone());
      userInfo.setLocation(userDto.getLocation());
      userInfo.setPhone(userDto.getPhone());
      userInfo.setUserName(userDto.getIndexCode());
      userInfo.setUserType(userDto.getCategory());
      userInfo.setNickName(userDto.getHomeTitle());
      userInfo.setAvaterPath(userDto.getAvatarPath());
      userInfo.setUserMicroportal(userDto.getUserType());
      userInfo.setAreaId(userDto.getAreaId());
      userInfo.setAreaInfo(userDto.getAreaInfo());
    }
    return userInfo;
  }

  public final List<DeviceSwitchStatus> getSwitchStatus(final String deviceSerial)
    throws VideoGoNetSDKException
  {
    BaseDevInfo baseDevInfo = new BaseDevInfo();
    baseDevInfo.setDeviceSerial(deviceSerial);
    // Returns the device's switch statuses as QuerySwitchStatusResp parsed them, through an
    // unchecked cast.
    return (List)this.client.postForm(new QuerySwitchStatusReq().buidParams(baseDevInfo), "/api/device/querySwitchStatus", new QuerySwitchStatusResp());
  }

  /**
   * Sets a device's language. This endpoint names the serial deviceSerialNo, and a null boolean
   * reply counts as false.
   */
  public final boolean setDeviceLanguage(final String deviceSerial, final String language)
    throws VideoGoNetSDKException
  {
    Boolean result = (Boolean)this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="deviceSerialNo")
      private String deviceSerialNo = deviceSerial;
      @FieldAlias(name="language")
      private String deviceLanguage = language;
    }, "/api/device/configLanguage", new BooleanResponse());
    if (result != null)
      return result;
    return false;
  }

  /**
   * Sets a device's time zone, daylight saving and time format. The time field is always null, and
   * a null reply returns false.
   */
  public final boolean setTimeZone(final String deviceSerial, final int timeZoneNo, final String timeZone, final int daylightSaving, final int timeFormat)
    throws VideoGoNetSDKException
  {
    Boolean result = (Boolean)this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="deviceSerialNo")
      private String deviceSerialNo = deviceSerial;
      @FieldAlias(name="time")
      private String time = null;
      @FieldAlias(name="timeZoneNo")
      private int zoneNo = timeZoneNo;
      @FieldAlias(name="timeZone")
      private String zoneName = timeZone;
      @FieldAlias(name="daylightSaving")
      private int daylight = daylightSaving;
      @FieldAlias(name="timeFormat")
      private int formatType = timeFormat;
    }, "/api/device/configTimeZone", new BooleanResponse());
    if (result != null)
      return result;
    return false;
  }

  /**
   * Sends a timing plan string with no device serial beside it. A null reply returns false.
   */
  public final boolean setDefencePlan(final String timingPlan)
    throws VideoGoNetSDKException
  {
    Boolean result = (Boolean)this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="devTimingPlan")
      private String devTimingPlan = timingPlan;
    }, "/api/device/defence/plan2", new BooleanResponse());
    if (result != null)
      return result;
    return false;
  }

  /**
   * Fetches one page of the account's cameras and devices, appends both to the caller's lists and
   * returns the reply's isStop flag. userType is 1 only when the USER_TYPE preference is 2, and 0
   * otherwise.
   */
  public final boolean getCamerasAndDevices(final String filter, final int pageStart, List<CameraInfoEx> cameraInfos, List<DeviceInfoEx> deviceInfos)
    throws VideoGoNetSDKException
  {
    CamerasAndDevices camerasAndDevices = (CamerasAndDevices)this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="userType")
      private int userType = TypedPreference.USER_TYPE.getValue().intValue() == 2 ? 1 : 0;
      @FieldAlias(name="evbeza")
      private String evbeza = "1";
      @FieldAlias(name="filterType")
      private String filterType = filter;
      @FieldAlias(name="pageStart")
      private int start = pageStart;
      // Pages always hold 10 entries. pageStart is passed through unchanged.
      @FieldAlias(name="pageSize")
      private int pageSize = 10;
      @FieldAlias(name="kms")
      private boolean kms = true;
    }, "/api/device/pagelist", new GetCamerasAndDevicesResp());
    List<CameraItem> cameraItem = camerasAndDevices.getCameraItemList();
    List<DeviceItem> deviceItem = camerasAndDevices.getDeviceItemList();
    // Both lists must be present. If either is null, nothing is appended and the exception is
    // thrown, even when the other list has entries.
    if ((cameraItem == null) || (deviceItem == null))
      throw new VideoGoNetSDKException("Server Exception", 100002);
    int cameraItemSize = cameraItem.size();
    int index = 0;
    while (index < cameraItemSize)
    {
      cameraInfos.add(((CameraItem)cameraItem.get(index)).convToCameraInfo());
      index += 1;
    }
    // keys maps a device serial to an object holding version and plainText. A device with an entry
    // takes those values, with 0 or an empty string for a missing field, and a device without an
    // entry keeps what conversion set.
    JSONObject keys = camerasAndDevices.getKeys();
    int deviceItemSize = deviceItem.size();
    index = 0;
    while (index < deviceItemSize)
    {
      DeviceInfoEx deviceInfo = ((DeviceItem)deviceItem.get(index)).convToDeviceInfo();
      if (keys != null)
      {
        JSONObject keyObject = keys.optJSONObject(deviceInfo.getDeviceSerial());
        if (keyObject != null)
        {
          deviceInfo.keyVersion = keyObject.optInt("version");
          deviceInfo.keyPlainText = keyObject.optString("plainText");
        }
      }
      deviceInfos.add(deviceInfo);
      index += 1;
    }
    return camerasAndDevices.isStop();
  }

  /**
   * Shared-device version of getCamerasAndDevices with the same paging, key handling and return
   * rule, minus the filter and evbeza fields.
   */
  public final boolean getShareCamerasAndDevices(final int pageStart, List<CameraInfoEx> cameraInfos, List<DeviceInfoEx> deviceInfos)
    throws VideoGoNetSDKException
  {
    CamerasAndDevices camerasAndDevices = (CamerasAndDevices)this.client.postBean(new BaseInfo()
    {
      @FieldAlias(name="userType")
      private int userType = TypedPreference.USER_TYPE.getValue().intValue() == 2 ? 1 : 0;
      @FieldAlias(name="pageStart")
      private int start = pageStart;
      @FieldAlias(name="pageSize")
      private int pageSize = 10;
      @FieldAlias(name="kms")
      private boolean kms = true;
    }, "/api/device/share/pagelist", new GetCamerasAndDevicesResp());
    List<CameraItem> cameraItem = camerasAndDevices.getCameraItemList();
    List<DeviceItem> deviceItem = camerasAndDevices.getDeviceItemList();
    if ((cameraItem == null) || (deviceItem == null))
      throw new VideoGoNetSDKException("Server Exception", 100002);
    int cameraItemSize = cameraItem.size();
    int index = 0;
    while (index < cameraItemSize)
    {
      cameraInfos.add(((CameraItem)cameraItem.get(index)).convToCameraInfo());
      index += 1;
    }
    JSONObject keys = camerasAndDevices.getKeys();
    int deviceItemSize = deviceItem.size();
    index = 0;
    while (index < deviceItemSize)
    {
      DeviceInfoEx deviceInfo = ((DeviceItem)deviceItem.get(index)).convToDeviceInfo();
      if (keys != null)
      {
        JSONObject keyObject = keys.optJSONObject(deviceInfo.getDeviceSerial());
        if (keyObject != null)
        {
          deviceInfo.keyVersion = keyObject.optInt("version");
          deviceInfo.keyPlainText = keyObject.optString("plainText");
        }
      }
      deviceInfos.add(deviceInfo);
      index += 1;
    }
    return camerasAndDevices.isStop();
  }

  /**
   * Fetches the cameras for the serials string and returns them in a new list, each tagged with
   * groupId. For the multi-screen group the request carries only the serials; otherwise groupId is
   * sent too. Either way, the returned cameras all get groupId.
   */
  public final List<CameraInfoEx> getCameraInfos(final String serialNumbers, final int groupId)
    throws VideoGoNetSDKException
  {
    CamerasAndDevices camerasAndDevices;
    if (groupId == CameraGroupEx.GROUP_MULTI_SCREEN)
      camerasAndDevices = (CamerasAndDevices)this.client.postBean(new BaseInfo()
      {
        @FieldAlias(name="serials")
        private String serials = serialNumbers;
      }
      , "/api/camera/infos", new GetCamerasAndDevicesResp());
    else
      camerasAndDevices = (CamerasAndDevices)this.client.postBean(new BaseInfo()
      {
        @FieldAlias(name="serials")
        private String serials = serialNumbers;
        @FieldAlias(name="groupId")
        private int group = groupId;
      }
      , "/api/camera/infos", new GetCamerasAndDevicesResp());
    List<CameraInfoEx> cameraInfos = new ArrayList<CameraInfoEx>();
    List<CameraItem> cameraList = camerasAndDevices.getCameraItemList();
    // Only the camera list is checked and read; any device list in the reply is left aside. A null
    // camera list throws rather than giving an empty result.
    if (cameraList == null)
      throw new VideoGoNetSDKException("Server Exception", 100002);
    int cameraListSize = cameraList.size();
    for (int index = 0; index < cameraListSize; index++)
    {
      CameraInfoEx cameraInfo = cameraList.get(index).convToCameraInfo();
      cameraInfo.groupId = groupId;
      cameraInfos.add(cameraInfo);
    }
    return cameraInfos;
  }
}
