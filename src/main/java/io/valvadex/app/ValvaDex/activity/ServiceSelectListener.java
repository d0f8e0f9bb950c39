package io.valvadex.app.ValvaDex.activity;

import android.content.SharedPreferences;
import android.view.View;

public final class ServiceSelectListener implements View.OnClickListener {
	@Override
	public final void onClick(View it) {
		switch(this.index) {
			case 0:
				((SharedPreferences)this.prefs).edit().putString("https://service.valvadex.io/","https://prod.example/").apply();
				((SelectServiceActivity)this.activity).finish();
				break;
			case 1:
				((SharedPreferences)this.prefs).edit().putString("https://service.valvadex.io/","http://partner.example/").apply();
				((SelectServiceActivity)this.activity).finish();
				break;
			case 2:
				((SharedPreferences)this.prefs).edit().putString("https://service.valvadex.io/","https://onprem.example/").apply();
				((SelectServiceActivity)this.activity).finish();
				break;
			case 3:
				((SharedPreferences)this.prefs).edit().putString("https://service.valvadex.io/","https://preview.example/").apply();
				((SelectServiceActivity)this.activity).finish();
				break;
			case 4:
				((SharedPreferences)this.prefs).edit().putString("https://service.valvadex.io/","http://staging.example:8080/").apply();
				((SelectServiceActivity)this.activity).finish();
				break;
			case 5:
				((SharedPreferences)this.prefs).edit().putString("https://service.valvadex.io/","http://localhost:8080/").apply();
				((SelectServiceActivity)this.activity).finish();
				break;
			case 6:
				((SharedPreferences)this.prefs).edit().putString("https://service.valvadex.io/","http://cluster.example:8088/").apply();
				((SelectServiceActivity)this.activity).finish();
				break;
			default:
				throw null;
		}
	}


	public final int index;
	public final Object activity;
	public final Object prefs;


	public ServiceSelectListener(int index, Object activity, Object prefs) {
		this.index = index;
		this.activity = activity;
		this.prefs = prefs;
	}
}
