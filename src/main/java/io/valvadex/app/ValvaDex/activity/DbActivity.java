/*
 * Shows the detail screen for a DB project. The project code comes from the launching intent's
 * non-zero "pcode" extra or else from the "pcode" preference, and the toolbar is titled with that
 * Project's name from Realm. The bottom navigation bar swaps fragments in main_container:
 * action_one builds a DbInstanceSelectFragment for the resolved code and action_two builds an
 * EventListFragment. The code sits in a holder captured by the listener, which parses it again on
 * each tap. Selecting action_one at the end of onCreate, after the listener is set, produces the
 * first fragment.
 */
package io.valvadex.app.ValvaDex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.monitor.ui.DbInstanceSelectFragment;
import app.monitor.ui.EventListFragment;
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
 * DB 프로젝트 상세화면의 Activity Class
 *
 */
public final class DbActivity extends AppCompatActivity {
	/**
	 * Map from view ID to view, created on first use by findCachedView.
	 */
	public HashMap viewCache;

	/**
	 * 화면 생성
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_db);

		Realm realm = Realm.getDefaultInstance();
		SharedPreferences sharedPreferences = this.getSharedPreferences("VALVADEX", MODE_PRIVATE);
		final Ref.ObjectRef<String> pcodeRef = new Ref.ObjectRef<>();
        pcodeRef.element = sharedPreferences.getString("pcode","");

		Intent intent = this.getIntent();
		Integer pcode = intent != null ? intent.getIntExtra("pcode", 0) : null;

		// getIntExtra yields 0 when the extra is missing, so only a non-zero intent code replaces
		// the stored one. For example, an intent pcode of 7 makes the holder "7".
		if (pcode == null || pcode != 0) {
			pcodeRef.element = String.valueOf(pcode);
		}

		// The holder text must be an integer in decimal form; otherwise parseInt throws
		// NumberFormatException.
		Project project = realm.where(Project.class).equalTo("projectCode", pcodeRef.element != null ? Integer.valueOf(Integer.parseInt(pcodeRef.element)) : null).findFirst();

		TextView title = (TextView) findCachedView(R.id.toolbar_title);
		Intrinsics.checkNotNullExpressionValue(title, "toolbar_title");
		title.setText(project!=null?project.getName():null);
		// getName is called before close, since managed Realm objects become unusable once their
		// Realm is closed.
		realm.close();

		final Ref.ObjectRef<Fragment> fragmentRef = new Ref.ObjectRef<>();
        fragmentRef.element = null;

		((BottomNavigationView)this.findCachedView(R.id.bottom_navigation)).setOnNavigationItemSelectedListener((new BottomNavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				Intrinsics.checkNotNullParameter(item, "item");
				switch(item.getItemId()) {
					case R.id.action_one:
						// With no code, the first tab creates no fragment and the holder keeps
						// whatever it held before.
						if (pcodeRef.element != null) {
							fragmentRef.element = new DbInstanceSelectFragment(Integer.parseInt(pcodeRef.element));
						}
						break;
					case R.id.action_two:
						fragmentRef.element = new EventListFragment();
						break;
				}

				FragmentManager fragmentManager = DbActivity.this.getSupportFragmentManager();
				Objects.requireNonNull(fragmentManager);
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");

				// The holder can be empty here only when no tab has yet produced a fragment.
				// throwUninitializedPropertyAccessException raises an exception, so the throw
				// after it is not reached.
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
		// This must follow setOnNavigationItemSelectedListener. Selecting the item in code fires
		// that listener, which commits the first fragment.
		bottomNavigationView.setSelectedItemId(R.id.action_one);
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
