/*
 * Holds a DeviceUnbindApi client built from the domain Retrofit and exposes it publicly, so
 * callers can send device-unbind requests through this data source's repository.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceUnbindApi;
import com.videogo.pre.http.core.RetrofitFactory;

public final class DeviceUnbindDataSource extends BaseDataSource {
   public DeviceUnbindApi deviceUnbindApi = RetrofitFactory.getDomainRetrofit().create(DeviceUnbindApi.class);

   public DeviceUnbindDataSource(BaseRepository repository) {
      super(repository);
   }
}
