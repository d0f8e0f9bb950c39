/*
 * Holds shared preferences, a Realm instance and an API client whose base address comes from those
 * preferences, with a built-in default as fallback.
 */
package app.settings;

import android.content.SharedPreferences;

import io.realm.Realm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.settings.query.ValvaDexApi;

public final class ConfigStore {
  public final ValvaDexApi api;
  public final SharedPreferences preferences;
  public final Realm realm;
  public Function0<Unit> callback;

  public ConfigStore(SharedPreferences sharedPreferences) {
     preferences = sharedPreferences;

    // The Realm instance is captured once here, at construction.
    realm = Realm.getDefaultInstance();
    String address = preferences.getString("https://service.valvadex.io/", "https://service.monitoring.example/");

    // The client is built once with the address read here, so later preference changes do not
    // reach it.
    api = ValvaDexApi.ApiFactory.create(address);
  }
}
