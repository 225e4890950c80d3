/*
 * Request bean for a sub-device setting. The constructor fills subSerial, channelNo and value,
 * while type keeps its fixed default, the string "0".
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class SubDeviceConfigInfo extends BaseInfo
{
  @FieldAlias(name="subSerial")
  private String subSerial;
  @FieldAlias(name="channelNo")
  private int channelNo;
  @FieldAlias(name="type")
  private String type = "0";
  @FieldAlias(name="value")
  private String value;

  public SubDeviceConfigInfo(RestApiManager manager, String subSerial, int channelNo, String value)
  {
    this.subSerial = subSerial;
    this.channelNo = channelNo;
    this.value = value;
  }
}
