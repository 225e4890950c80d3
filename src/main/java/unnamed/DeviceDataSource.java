/*
 * Holds one DeviceApi client built from the domain Retrofit and exposes it publicly, so callers
 * can make device requests through this data source's repository.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.core.RetrofitFactory;

public final class DeviceDataSource extends BaseDataSource {
   public DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);

   public DeviceDataSource(BaseRepository repository) {
      super(repository);
   }
}
