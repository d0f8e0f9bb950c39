package io.valvadex.app.ValvaDex;

import android.app.Application;

import io.realm.RealmConfiguration;
import io.realm.Realm;

public final class ValvaDexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialization runs under the Realm class lock, before the default configuration is built.
        Realm.init(this);
        final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.deleteRealmIfMigrationNeeded();
        builder.allowWritesOnUiThread(true);
        // Set in onCreate, so it is in place before any activity starts.
        Realm.setDefaultConfiguration(builder.build());
    }

}
