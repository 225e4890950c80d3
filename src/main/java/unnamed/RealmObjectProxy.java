package unnamed;

/**
 * A model object managed by the local database; its constructor hands it the database context.
 */
public interface RealmObjectProxy {
    void injectObjectContext();
}
