/*
 * Base for chart presenters. Its constructor reads the VALVADEX preferences through the fragment's
 * activity and builds the API client, pcode and cookie header that subclasses use when loading
 * data. Subclasses supply loadRange and configureChart.
 */
package app.infra.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.monitor.ui.InfraFragment;
import app.settings.query.ValvaDexApi;

import com.github.mikephil.charting.charts.LineChart;

public class DetailPresenter {
  public InfraFragment currentFragment;

  public String oid;
  public InfraFragment fragment;

  public final String pcode;
  public final String authHeader;
  public final ValvaDexApi api;

  public void loadRange(int range) {
    throw null;
  }

  public void configureChart(LineChart lineChart) {
    throw null;
  }

  public DetailPresenter(InfraFragment fragment, String oid) {
    super();
    this.fragment = fragment;
    this.oid = oid;
    // When the fragment has no activity yet, the preferences are skipped and the API is created
    // with a null base URL.
    Activity activity = fragment.getActivity();
    SharedPreferences sharedPreferences;
    if (activity != null) {
      sharedPreferences = activity.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);
    } else {
      sharedPreferences = null;
    }

    String baseUrl;
    if (sharedPreferences != null) {
      baseUrl = sharedPreferences.getString("https://service.valvadex.io/", "https://service.example/");
    } else {
      baseUrl = null;
    }
    this.pcode = String.valueOf(sharedPreferences != null ? sharedPreferences.getString("pcode", "") : null);
    // The stored cookie is sent as a wa= header value.
    this.authHeader = "wa=" + (sharedPreferences != null ? sharedPreferences.getString("cookie", "") : null);
    this.api = ValvaDexApi.ApiFactory.create(baseUrl);
    // CpuChart reads currentFragment for its activity and its cached chart view.
    this.currentFragment = this.fragment;
  }
}
