/*
 * Inserts entities with a shared SQLite statement. insert acquires the statement, lets the
 * subclass's bind fill in the entity's values, and executes the insert. It releases the statement
 * in finally, so the statement is returned even if binding or execution throws.
 */
package unnamed;

import android.arch.persistence.room.RoomDatabase;
import android.support.annotation.RestrictTo;

@RestrictTo
public abstract class EntityInsertionAdapter<T> extends SharedSqliteStatement {
   public EntityInsertionAdapter(RoomDatabase database) {
       super(database);
   }

   protected abstract void bind(SqliteStatement statement, T entity);

   public final void insert(T entity) {
      SqliteStatement statement = this.acquire();

      try {
         this.bind(statement, entity);
         statement.executeInsert();
      } finally {
          release(statement);
      }
   }
}
