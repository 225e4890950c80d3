/*
 * Decides whether the current area allows weak login by checking whether AreaManager's area id
 * appears in the configured WEAK_LOGIN_AREAS list. The answer is stored in PREF_20 and returned.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.constant.Config;
import com.videogo.pre.http.api.WeakApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Arrays;
import java.util.List;

public class WeakLoginDataSource extends BaseDataSource {

    public static final String TAG = "amx";
    public WeakApi weakApi = RetrofitFactory.getDomainRetrofit().create(WeakApi.class);
    public LocalInfoManager userInfo = LocalInfoManager.getInstance();


    public WeakLoginDataSource(BaseRepository repository) {
        super(repository);
    }

    /**
     * A synchronous, local check with no network call. PREF_20 is written on both branches, so it
     * matches the latest result on each call.
     */
    public static Boolean checkDomainList() throws VideoGoNetSDKException{
        List domainList = Config.WEAK_LOGIN_AREAS;
        if(domainList.contains(AreaManager.instance.getAreaId())){
            TypedPreference.PREF_20.setValue(true);
            return true;
        }else{
            TypedPreference.PREF_20.setValue(false);
            return false;
        }

    }
}
