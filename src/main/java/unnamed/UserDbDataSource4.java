/*
 * Gives this repository's database access a new Realm-backed session for each newSession call,
 * built on a fresh UserDbComponent, so user data is read and written through Realm.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;
import com.videogo.data.db.UserDbComponent;

public final class UserDbDataSource4 extends DbDataSource {
   public UserDbDataSource4(BaseRepository repository) {
      super(repository);
   }

   @Override
   public final DbSession newSession() {
      return new RealmSession(new UserDbComponent());
   }
}
