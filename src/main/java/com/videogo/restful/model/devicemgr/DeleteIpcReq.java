/*
 * Builds the IPC deletion parameters from an AddIpc bean: deviceSerial, ipcSerial, channelNo and
 * ipcPassword, after the public parameters.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.model.BaseRequest;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteIpcReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // The accepted bean type is AddIpc, so callers must pass that class here; any other type
        // gives null.
        if (baseInfo instanceof AddIpc) {
            AddIpc addIpc = (AddIpc) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", addIpc.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("ipcSerial", addIpc.getIpcSerial()));
            nvps.add(new BasicNameValuePair("channelNo", String.valueOf(addIpc.getChannelNo())));
            nvps.add(new BasicNameValuePair("ipcPassword", addIpc.getIpcPassword()));
            return nvps;
        }
        return null;
    }
}
