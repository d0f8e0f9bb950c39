package app.settings;

import android.content.SharedPreferences;

import app.core.AppController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.settings.query.ServerApi;

public final class ConfigStore {
  public final ServerApi serverAddress;
  public final SharedPreferences preferences;
  public final AppController config;
  /**
   * Null until a caller assigns it, so guard before invoking.
   */
  public Function0<Unit> callback;

  public ConfigStore(SharedPreferences sharedPreferences) {
     preferences = sharedPreferences;

    // The controller instance is captured once here, at construction.
    config = AppController.getInstance();
    String address = preferences.getString("https://service.valvadex.io/", "https://service.monitoring.example/");

    serverAddress = ServerApi.Companion.create(address);
  }
}
