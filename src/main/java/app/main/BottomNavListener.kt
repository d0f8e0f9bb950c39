/*
 * Swaps the fragment in the main container when a bottom navigation item is selected. Each
 * recognised item creates a new dashboard, server list or event list fragment and stores it in the
 * activity's currentFragment, and one replace transaction then commits it. The dashboard receives
 * a "pcode" integer argument taken from the activity's preferences.
 */
package app.main

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import app.monitor.ui.ApmEventListFragment
import app.monitor.ui.ApmDashboardFragment
import app.monitor.ui.ApmServerListFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.activity.ApmActivity

class BottomNavListener(val activity: ApmActivity, val fragmentManager: FragmentManager?) : BottomNavigationView.OnNavigationItemSelectedListener{
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_one -> {
                activity.currentFragment = ApmDashboardFragment()
                var bundle: Bundle = Bundle()
                // Throws if "pcode" is absent from preferences, since the empty default fails
                // toInt.
                bundle.putInt("pcode", activity.preferences.getString("pcode", "")!!.toInt())
                (activity.currentFragment as ApmDashboardFragment).arguments = bundle

            }
            R.id.action_two -> {
                activity.currentFragment = ApmServerListFragment()

            }
            R.id.action_three -> {
                activity.currentFragment = ApmEventListFragment()
            }
        }
        // An unmatched item id leaves currentFragment unchanged, so the previous fragment is
        // replaced with itself; returning true marks the item as selected.
        val fragmentTransaction = this.fragmentManager!!.beginTransaction()
        fragmentTransaction.replace(R.id.main_container, activity.currentFragment!!)
        fragmentTransaction.commit()
        return true
    }
}
