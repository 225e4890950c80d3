/*
 * Asks the server whether guest use is enabled, caches the answer and the time it was fetched in
 * app preferences, and announces the change by posting a GuestEvent on the default EventBus. The
 * data source only carries its repository and the shared local info manager.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.eventbus.GuestEvent;
import com.videogo.pre.http.api.GuestApi;
import com.videogo.pre.http.bean.guest.GuestEnableResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

public class GuestDataSource extends BaseDataSource {

    private static final String TAG = "ams";
    public LocalInfoManager userInfo = LocalInfoManager.getInstance();

    public GuestDataSource(BaseRepository repository) {
        super(repository);
    }


    /**
     * The call runs synchronously on the calling thread. Network failures propagate as
     * VideoGoNetSDKException. A null response returns FALSE without touching preferences or
     * posting an event.
     */
    public static Boolean requestGuestEnable() throws VideoGoNetSDKException{
        GuestEnableResp guestEnableResp = RetrofitFactory.getRetrofit(64, RetrofitFactory.BaseUrlType.DOMAIN).create(GuestApi.class).getEnable().execute();
        if(guestEnableResp != null){
            AppPreferences.supportGuest.set(guestEnableResp.guest);
            // The fetch time is stored alongside the flag, so later readers can tell when the
            // cached value was obtained.
            AppPreferences.supportGuestGetTime.set(Long.valueOf(System.currentTimeMillis()));
            EventBus.getDefault().post(new GuestEvent());
            return guestEnableResp.guest;
        }else{
            return Boolean.FALSE;
        }
    }


}
