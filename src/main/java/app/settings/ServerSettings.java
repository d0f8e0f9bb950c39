package app.settings;

import android.content.SharedPreferences;

import app.settings.query.ServerApi;

public final class ServerSettings {
  public final ServerApi serverAddress;
  public final SharedPreferences preferences;
  public int limit;
  /**
   * 0xf is 15; limit starts at 0 until assigned.
   */
  public int interval = 0xf;

  public ServerSettings(SharedPreferences sharedPreferences) {
     preferences = sharedPreferences;

    // The preference key is itself a URL string; when it is absent, the second argument is used as
    // the server address.
    String address = this.preferences.getString("https://service.valvadex.io/", "https://service.monitoring.example/");

    this.serverAddress = ServerApi.Companion.create(address);
  }
}
