package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.CallingApi;
import com.videogo.pre.http.core.RetrofitFactory;

/**
 * Holds the calling API, created from the domain Retrofit, for the calling repository's requests.
 */
public final class CallingApiClient extends BaseDataSource {
    public CallingApi callingApi = RetrofitFactory.getDomainRetrofitType1().create(CallingApi.class);

    public CallingApiClient(BaseRepository repository) {
        super(repository);
    }
}
