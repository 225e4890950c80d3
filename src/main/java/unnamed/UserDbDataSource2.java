/*
 * Supplies database sessions as RealmSession objects over UserDbComponent, building a new
 * component each time newSession is called.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

public final class UserDbDataSource2 extends DbDataSource {
    public UserDbDataSource2(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new UserDbComponent());
    }
}
