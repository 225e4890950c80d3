/*
 * BaseResp reply carrying a list of WeakCameraUser entries in weakCameraUserList.
 */
package com.videogo.pre.http.bean.weakUser;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.weakUser.WeakCameraUser;
import java.util.List;

public class WeakUserListResp extends BaseResp {

    public List<WeakCameraUser> weakCameraUserList;
}
