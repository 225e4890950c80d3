/*
 * Request bean that carries a check code and a device serial under the aliases checkcode and
 * serial, both set once in the constructor.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class CheckCodeInfo extends BaseInfo
{
  @FieldAlias(name="checkcode")
  private String checkcode;
  @FieldAlias(name="serial")
  private String serial;

  public CheckCodeInfo(RestApiManager manager, String checkcode, String serial)
  {
    this.checkcode = checkcode;
    this.serial = serial;
  }
}
