/*
 * Database data source whose newSession call builds a new Realm session over a new user database
 * component each time it is called.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

public final class UserDbDataSource extends DbDataSource {

    public static final String TAG = "UserDbDataSource";

    public UserDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new UserDbComponent());
    }


}
