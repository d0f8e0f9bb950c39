/*
 * Shows the settings screen: a notification-sound button, three link or action buttons and the app
 * version. onCreateView inflates and keeps the root view, and onActivityCreated relies on it to
 * wire the listeners, so that lifecycle order matters. One SettingClickListener class serves three
 * buttons and picks its action by the index it was built with. Two indices open web pages in a
 * viewer, and the third logs out. Logout asks the server to drop the device's push token, wipes
 * the Realm store and every preference except two, then restarts at the splash screen.
 */
package app.monitor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.realm.Realm
import app.realm.RealmExtensionsKt.queryFirst
import app.settings.query.ValvaDexApi
import app.toast.ToastHelper
import io.valvadex.app.ValvaDex.R
import io.valvadex.app.ValvaDex.activity.SplashActivity
import io.valvadex.app.ValvaDex.model.User
import java.util.HashMap

class SettingFragment : Fragment() {
    companion object {
        /**
         * Base of the listener indices: policy is 0, open-source notices 1 and logout 2.
         */
        const val DEFAULT_INDEX = 0
    }

    private var rootView: View? = null
    /**
     * Caches looked-up views by id; it is cleared in onDestroyView so a recreated view does not
     * get stale children.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val notificationButton= rootView!!.findViewById<Button>(R.id.notification_sound)
        val policyButton= rootView!!.findViewById<Button>(R.id.policy_button)
        val ossButton= rootView!!.findViewById<Button>(R.id.oss_button)
        val logoutButton= rootView!!.findViewById<Button>(R.id.logout_button)
        notificationButton.setOnClickListener(ClickListeners.notificationSound);
        policyButton.setOnClickListener(SettingClickListener(DEFAULT_INDEX, this))
        ossButton.setOnClickListener(SettingClickListener(DEFAULT_INDEX+1, this));
        logoutButton.setOnClickListener(SettingClickListener(DEFAULT_INDEX+2, this));

        // A lookup failure is logged and yields null.
        val packageInfo = try {
            activity!!.packageManager.getPackageInfo(activity!!.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val version = packageInfo!!.versionName

        var versionView: View? = null

        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // The first call finds the version view in the fragment's view and stores it, and later
        // calls before onDestroyView reuse it.
        versionView = viewCache!![R.id.textViewAppVersion]

        if (versionView == null) {
            val rootView = view
            if (rootView != null) {
                versionView = rootView.findViewById(R.id.textViewAppVersion)
                viewCache!![R.id.textViewAppVersion] = versionView
            }
        }

        (versionView as TextView).text = "Version : $version";
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false)
        return rootView
    }

    /**
     * The index chooses the action, and the fragment supplies the context, the activity and
     * startActivity.
     */
    class SettingClickListener(private val index: Int, private val fragment: SettingFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {

                DEFAULT_INDEX -> {
                    // Opens the page in whichever app handles ACTION_VIEW for the link.
                    val uri = Uri.parse("https://www.monitor.example/ko/privacy/")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    fragment.startActivity(intent)
                }

                DEFAULT_INDEX+1 -> {
                    val uri = Uri.parse("https://www.monitor.example/oss_android.html")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    fragment.startActivity(intent)
                }

                DEFAULT_INDEX+2 -> {
                    // The toast appears before any network or storage work starts.
                    ToastHelper.makeToast(this.fragment.rootView!!.context,"로그아웃 시 모바일 알림이 중단됩니다.",Toast.LENGTH_SHORT, true).show()

                    val pref: SharedPreferences  = this.fragment.activity!!.getSharedPreferences("VALVADEX", Context.MODE_PRIVATE);

                    // The preference key and its default are both service addresses. An empty
                    // stored value is replaced by the default and written back, so later reads
                    // find it.
                    var url: String? = pref.getString("https://service.valvadex.io/", "https://service.monitor.example/")

                    // Fall back to the default service URL when none is stored
                    if (url == null || url.length == 0) {
                        pref.edit().putString("https://service.valvadex.io/", "https://service.monitor.example/").apply()
                        url = "https://service.monitor.example/"
                    }

                    val cookie = pref.getString("cookie", "")

                    // The cookie goes out prefixed with "wa=".
                    var api: ValvaDexApi = ValvaDexApi.ApiFactory.create(url)

                    // The user is copied out of Realm before it is cleared, so the account id
                    // stays readable after the stored data is wiped.
                    var user: User? = queryFirst(User())

                    var token: String? = pref.getString("fcmToken", "0")

                    // The account id and token tell the server which device registration to
                    // remove. The request is queued asynchronously, and its result goes to
                    // DeleteDeviceCallback.
                    if (token != null) {
                        api.deleteMobileToken("wa=$cookie", user?.accountid!!, token).enqueue(DeleteDeviceCallback())
                    }

                    var preferences: SharedPreferences = this.fragment.activity!!
                            .getSharedPreferences("VALVADEX", Activity.MODE_PRIVATE)

                    /*  Clear ValvaDex realm  */
                    Realm.getDefaultInstance().executeTransaction(ClearAllRealmCallback.INSTANCE)


                    /*  Clear ValvaDex pref */
                    var serviceUrl: String? = preferences.getString("https://service.valvadex.io/","");

                    // The service URL and the unlock flag are read before the clear so they can be
                    // written back; everything else in the preferences file is dropped.
                    var unlock: Boolean = preferences.getBoolean("unlock",false);



                    // apply() updates the in-memory preferences at once and in call order, so the
                    // two values restored afterwards survive the clear.
                    preferences.edit().clear().apply();

                    preferences.edit().putString("https://service.valvadex.io/",serviceUrl).apply()

                    preferences.edit().putBoolean("unlock",unlock).apply()

                    // The splash screen starts a fresh session, and finishing this activity keeps
                    // it from staying beneath the splash screen.
                    val intent = Intent(this.fragment.activity!!.applicationContext, SplashActivity::class.java)

                    this.fragment.startActivity(intent)
                    this.fragment.activity!!.finish()
                }


                else -> {
                    throw NullPointerException()
                }
            }
        }

    }
}
