package app.main;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.monitor.ui.DiskDetailFragment;
import app.monitor.ui.EventFragment;
import app.monitor.ui.InfoFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.k.a.j_2;
import f.k.a.k_2;

import io.valvadex.app.ValvaDex.R;

/**
 * Shows the fragment for the selected bottom-navigation item in infra_detail_main_container; a
 * fresh instance is made on every selection.
 */
public final class InfraDetailNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
  public final j_2 fragmentManager;

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    j_2 manager;
    k_2 managerImpl;
    f.k.a.a transaction;
    Fragment fragment;
    switch (item.getItemId()) {
      case R.id.infra_detail_event:
        manager = this.fragmentManager;
        // Throws ClassCastException unless the manager given to the constructor is a k_2.
        managerImpl = (k_2) manager;
        transaction = new f.k.a.a(managerImpl);
        fragment = new EventFragment();
        break;
      case R.id.infra_detail_info:
        manager = this.fragmentManager;
        managerImpl = (k_2) manager;
        transaction = new f.k.a.a(managerImpl);
        fragment = new InfoFragment();
        break;
      case R.id.infra_detail_main:
        manager = this.fragmentManager;
        managerImpl = (k_2) manager;
        transaction = new f.k.a.a(managerImpl);
        fragment = new DiskDetailFragment();
        break;
      default:
        // Unknown items change nothing but still return true, so they show as selected.
        return true;
    }

    transaction.h(R.id.infra_detail_main_container, fragment);
    transaction.f();
    return true;
  }

  public InfraDetailNavListener(j_2 fragmentManager) {
    this.fragmentManager = fragmentManager;
  }
}
