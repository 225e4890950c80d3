// Stand-in for RealmConfiguration of Realm (Realm needs its native library), called by shrunk names.
// Which store a Realm opens. The in-memory store is not written to disk, so the module, migration and key settings
// change nothing.
package io.realm;

public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        /** The store's name. */
        public Builder a(String name) {
            this.name = name;
            return this;
        }

        /** The module of model classes. */
        public Builder a(Object module) {
            return this;
        }

        /** Drop the store when its models changed; an in-memory store starts empty anyway. */
        public Builder a() {
            return this;
        }

        /** The encryption key. */
        public Builder a(byte[] key) {
            return this;
        }

        /** Build. */
        public RealmConfiguration b() {
            return new RealmConfiguration(name);
        }
    }
}
