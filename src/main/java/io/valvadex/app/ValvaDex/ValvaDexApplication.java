package io.valvadex.app.ValvaDex;

import android.app.Application;
import android.content.Context;

import c.c.a;
import c.c.c0;
import c.c.y;

import k.q.c.g_2;

public final class ValvaDexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        final Context context = getApplicationContext();
        g_2.d(context, "applicationContext");
        // Initialization runs under the y class lock, before the default configuration is built.
        synchronized (y.class) {
            y.j0(this, "");
        }
        final c0.a builder = new c0.a(a.l);
        builder.c_4 = true;
        builder.j = true;
        // Set in onCreate, so it is in place before any activity starts.
        y.k0(builder.a());
    }

}
