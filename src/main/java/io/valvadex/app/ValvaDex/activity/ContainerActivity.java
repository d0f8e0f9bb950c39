/*
 * Shows the screen for a container project, titling the toolbar with the name of the Project whose
 * projectCode comes from the launching intent or, failing that, from the "pcode" preference. A
 * bottom navigation bar swaps fragments in main_container: action_one shows DbInstanceListFragment
 * and action_two shows DbEventListFragment. The listener is registered before action_one is
 * selected in code. That selection runs the same listener, so the instance list appears first.
 * findCachedView keeps each view found by ID in viewCache.
 */
package io.valvadex.app.ValvaDex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.monitor.ui.DbEventListFragment;
import app.monitor.ui.DbInstanceListFragment;
import io.realm.Realm;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.realm.RealmQuery;
import io.valvadex.app.ValvaDex.R;
import io.valvadex.app.ValvaDex.model.Project;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * 컨테이너 프로젝트 화면을 위한 Activity Class
 *
 */
public final class ContainerActivity extends AppCompatActivity {
	/**
	 * Map from view ID to the view found for it; it is created on first use and filled only by
	 * findCachedView.
	 */
	public HashMap viewCache;


	/**
	 * 화면 생성
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_container);

		// This is a mutable holder, so the anonymous listener can replace the fragment on each
		// tap. It keeps the last fragment chosen between taps.
		final Ref.ObjectRef<Fragment> fragmentRef = new Ref.ObjectRef<>();
        fragmentRef.element = null;

		Realm realm = Realm.getDefaultInstance();
		String pcodeStr = this.getSharedPreferences("VALVADEX",MODE_PRIVATE).getString("pcode","");
		Intent intent = this.getIntent();
		Integer pcode = intent != null ? intent.getIntExtra("pcode", 0) : null;


		// getIntExtra returns 0 when the extra is absent, so only a non-zero intent code overrides
		// the stored one. For example, an intent pcode of 12 turns pcodeStr into "12" whatever the
		// preference holds.
		if (pcode == null || pcode != 0) {
			pcodeStr = String.valueOf(pcode);
		}

		Project project = realm.where(Project.class).equalTo("projectCode", pcodeStr != null ? Integer.valueOf(Integer.parseInt(pcodeStr)) : null).findFirst();

		TextView title = (TextView) findCachedView(R.id.toolbar_title);
		Intrinsics.checkNotNullExpressionValue(title, "toolbar_title");
		title.setText(project!=null?project.getName():null);
		// The name is read before close, because a Realm-managed object can't be accessed once its
		// Realm is closed.
		realm.close();

		((BottomNavigationView)this.findCachedView(R.id.bottom_navigation)).setOnNavigationItemSelectedListener((new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				Intrinsics.checkNotNullParameter(item, "item");
				switch(item.getItemId()) {
					case R.id.action_one:
						fragmentRef.element = new DbInstanceListFragment();
						break;
					case R.id.action_two:
						fragmentRef.element = new DbEventListFragment();
						break;
				}

				FragmentManager fragmentManager = ContainerActivity.this.getSupportFragmentManager();
				Objects.requireNonNull(fragmentManager);
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");

				// An item ID matching neither case leaves the holder unchanged, so the previous
				// fragment is committed again. Before any fragment exists, this branch throws
				// instead.
				if (fragmentRef.element == null) {
					Intrinsics.throwUninitializedPropertyAccessException("fragment");
					throw null;
				}

				transaction.replace(R.id.main_container, fragmentRef.element);
				transaction.commit();
				return true;
			}
		}));
		BottomNavigationView bottomNavigationView = (BottomNavigationView)this.findCachedView(R.id.bottom_navigation);
		Intrinsics.checkNotNullExpressionValue(bottomNavigationView, "bottom_navigation");
		bottomNavigationView.setSelectedItemId(R.id.action_one);
	}

	/**
	 * Looks the ID up in viewCache first and falls back to findViewById, storing the result. A
	 * null result is stored too, but it reads back as missing, so the search repeats on the next
	 * call.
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
