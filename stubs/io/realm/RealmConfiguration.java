// Stand-in for Realm (io.realm): names one store. The store lives in memory; it is keyed by the
// file Realm would use, in the app's files folder given to Realm.init.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private final File folder;

        public Builder() {
            folder = Realm.folder();
        }

        // Nothing is migrated in memory.
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        // The store accepts writes from any thread.
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, "default.realm").getPath());
        }
    }
}
