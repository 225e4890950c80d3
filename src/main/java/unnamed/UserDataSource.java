/*
 * Holds a UserApi client created from getDomainRetrofit, bound to the BaseRepository passed to the
 * constructor.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.core.RetrofitFactory;

public class UserDataSource extends BaseDataSource {

    public UserApi userApi = RetrofitFactory.getDomainRetrofit().create(UserApi.class);
    public static final String TAG = "ali";

    public UserDataSource(BaseRepository repository) {
        super(repository);
    }
}
