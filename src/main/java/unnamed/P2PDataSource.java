/*
 * Fetches P2P server lists for several devices in one request, caches them locally, and returns
 * them. The serials are joined with commas into a single getP2PInfo call. Each map entry in the
 * reply becomes a P2PInfo holding the device serial and its server list. All of these are saved
 * through P2PInfoRepository's local store before the reply's own map is returned, so the caller
 * and the cache see the same lists.
 */
package unnamed;

import android.text.TextUtils;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.P2PInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.P2PInfo;
import com.videogo.pre.model.device.P2PServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class P2PDataSource extends BaseDataSource {
   private DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

   public P2PDataSource(BaseRepository repository) {
      super(repository);
   }

   public final Map<String, List<P2PServerInfo>> getP2PInfos(List<String> deviceSerials) throws VideoGoNetSDKException {
      P2PInfoResp resp = (P2PInfoResp)this.deviceApi.getP2PInfo(TextUtils.join(",", deviceSerials)).execute();
      List<P2PInfo> infos = new ArrayList<>();

      for (Map.Entry<String, List<P2PServerInfo>> entry : resp.p2pInfos.entrySet()) {
         P2PInfo info = new P2PInfo();
         info.setDeviceSerial(entry.getKey());
         info.setServerInfos(entry.getValue());
         infos.add(info);
      }

      // Saving happens before the return, so any failure in the local save keeps the caller from
      // getting the result.
      P2PInfoRepository.saveServerInfos(infos).local();
      return resp.p2pInfos;
   }
}
