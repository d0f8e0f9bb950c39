/*
 * Click handler for the host-selection buttons. Its index picks one of seven host URLs, which is
 * saved under the host preference key before the owning SelectServiceActivity is finished.
 */
package io.valvadex.app.ValvaDex.activity;

import android.content.SharedPreferences;
import android.view.View;

public final class ServiceSelectListener implements View.OnClickListener {
	@Override
	public final void onClick(View it) {
		// Indexes 0 to 6 map, in order, to the hosts that SelectServiceActivity compares against
		// rows S1 to S7. apply writes to disk asynchronously but updates the in-memory preferences
		// at once, so screens opened next already see the new host.
		switch(this.index) {
			case 0:
				this.prefs.edit().putString("https://service.valvadex.io/","https://prod.example/").apply();
				this.activity.finish();
				break;
			case 1:
				this.prefs.edit().putString("https://service.valvadex.io/","http://partner.example/").apply();
				this.activity.finish();
				break;
			case 2:
				this.prefs.edit().putString("https://service.valvadex.io/","https://onprem.example/").apply();
				this.activity.finish();
				break;
			case 3:
				this.prefs.edit().putString("https://service.valvadex.io/","https://preview.example/").apply();
				this.activity.finish();
				break;
			case 4:
				this.prefs.edit().putString("https://service.valvadex.io/","http://staging.example:8080/").apply();
				this.activity.finish();
				break;
			case 5:
				this.prefs.edit().putString("https://service.valvadex.io/","http://localhost:8080/").apply();
				this.activity.finish();
				break;
			case 6:
				this.prefs.edit().putString("https://service.valvadex.io/","http://cluster.example:8088/").apply();
				this.activity.finish();
				break;
			default:
				// Any other index throws NullPointerException, since throwing null raises one.
				throw null;
		}
	}


	/**
	 * Set once at construction; selects the branch taken in onClick.
	 */
	public final int index;
	public final SelectServiceActivity activity;
	public final SharedPreferences prefs;


	public ServiceSelectListener(int index, SelectServiceActivity activity, SharedPreferences prefs) {
		this.index = index;
		this.activity = activity;
		this.prefs = prefs;
	}
}
