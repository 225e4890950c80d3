/*
 * Parses the stream-server reply into a list of StreamServer. parseResult runs first, then the
 * streamServer value is parsed as an array. Each element supplies cloudType plus the ports, index,
 * loading and type from its streamerServerInfo object, and a nested ispinfo array becomes the
 * server's list of IspInfo.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.resp.IspInfo;
import com.videogo.restful.bean.resp.StreamServer;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllStreamServerResp extends BaseResponse {

    @Override
    public final Object parseData(String resultStr)
            throws VideoGoNetSDKException, JSONException {
        parseResult(resultStr);

        // optString returns an array's JSON text, so the value parses the same whether it is sent
        // as an array or as a string holding one. When the key is missing it gives "", and new
        // JSONArray("") throws JSONException, failing the whole parse.
        String streamServerStr = new JSONObject(resultStr).optString("streamServer");
        JSONArray jsonArray = new JSONArray(streamServerStr);
        List<StreamServer> streamServerList = new ArrayList<StreamServer>();
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            StreamServer streamServer = new StreamServer();
            streamServer.setCloudType(jsonObject.optInt("cloudType"));
            // getJSONObject throws JSONException when streamerServerInfo is missing or is not an
            // object, so one malformed entry fails the whole list.
            JSONObject streamerServerInfoObject = jsonObject.getJSONObject("streamerServerInfo");
            if (streamerServerInfoObject != null)
            {
                streamServer.setExternalCmdPort(streamerServerInfoObject.optInt("external_cmd_port"));
                streamServer.setExternalDataPort(streamerServerInfoObject.optInt("external_data_port"));
                streamServer.setIndex(streamerServerInfoObject.optString("index"));
                streamServer.setInternalCmdPort(streamerServerInfoObject.optInt("internal_cmd_port"));
                streamServer.setInternalDataPort(streamerServerInfoObject.optInt("internal_data_port"));
                streamServer.setLoading(streamerServerInfoObject.optInt("loading"));
                streamServer.setType(streamerServerInfoObject.optInt("type"));

                List<IspInfo> ispInfoList = new ArrayList<IspInfo>();
                // ispinfo is read the same way as streamServer: an array or a string holding one
                // both work, but a missing key makes JSONArray throw on "".
                JSONArray ispInfoArray = new JSONArray(streamerServerInfoObject.optString("ispinfo"));
                for (int j = 0; j < ispInfoArray.length(); j++)
                {
                    JSONObject jsonObj = ispInfoArray.getJSONObject(j);
                    IspInfo ispInfo = new IspInfo();
                    ispInfo.setExternalIp(jsonObj.optString("externalIp"));
                    // ispcode is read as a long and externalIp as a string, and either falls back
                    // to 0 or "" when absent.
                    ispInfo.setIspcode(jsonObj.optLong("ispcode"));
                    ispInfoList.add(ispInfo);
                }
                streamServer.setIspInfos(ispInfoList);
            }
            // Entries are added in reply order, and each gets its own ISP list.
            streamServerList.add(streamServer);
        }
        return streamServerList;
    }

}
