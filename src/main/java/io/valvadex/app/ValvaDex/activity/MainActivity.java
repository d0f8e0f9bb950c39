/*
 * Serves as the entry screen that routes into a product-specific activity and hosts the settings
 * fragment. Each intent carrying a non-zero "pcode", whether it starts the activity or arrives
 * later, triggers three steps. The matching Project is looked up in Realm, the code is saved in
 * the "pcode" preference that other screens read, and the activity for the project's product type
 * starts with "pcode" and "archiveId" forwarded. The settings menu item pushes SettingFragment
 * onto the back stack and renames the toolbar. onBackPressed pops that entry and restores the app
 * title before falling back to the default back behavior.
 */
package io.valvadex.app.ValvaDex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.monitor.ui.SettingFragment;
import io.realm.Realm;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.Project;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends AppCompatActivity {
	/**
	 * Map from view ID to view, created on first use by findCachedView.
	 */
	public HashMap viewCache;

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
		// Back-stack entries are added in this activity only by the settings item, so popping one
		// also restores the default title.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);
			Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
			toolbar.setTitle(this.getString(R.string.ValvaDex));
			this.getSupportFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);
		this.setSupportActionBar(toolbar);

		// A tapped push that starts this activity afresh brings its extras here, not to onNewIntent.
		if (savedInstanceState == null) {
			this.onNewIntent(this.getIntent());
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Integer pcode = intent != null ? intent.getIntExtra("pcode", 0) : null;
		Integer archiveId = intent != null ? intent.getIntExtra("archiveId", 0) : null;

		// getIntExtra gives 0 for a missing extra, so an intent without a project code changes
		// nothing.
		if (pcode != null && pcode == 0) {
			return;
		} else {

			Realm realm = Realm.getDefaultInstance();
			Project project = realm.where(Project.class).equalTo("projectCode", pcode).findFirst();
			// With no matching project the Realm is closed here. Otherwise it stays open until the
			// product type has been read from the managed object.
			if (project == null) realm.close();


			if (project != null) {
				// Saving the code lets ContainerActivity, DbActivity and InfraDetailActivity read
				// it from preferences; the first two fall back to it when their own intent has no
				// non-zero code.
				this.getApplicationContext().getSharedPreferences("VALVADEX",MODE_PRIVATE)
						.edit().putString("pcode",String.valueOf(pcode)).apply();
				String productType = project.getProductType();
				realm.close();

				if (productType != null) {
					Intent nextIntent;
					// For example, a project with product type "DB" opens DbActivity. A type not
					// listed here returns without starting anything.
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
					// archiveId is forwarded as read, which is 0 when the incoming intent had
					// none.
					nextIntent.putExtra("archiveId",archiveId);
					this.startActivity(nextIntent);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		boolean handled;

		if (item.getItemId() == R.id.action_settings) {
			SettingFragment settingFragment = new SettingFragment();
			Toolbar settingToolbar = (Toolbar)this.findCachedView(R.id.toolbar);
			Intrinsics.checkNotNullExpressionValue(settingToolbar, "toolbar");
			settingToolbar.setTitle(this.getString(R.string.Setting));
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			Objects.requireNonNull(fragmentManager);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The entry is named "main", and onBackPressed pops it to undo this replacement and
			// bring back the previous fragment.
			transaction.addToBackStack("main");
			Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.b\u2026().addToBackStack(\"main\")");
			transaction.replace(R.id.fragment, settingFragment);
			transaction.commit();
			handled = true;
		} else {
			// Items other than settings get the default handling.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Intrinsics.checkNotNullParameter(menu, "menu");
		MenuInflater inflater = this.getMenuInflater();
		Intrinsics.checkNotNullExpressionValue(inflater, "menuInflater");
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}
}
