/*
 * Hosts two monitoring lists behind bottom navigation. The project code comes from the intent when
 * one is passed, otherwise from the "VALVADEX" preferences. It is used to look up the Project in
 * Realm and set the toolbar title. A single Bundle carries the code, plus archiveId when it came
 * from the intent, into the first fragment. An intent code opens on the event list; otherwise the
 * URL list opens.
 */
package io.valvadex.app.ValvaDex.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView

import io.realm.Realm
import io.valvadex.app.ValvaDex.R
import app.monitor.ui.WpmEventListFragment
import app.monitor.ui.WpmUrlListFragment
import io.valvadex.app.ValvaDex.model.Project

class WpmActivity : AppCompatActivity() {
    /**
     * Holds the fragment most recently shown in main_container.
     */
    var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wpm)

        val realm = Realm.getDefaultInstance()
        val pref = getSharedPreferences("VALVADEX", Context.MODE_PRIVATE)

        var pcode: String? = pref.getString("pcode", "")

        // getIntExtra returns 0 when the extra is absent, so 0 means no code was passed.
        val intentPcode = intent?.getIntExtra("pcode", 0)
        val intentArchiveId = intent?.getIntExtra("archiveId", 0)

        // A pcode passed in the intent overrides the stored one
        if (intentPcode != 0) {
            pcode = intentPcode.toString()
        }

        // Finds the first Project whose projectCode equals the code as an Int; if none matches,
        // the title is null.
        val project = realm.where(Project::class.java).equalTo("projectCode", pcode?.toInt()).findFirst()
        val toolBarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolBarTitle.text = project?.name
        // The name is read before closing, because managed Realm objects cannot be used after
        // their Realm is closed.
        realm.close()

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val bundle = Bundle()
        // Each selection replaces the container's content; item one reuses the bundle filled
        // below, so it keeps the same arguments.
        val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->

            when (item.itemId) {

                R.id.action_one -> {
                    currentFragment = WpmUrlListFragment()
                    currentFragment!!.arguments = bundle
                }
                R.id.action_two -> currentFragment = WpmEventListFragment()
            }
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.main_container, currentFragment!!)
            fragmentTransaction.commit()
            true
        }

        if (intentPcode == 0) {
            currentFragment = WpmUrlListFragment()
            pcode = pref.getString("pcode", "")!!
            // The stored code is parsed to an Int for the fragment arguments.
            bundle.putInt("pcode", pcode.toInt())
            currentFragment!!.arguments = bundle
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.main_container, currentFragment!!)
            fragmentTransaction.commit()
            // The listener is not attached yet, so this only highlights the tab and does not run
            // another replace.
            bottomNavigationView.selectedItemId = R.id.action_one

        } else {
            // Index 1 is the second menu entry; checking it highlights the event tab to match the
            // fragment added below.
            val menuItem = bottomNavigationView.menu.getItem(1)
            menuItem.isChecked = true

            bundle.putInt("pcode", intentPcode!!)
            bundle.putInt("archiveId", intentArchiveId!!)
            currentFragment = WpmEventListFragment()
            currentFragment!!.arguments = bundle
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.main_container, currentFragment!!)
            fragmentTransaction.commit()
        }

        // Attached last, so only taps made by the user swap fragments.
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener)
    }
}
