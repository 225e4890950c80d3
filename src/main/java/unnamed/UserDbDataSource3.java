package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

/**
 * @Description : 用户相关数据源
 */
public class UserDbDataSource3 extends DbDataSource {
    /**
     * Logging tag; this class never uses it.
     */
    public static final String TAG = "alx";
    public UserDbDataSource3(BaseRepository m) {
        super(m);
    }

    @Override
    public DbSession newSession() {
        // Each call opens a new Realm session built on UserDbComponent; the caller owns it and
        // must close it.
        return new RealmSession(new UserDbComponent());
    }
}
