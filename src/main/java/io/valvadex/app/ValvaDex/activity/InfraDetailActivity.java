package io.valvadex.app.ValvaDex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.monitor.ui.DiskDetailFragment;
import app.main.InfraDetailNavListener;
import c.c.y;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.b.c.e_2;
import f.k.a.j_2;
import f.k.a.k_2;
import f.k.a.r;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.InfraServer;
import io.valvadex.app.ValvaDex.model.Project;

import java.util.HashMap;
import java.util.Objects;

import k.q.c.g_2;

public final class InfraDetailActivity extends e_2 {

	public HashMap _$_findViewCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_infra_detail);
		k_2 fragmentManager = (k_2) this.l();
		Objects.requireNonNull(fragmentManager);
		r transaction = new f.k.a.a(fragmentManager);
		g_2.d(transaction, "supportFragmentManager.beginTransaction()");
		transaction.h(R.id.infra_detail_main_container, new DiskDetailFragment());
		transaction.f();

		j_2 navFragmentManager = this.l();
		View navigationView = this.findViewById(R.id.bottom_navigation);
		g_2.d(navigationView, "findViewById(R.id.bottom_navigation)");
		((BottomNavigationView)navigationView).setOnNavigationItemSelectedListener(new InfraDetailNavListener(navFragmentManager));

		SharedPreferences sharedPreferences = this.getSharedPreferences("VALVADEX",MODE_PRIVATE);
		String pcodeStr = sharedPreferences.getString("pcode","");

		y realm = y.i0();
		realm.l();
		RealmQuery query = new RealmQuery<>(realm, Project.class);
		query.a("projectCode",pcodeStr!=null?Integer.valueOf(Integer.parseInt(pcodeStr)):null);
		Project project = (Project) query.c();
		String title = null;
		String projectName = project!=null?project.getName():null;

		int oid = this.getIntent().getIntExtra("oid", 0);
		realm.l();

		RealmQuery serverQuery = new RealmQuery<>(realm, InfraServer.class);
		serverQuery.a("oid", oid);
		InfraServer infraServer = (InfraServer) serverQuery.c();
		g_2.c(infraServer);

		String oname = infraServer.getOname();

		title = projectName + " (" + oname + ")";

		Toolbar toolbar = (Toolbar)this._$_findCachedViewById(R.id.toolbar);
		g_2.d(toolbar, "toolbar");
		toolbar.setTitle((CharSequence)title);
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
