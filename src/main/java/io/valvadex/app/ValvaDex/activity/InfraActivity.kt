/*
 * Shows infrastructure monitoring for one project. The code comes from a nonzero push extra or
 * from saved preferences, and the toolbar shows that project's name. A server list or event list
 * fragment fills main_container, and the two bottom navigation items then swap between those
 * fragments.
 */
package io.valvadex.app.ValvaDex.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.monitor.ui.InfraEventListFragment
import app.monitor.ui.InfraServerListFragment
import io.realm.Realm
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.realm.RealmQuery
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.Project

class InfraActivity : AppCompatActivity() {

    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_infra)

        val realm = Realm.getDefaultInstance()

        val preferences = getSharedPreferences("VALVADEX", Context.MODE_PRIVATE)


        var pcode = preferences.getString("pcode", "")
        // Absent extras read as 0, so push 0 means no project code was pushed.
        var push = intent?.getIntExtra("pcode", 0)
        var archiveId = intent?.getIntExtra("archiveId", 0)


        // A pushed code such as 7 replaces the stored one, making pcode "7".
        if (push == null || push != 0) {
            pcode = push.toString()
        }

        val project: Project? = realm.where(Project::class.java).equalTo("projectCode", pcode?.toInt()).findFirst()
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = project?.name
        // Closed only after project.name was read, since a managed Realm object can't be read once
        // its Realm is closed.
        realm.close()
        val viewNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Selected before the listener is registered, so only the fragment added below fills the
        // container.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_one
        // Each tap replaces the container's fragment with a new instance given no arguments, and
        // an unknown item id reuses whatever currentFragment holds.
        viewNavigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_one -> {
                    currentFragment = InfraServerListFragment()
                }
                R.id.action_two -> {
                    currentFragment = InfraEventListFragment()
                }
            }
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.main_container, currentFragment!!)
            fragmentTransaction.commit()
            // Returning true marks the tapped item as selected.
            true
        }

        // With no push code, the server list opens with the stored project code. Otherwise the
        // event list opens for the pushed project and archive.
        if (push != null && push == 0) {
            currentFragment = InfraServerListFragment()
            val bundle = Bundle()
            // The stored code must be an integer string here, or toInt throws.
            bundle.putInt("pcode", preferences.getString("pcode", "")!!.toInt())
            currentFragment!!.arguments = bundle
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(R.id.main_container, currentFragment as InfraServerListFragment)
            transaction.commit()
        } else {
            var view = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            // Index 1 is the second menu item, checked to match the event list.
            var eventItem = view.menu.getItem(1)
            eventItem.isChecked = true

            currentFragment = InfraEventListFragment()


                .apply {
                    arguments = Bundle().apply {
                        putInt("pcode", push!!)
                        putInt("archiveId", archiveId!!)
                    }
                }

            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(R.id.main_container, currentFragment as InfraEventListFragment)
            transaction.commit()
        }
    }

}
