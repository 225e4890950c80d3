/*
 * Supplies database sessions as RealmSession objects over UserEncryptDbComponent, creating a new
 * component each time newSession is called.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserEncryptDbComponent;

public final class UserEncryptDbDataSource extends DbDataSource {
    public UserEncryptDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new UserEncryptDbComponent());
    }
}
