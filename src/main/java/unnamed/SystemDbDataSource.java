/*
 * Opens database sessions as RealmSession objects over SystemDbComponent. It also exposes the
 * LocalInfoManager instance as the public settings field.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.SystemDbComponent;

public final class SystemDbDataSource extends DbDataSource {

    public LocalInfoManager settings = LocalInfoManager.getInstance();

    public SystemDbDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new SystemDbComponent());
    }
}
