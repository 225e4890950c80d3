/*
 * Request bean holding only a sub-device serial under the subSerial alias, set in the constructor.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class SubSerialInfo extends BaseInfo
{
  @FieldAlias(name="subSerial")
  private String subSerial;

  public SubSerialInfo(RestApiManager manager, String subSerial)
  {
    this.subSerial = subSerial;
  }
}
