package io.valvadex.app.ValvaDex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.monitor.ui.SettingFragment;
import c.c.y;

import f.b.c.e_2;
import f.k.a.j_2;
import f.k.a.k_2;
import f.k.a.r;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.Project;

import java.util.HashMap;
import java.util.Objects;

import k.q.c.g_2;

public final class MainActivity extends e_2 {
	public HashMap _$_findViewCache;

	@Override
	public void onBackPressed() {
		j_2 fragmentManager = this.l();
		g_2.d(fragmentManager, "supportFragmentManager");
		if (fragmentManager.a() > 0) {
			Toolbar settingToolbar = (Toolbar)this._$_findCachedViewById(R.id.toolbar);
			g_2.d(settingToolbar, "toolbar");
			settingToolbar.setTitle((CharSequence)this.getString(R.string.ValvaDex));
			k_2 backStackManager = (k_2) this.l();
			backStackManager.N(backStackManager.new i_2(null, -1, 0), false);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar)this._$_findCachedViewById(R.id.toolbar);
		this.p().x(toolbar);

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Integer pcode = intent != null ? intent.getIntExtra("pcode", 0) : null;
		Integer archiveId = intent != null ? intent.getIntExtra("archiveId", 0) : null;
		this.getApplicationContext().getSharedPreferences("VALVADEX",MODE_PRIVATE)
				.edit().putString("pcode",String.valueOf(pcode)).apply();

		if (pcode != null && pcode == 0) {
			return;
		} else {

			y realm = y.i0();
			realm.l();
			RealmQuery query = new RealmQuery<>(realm, Project.class);
			query.a("projectCode", pcode);
			Project project = (Project) query.c();


			if (project != null) {
				String productType = project.getProductType();

				if (productType != null) {
					Intent nextIntent;
					switch(productType) {
						case "SMS":
							nextIntent =new Intent(this,InfraActivity.class);
							break;
						case "DB":
							nextIntent = new Intent(this,DbActivity.class);
							break;
						case "APM":
							nextIntent = new Intent(this,ApmActivity.class);
							break;
						case "CPM":
							nextIntent = new Intent(this,ContainerActivity.class);
							break;
						case "WPM":
							nextIntent = new Intent(this,WpmActivity.class);
							break;
						default:
							return;
					}
					nextIntent.putExtra("pcode",pcode);
					nextIntent.putExtra("archiveId",archiveId);
					this.startActivity(nextIntent);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		g_2.e(item, "item");
		boolean handled;

		if (item.getItemId() == R.id.action_settings) {
			SettingFragment settingFragment = new SettingFragment();
			Toolbar settingToolbar = (Toolbar)this._$_findCachedViewById(R.id.toolbar);
			g_2.d(settingToolbar, "toolbar");
			settingToolbar.setTitle((CharSequence)this.getString(R.string.Setting));
			k_2 fragmentManager = (k_2) this.l();
			Objects.requireNonNull(fragmentManager);
			r transaction = new f.k.a.a(fragmentManager);
			transaction.e("main");
			g_2.d(transaction, "supportFragmentManager.b\u2026().addToBackStack(\"main\")");
			transaction.h(R.id.fragment, settingFragment);
			transaction.f();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		g_2.e(menu, "menu");
		MenuInflater inflater = this.getMenuInflater();
		g_2.d(inflater, "menuInflater");
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public View _$_findCachedViewById(int id) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}

		View view = (View)this._$_findViewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this._$_findViewCache.put(id, view);
		}

		return view;
	}
}
