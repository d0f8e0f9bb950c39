/*
 * Shows every Project record from the default Realm in a list that can be filtered by search, and
 * on a tap opens a screen chosen by the project's product type. The Realm instance lives as long
 * as the fragment object, while the adapter is tied to the view. onActivityCreated must run before
 * onStart, because the search and refresh listeners both use the adapter it creates. The chosen
 * project code is stored in shared preferences so the next screen can find it.
 */
package io.valvadex.app.ValvaDex.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ProjectListAdapter
import io.realm.Realm
import io.realm.RealmResults
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.activity.ContainerActivity
import io.valvadex.app.ValvaDex.activity.DbActivity
import io.valvadex.app.ValvaDex.activity.InfraActivity
import io.valvadex.app.ValvaDex.activity.WpmActivity
import io.valvadex.app.ValvaDex.model.Project

class MainFragment : Fragment(), AdapterView.OnItemClickListener {
    /**
     * Opened when the fragment is constructed and closed only in onDestroy; the projects results
     * are tied to it.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private lateinit var pref : SharedPreferences
    private lateinit var projects : RealmResults<Project>
    private lateinit var adapter : ProjectListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pref = activity!!.applicationContext.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE)

        val swipeRefreshLayout : SwipeRefreshLayout = requireView().findViewById(R.id.refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(
            object: SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Only redraws the list from the existing results; the query is not run again.
                    adapter.notifyDataSetChanged()
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        )

        // Lists every Project with no filter.
        projects = realm.where(Project::class.java).findAll()
        adapter = ProjectListAdapter(activity!!)
        adapter.projects = projects

        activity!!.runOnUiThread{
            val lv : ListView = requireView().findViewById(R.id.project_list_view)
            lv.adapter = adapter

            val plv : ListView = requireView().findViewById(R.id.project_list_view)
            plv.onItemClickListener = this


            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The adapter is closed here when the view goes away, while the Realm stays open until
     * onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    override fun onStart() {
        val searchView : SearchView = requireView().findViewById(R.id.searchViewProject)
        searchView.queryHint = "Search"

        searchView.setOnQueryTextListener(object:SearchView.OnQueryTextListener{
            override fun onQueryTextChange(filter: String?): Boolean {
                // Filters only when the box becomes empty, passing the empty string to
                // filterProjects; any other typed text is applied only on submit.
                if(filter!!.isEmpty()) adapter.filterProjects(filter)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                adapter.filterProjects(query)
                return false


            }

        })

        super.onStart()
    }

    override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        // The position indexes the adapter's current list, so it follows whatever filter was last
        // applied.
        val project: Project = adapter.projects!![position]
        // Overwrites the stored "pcode" before routing, so it changes even when the type matches
        // no case.
        pref.edit().putString("pcode", project.projectCode.toString()).apply()
        when (project.productType) {
            "APM" -> Navigation.findNavController(view!!).navigate(R.id.action_projectListFragment_to_apmActivity)
            "WPM" -> startActivity(Intent(activity!!.applicationContext, WpmActivity::class.java))
            "SMS" -> startActivity(Intent(activity!!.applicationContext, InfraActivity::class.java))
            "CPM" -> startActivity(Intent(activity!!.applicationContext, ContainerActivity::class.java))
            "DB" -> {
                // Plain substring checks, so they are case-sensitive: "MYSQL 8" matches but
                // "mysql" does not. With the infix or, every check runs, and any other platform
                // does nothing.
                if(project.platform.contains("MYSQL") or project.platform.contains("MSSQL") or
                    project.platform.contains("ALTIBASE") or project.platform.contains("POSTGRESQL") or
                    project.platform.contains("ORACLE") or project.platform.contains("CUBRID") or
                    project.platform.contains("TIBERO")
                ){
                    val intent = Intent(activity!!.applicationContext, DbActivity::class.java)
                    intent.putExtra("pcode", project.projectCode)
                    startActivity(intent)
                }

            }
            else -> return
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onActivityCreated has set the
     * adapter.
     */
    fun getAdapter(): ProjectListAdapter {
        return adapter
    }


}
