/*
 * Sends a video-intercom call operation for a device on behalf of the logged-in user. The username
 * comes from the current UserSession, the request runs synchronously, and the reply's data field
 * is parsed from JSON into a CallResp. Any result code other than 1 is raised as a
 * VideoIntercomException carrying that code, and a normal return means the call succeeded.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.exception.BaseException;
import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.http.api.VideoIntercomApi;
import com.videogo.pre.http.bean.device.TransmissionRespV3;
import com.videogo.pre.http.bean.device.transmission.CallResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

public final class VideoIntercomDataSource extends BaseDataSource {
   public VideoIntercomApi videoIntercomApi = RetrofitFactory.getDomainRetrofitType1().create(VideoIntercomApi.class);

   public VideoIntercomDataSource(BaseRepository repository) {
      super(repository);
   }

   public final void sendCallOperation(String deviceSerial, int operation) throws BaseException {
      String username = UserSession.instance.getUserWithSession().getUsername();
      CallResp resp = JsonUtils.fromJson(((TransmissionRespV3)this.videoIntercomApi.callOperation(deviceSerial, operation, username).execute()).data, CallResp.class);
      if (resp.rc != 1) {
         throw new VideoIntercomException(resp.rc);
      }
   }
}
