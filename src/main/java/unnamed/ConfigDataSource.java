/*
 * Holds two ConfigApi clients, one created from getDomainRetrofit and one from
 * getDomainRetrofitType1. ConfigRepository uses altConfigApi for server info and configApi for P2P
 * config.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.ConfigApi;
import com.videogo.pre.http.core.RetrofitFactory;

public final class ConfigDataSource extends BaseDataSource {

    public ConfigApi configApi = RetrofitFactory.getDomainRetrofit().create(ConfigApi.class);
    public ConfigApi altConfigApi = RetrofitFactory.getDomainRetrofitType1().create(ConfigApi.class);

    public ConfigDataSource(BaseRepository repository) {
        super(repository);
    }

}
