package app.settings;

import android.content.SharedPreferences;

import app.settings.query.ValvaDexApi;

public final class ServerSettings {
  public final ValvaDexApi api;
  public final SharedPreferences prefs;
  public int limit;
  /**
   * limit starts at 0 until assigned.
   */
  public int pageSize = 15;
  /**
   * True from sending an event request until its answer or failure arrives.
   */
  public boolean loading;

  public ServerSettings(SharedPreferences sharedPreferences) {
     prefs = sharedPreferences;

    // The preference key is itself a URL string; when it is absent, the second argument is used as
    // the server address.
    String address = this.prefs.getString("https://service.valvadex.io/", "https://service.monitoring.example/");

    this.api = ValvaDexApi.ApiFactory.create(address);
  }
}
