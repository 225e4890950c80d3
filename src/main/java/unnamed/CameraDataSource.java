/*
 * Data source holding a public CameraApi client, created with each instance from RetrofitFactory's
 * getDomainRetrofitType1 Retrofit.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.core.RetrofitFactory;

public final class CameraDataSource extends BaseDataSource {
    public CameraApi cameraApi = RetrofitFactory.getDomainRetrofitType1().create(CameraApi.class);

    public CameraDataSource(BaseRepository baseRepository) {
        super(baseRepository);
    }
}
