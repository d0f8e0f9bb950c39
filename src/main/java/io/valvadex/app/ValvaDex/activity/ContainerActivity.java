package io.valvadex.app.ValvaDex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.monitor.mobile.ui.fragment.ContainerListFragment;
import app.monitor.ui.DbInstanceListFragment;
import c.c.y;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.b.c.e_2;
import f.k.a.k_2;
import f.k.a.r;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.Project;

import java.util.HashMap;
import java.util.Objects;

import k.q.c.g_2;
import k.q.c.p;

/**
 * 컨테이너 프로젝트 화면을 위한 Activity Class
 *
 */
public final class ContainerActivity extends e_2 {
	public HashMap _$_findViewCache;


	/**
	 * 화면 생성
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_container);

		final p<Fragment> fragmentRef = new p<>();
        fragmentRef.e = null;

		y realm = y.i0();
		String pcodeStr = this.getSharedPreferences("VALVADEX",MODE_PRIVATE).getString("pcode","");
		Intent intent = this.getIntent();
		Integer pcode = intent != null ? intent.getIntExtra("pcode", 0) : null;


		if (pcode == null || pcode != 0) {
			pcodeStr = String.valueOf(pcode);
		}

		realm.l();
		RealmQuery query = new RealmQuery<>(realm, Project.class);
		query.a("projectCode",pcodeStr!=null?Integer.valueOf(Integer.parseInt(pcodeStr)):null);
		Project project = (Project) query.c();

		TextView tv = (TextView) _$_findCachedViewById(R.id.toolbar_title);
		g_2.d(tv, "toolbar_title");
		tv.setText(project!=null?project.getName():null);

		((BottomNavigationView)this._$_findCachedViewById(R.id.bottom_navigation)).setOnNavigationItemSelectedListener((new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				g_2.e(item, "item");
				switch(item.getItemId()) {
					case R.id.action_one:
						fragmentRef.e = (Fragment)(new DbInstanceListFragment());
						break;
					case R.id.action_two:
						fragmentRef.e = (Fragment)(new ContainerListFragment());
						break;
				}

				k_2 fragmentManager = (k_2) ContainerActivity.this.l();
				Objects.requireNonNull(fragmentManager);
				r transaction = new f.k.a.a(fragmentManager);
				g_2.d(transaction, "supportFragmentManager.beginTransaction()");

				if (fragmentRef.e == null) {
					g_2.k("fragment");
					throw null;
				}

				transaction.h(R.id.main_container, fragmentRef.e);
				transaction.f();
				return true;
			}
		}));
		BottomNavigationView bottomNavigationView = (BottomNavigationView)this._$_findCachedViewById(R.id.bottom_navigation);
		g_2.d(bottomNavigationView, "bottom_navigation");
		bottomNavigationView.setSelectedItemId(R.id.action_one);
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
