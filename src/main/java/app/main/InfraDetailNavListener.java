/*
 * Swaps the content of the infra detail container when a bottom-navigation item is picked. The
 * event, info and main items each commit a new fragment in place of the current one. Returning
 * true marks the item as selected. Unknown ids also return true but start no transaction.
 */
package app.main;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.monitor.ui.InfraDetailMainFragment;
import app.monitor.ui.InfraDetailEventFragment;
import app.monitor.ui.InfraDetailInfoFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.valvadex.app.ValvaDex.R;

public final class InfraDetailNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
  public final FragmentManager fragmentManager;

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    FragmentManager manager;
    FragmentTransaction transaction;
    Fragment fragment;
    switch (item.getItemId()) {
      case R.id.infra_detail_event:
        manager = this.fragmentManager;
        transaction = manager.beginTransaction();
        fragment = new InfraDetailEventFragment();
        break;
      case R.id.infra_detail_info:
        manager = this.fragmentManager;
        transaction = manager.beginTransaction();
        fragment = new InfraDetailInfoFragment();
        break;
      case R.id.infra_detail_main:
        manager = this.fragmentManager;
        transaction = manager.beginTransaction();
        fragment = new InfraDetailMainFragment();
        break;
      default:
        return true;
    }

    // No back-stack entry is added, so Back does not step through earlier tabs. commit schedules
    // the replacement and does not run it at once.
    transaction.replace(R.id.infra_detail_main_container, fragment);
    transaction.commit();
    return true;
  }

  public InfraDetailNavListener(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }
}
