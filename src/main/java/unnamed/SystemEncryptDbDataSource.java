/*
 * Supplies sessions over SystemEncryptDbComponent; ConfigRepository reads and writes its stored
 * server info and P2P config rows through this data source.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.SystemEncryptDbComponent;

public final class SystemEncryptDbDataSource extends DbDataSource {

    public SystemEncryptDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new SystemEncryptDbComponent());
    }
}
