/*
 * Holds a DeviceApi client and a RouteApi client, both built from the domain Retrofit and exposed
 * publicly, so callers can make device and route requests under one repository.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.RouteApi;
import com.videogo.pre.http.core.RetrofitFactory;

public final class DeviceRouteDataSource extends BaseDataSource {
   public DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
   public RouteApi routeApi = RetrofitFactory.getDomainRetrofit().create(RouteApi.class);

   public DeviceRouteDataSource(BaseRepository repository) {
      super(repository);
   }
}
