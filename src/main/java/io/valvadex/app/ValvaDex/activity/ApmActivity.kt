/*
 * Shows APM monitoring for one project. The project code comes from a nonzero push extra or else
 * from saved preferences, and the toolbar shows that project's name. A dashboard or an event list
 * fragment is then added to main_container, and bottom navigation selections go to a
 * BottomNavListener.
 */
package io.valvadex.app.ValvaDex.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.list.ApmServerAdapter
import app.main.BottomNavListener
import app.monitor.ui.ApmDashboardFragment
import app.monitor.ui.ApmEventListFragment
import io.realm.Realm
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.realm.RealmQuery
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.model.ApmServer
import io.valvadex.app.ValvaDex.model.Project

class ApmActivity : AppCompatActivity() {

    lateinit var preferences: SharedPreferences
    /**
     * Holds the fragment added during onCreate.
     */
    var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apm)

        // The "pcode" key in the "VALVADEX" preferences holds the current project code as a string.
        preferences = getSharedPreferences("VALVADEX", Context.MODE_PRIVATE)
        val fragmentManager = supportFragmentManager
        val viewNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        viewNavigation.setOnNavigationItemSelectedListener(
            BottomNavListener(this, fragmentManager)
        )

        var pcode = preferences.getString("pcode", "")
        // getIntExtra gives 0 when the extra is absent, so 0 means the screen was not opened with
        // a project code.
        var push = intent?.getIntExtra("pcode", 0)
        var archiveId = intent?.getIntExtra("archiveId", 0)

        // A pushed code overrides the stored one, so extra 42 makes pcode "42".
        if (push == null || push != 0) {
            pcode = push.toString()
        }

        val realm = Realm.getDefaultInstance()
        // The chosen code is parsed to an int to match projectCode, and the first matching
        // Project, if any, supplies the title.
        val project: Project? = realm.where(Project::class.java).equalTo("projectCode", pcode?.toInt()).findFirst()
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = project?.name

        // Loads every ApmServer row, sorted by name and then by status
        val apmServers = realm.where(ApmServer::class.java).findAll().sort("name").sort("status")

        val adapter = ApmServerAdapter(this)
        adapter.apmServerResult = apmServers
        // The title was read before this close, since a managed Realm object can't be read after
        // its Realm closes.
        realm.close()

        // With no push code, the dashboard opens with the stored project code. Otherwise the event
        // list opens for the pushed project and archive.
        if (push?.equals(0) == true) {
            currentFragment = ApmDashboardFragment()
            val bundle = Bundle()
            bundle.putInt("pcode", preferences.getString("pcode", "")!!.toInt())
            currentFragment!!.arguments = bundle
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(R.id.main_container, currentFragment as ApmDashboardFragment)
            transaction.commit()
        } else {
            var view = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            // Index 2 is the third menu item, checked to match the event list being shown.
            var eventItem = view.menu.getItem(2)
            eventItem.isChecked = true

            currentFragment = ApmEventListFragment()
            val bundle = Bundle()
            bundle.putInt("pcode", push!!)
            bundle.putInt("archiveId", archiveId!!)
            currentFragment!!.arguments = bundle
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(R.id.main_container, currentFragment as ApmEventListFragment)
            transaction.commit()
        }
    }

    /**
     * The home arrow acts as back and the item counts as handled, while other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
