/*
 * Opens the detail screen for one infrastructure server. It commits InfraDetailMainFragment into
 * infra_detail_main_container at once and lets InfraDetailNavListener handle the bottom navigation
 * through the same fragment manager. The toolbar title joins the current project's name with the
 * server's oname. The project is looked up in Realm by the "pcode" preference and the server by
 * the "oid" intent extra. Both values are copied out before the Realm is closed.
 */
package io.valvadex.app.ValvaDex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.monitor.ui.InfraDetailMainFragment;
import app.main.InfraDetailNavListener;
import io.realm.Realm;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.InfraServer;
import io.valvadex.app.ValvaDex.model.Project;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class InfraDetailActivity extends AppCompatActivity {

	/**
	 * Map from view ID to the view found for it, built on first use by findCachedView.
	 */
	public HashMap viewCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_infra_detail);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Objects.requireNonNull(fragmentManager);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
		transaction.replace(R.id.infra_detail_main_container, new InfraDetailMainFragment());
		transaction.commit();

		FragmentManager navFragmentManager = this.getSupportFragmentManager();
		View navigationView = this.findViewById(R.id.bottom_navigation);
		Intrinsics.checkNotNullExpressionValue(navigationView, "findViewById(R.id.bottom_navigation)");
		((BottomNavigationView)navigationView).setOnNavigationItemSelectedListener(new InfraDetailNavListener(navFragmentManager));

		SharedPreferences sharedPreferences = this.getSharedPreferences("VALVADEX",MODE_PRIVATE);
		String pcodeStr = sharedPreferences.getString("pcode","");

		Realm realm = Realm.getDefaultInstance();
		// The stored code must be numeric text for parseInt to succeed. A missing project only
		// makes projectName null.
		Project project = realm.where(Project.class).equalTo("projectCode", pcodeStr != null ? Integer.valueOf(Integer.parseInt(pcodeStr)) : null).findFirst();
		String title = null;
		String projectName = project!=null?project.getName():null;

		// oid defaults to 0 when the extra is absent, and the lookup then looks for a server with
		// oid 0.
		int oid = this.getIntent().getIntExtra("oid", 0);
		InfraServer infraServer = realm.where(InfraServer.class).equalTo("oid", oid).findFirst();
		// Throws when no InfraServer has this oid, so the activity needs that server to be already
		// stored in Realm.
		Intrinsics.checkNotNull(infraServer);

		String oname = infraServer.getOname();
		// oname is read before close, since managed objects can't be read afterwards.
		realm.close();

		// For project "Shop" and server "web-01" the title is "Shop (web-01)". With no project,
		// string concatenation makes the name part read "null".
		title = projectName + " (" + oname + ")";

		Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);
		Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
		toolbar.setTitle(title);
	}

	/**
	 * Returns the cached view for the ID, or finds and caches it. A null result reads back as
	 * missing, so the search is repeated on later calls.
	 */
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
