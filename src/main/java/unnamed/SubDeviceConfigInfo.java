package unnamed;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request body for a sub-device setting; type is always sent as "0". The manager argument is not
 * used.
 */
public final class SubDeviceConfigInfo extends BaseInfo
{
  @ParamKey(name="subSerial")
  private String subSerial;
  @ParamKey(name="channelNo")
  private int channelNo;
  @ParamKey(name="type")
  private String type = "0";
  @ParamKey(name="value")
  private String value;

  public SubDeviceConfigInfo(RestApiManager manager, String subSerial, int channelNo, String value)
  {
    this.subSerial = subSerial;
    this.channelNo = channelNo;
    this.value = value;
  }
}
