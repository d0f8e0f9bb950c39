package io.valvadex.app.ValvaDex;

import android.app.Application;
import android.content.Context;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class ValvaDexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        final Context context = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
        // Initialization runs under the y class lock, before the default configuration is built.
        Realm.init(this);
        final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.deleteRealmIfMigrationNeeded();
        builder.allowWritesOnUiThread(true);
        // Set in onCreate, so it is in place before any activity starts.
        Realm.setDefaultConfiguration(builder.build());
    }

}
