package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.pre.http.api.ApConfigApi;

/**
 * @Description : 配网
 */
public final class ApConfigDataSource extends BaseDataSource {
    /**
     * Public and never set here, so it stays null until something outside this class assigns it.
     */
    public ApConfigApi apConfigApi;

    public ApConfigDataSource(BaseRepository baseRepository) {
        super(baseRepository);
    }
}
