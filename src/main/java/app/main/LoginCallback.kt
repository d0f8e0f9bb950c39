/*
 * Handles the login HTTP response. On a 200 with a parseable JSON body containing a projects
 * array, it builds a User from the constructor's email and password plus the body's cookie, UTC
 * offset and account id, and attaches each open project with its company. Projects, companies and
 * then the user are saved through RealmExtensionsKt. The User from queryFirst then supplies the
 * cookie, email and first project's code and product type for the activity's preferences, after
 * which SplashActivity starts and the login screen finishes. Any other status, a JSON syntax
 * error, a missing projects array or a network failure shows the login failed dialog instead.
 */
package app.main

import android.content.Intent
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.realm.RealmExtensionsKt
import io.realm.RealmList
import io.valvadex.app.ValvaDex.activity.LoginActivity
import io.valvadex.app.ValvaDex.activity.SplashActivity
import io.valvadex.app.ValvaDex.model.Company
import io.valvadex.app.ValvaDex.model.Project
import io.valvadex.app.ValvaDex.model.User
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class LoginCallback(private val activity: LoginActivity, private val email: String, private val password: String) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        if (response != null && response.code() == HttpURLConnection.HTTP_OK) {
            val root: JSONObject
            try {
                // The body is read once here, and a malformed body ends handling after the dialog.
                root = JSONObject(response.body()!!.string())
            } catch (e: JSONException) {
                // 서버 응답 JSON 형식이 일치하지 않을 때
                activity.showLoginFailedDialog()
                return
            }

            // optJSONArray gives null when the key is absent or is not an array, which leads to
            // the failure dialog below.
            val projects = root.optJSONArray("projects")
            if (projects != null) {
                val user = User()
                user.email = email
                user.password = password
                // optString and optInt fill missing keys with an empty string and 0 instead of
                // throwing.
                user.cookie = root.optString("cookie")
                user.utc_offset = root.optInt("utcOffset")
                user.projects = RealmList()
                user.accountid = root.optInt("accountId")
                // Crashlytics reports from this point on are tagged with the login email.
                FirebaseCrashlytics.getInstance().setUserId(email)
                var len = projects.length()
                for (j in 0 until len) {
                    // Every entry must be a JSON object, or the cast throws.
                    var obj = (projects.get(j) as JSONObject)
                    // Project fields nested under "project"
                    if ((obj.optJSONObject("project")) != null ) {
                        if (obj.optJSONObject("project") != null) {
                            // Only projects whose "open" flag is true are kept; a missing flag
                            // reads as false, so that project is skipped.
                            if (obj.optJSONObject("project")?.optBoolean("open")!!) {
                                val item = Project()
                                item.projectCode = obj.optJSONObject("project")!!.optInt("projectCode")
                                item.productType = obj.optJSONObject("project")!!.optString("productType")
                                item.platform = obj.optJSONObject("project")!!.optString("platform")
                                item.name = obj.optJSONObject("project")!!.optString("name")
                                item.apiToken = obj.optJSONObject("project")!!.optString("apiToken")

                                val company = Company()
                                var companyJson = obj.optJSONObject("project")!!.optJSONObject("company")
                                // A project without a company object gets a company whose id and
                                // name are "Default", so every saved project has a company.
                                if (obj.optJSONObject("project")!!.optJSONObject("company") == null) {
                                    company.id = "Default"
                                    company.name = "Default"
                                } else {
                                    if (companyJson != null) {
                                        company.id = companyJson.optString("id")
                                        company.name = companyJson.optString("name")
                                    }
                                }
                                item.company = company

                                // The project is added to the in-memory user list and is also
                                // saved on its own, followed by its company.
                                user.projects!!.add(item)
                                RealmExtensionsKt.save(item)
                                RealmExtensionsKt.save(company)
                            }
                        }
                    } else {
                        // Project fields at the top level
                        if (obj.optBoolean("open")) {
                            val item = Project()
                            item.projectCode = obj.optInt("projectCode")
                            item.productType = obj.optString("productType")
                            item.platform = obj.optString("platform")
                            item.name = obj.optString("name")
                            item.apiToken = obj.optString("apiToken")

                            val company = Company()
                            var companyJson = obj.optJSONObject("company")
                            // A missing company object again yields the "Default" company.
                            if(companyJson == null) {
                                company.id = "Default"
                                company.name = "Default"
                            } else {
                                company.id = companyJson.optString("id")
                                company.name = companyJson.optString("name")
                            }
                            item.company = company

                            user.projects!!.add(item)
                            RealmExtensionsKt.save(item)
                            RealmExtensionsKt.save(company)
                        }
                    }
                }
                // The user is saved after the loop so it is stored with its full project list.
                RealmExtensionsKt.save(user)
                // Preferences are filled from the User returned by queryFirst rather than the
                // object built above, and this throws if that returns null.
                val result = RealmExtensionsKt.queryFirst(User())!!

                // Each value is written through its own editor and apply(), which saves
                // asynchronously.
                activity.pref.edit().putString("cookie", result.cookie).apply()
                activity.pref.edit().putString("email", result.email).apply()
                if (result.projects != null) {
                    if(result.projects!!.size>0) {

                        // Only the first project sets pcode and productType. With no projects,
                        // both keys keep whatever they held before. pcode is stored as a string,
                        // and BottomNavListener turns it back into an int.
                        var project: Project? = result.projects!![0]
                        if (project != null) {
                            Log.i("pcode", project!!.projectCode.toString())
                            Log.i("productType", project!!.productType.toString())
                            activity.pref.edit().putString("productType", project!!.productType).apply()

                            activity.pref.edit().putString("pcode", project!!.projectCode.toString()).apply()
                        }
                    }
                }
                // The login activity finishes after starting the splash screen, which removes it
                // from the back stack.
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                activity.finish()
            } else {
                activity.showLoginFailedDialog()
            }
        } else {
            activity.showLoginFailedDialog()
        }
    }

    /**
     * Transport failures and exceptions from the call log the throwable and show the same dialog
     * as a rejected login.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        Log.e("LOGIN ERROR :: ", t.toString())
        activity.showLoginFailedDialog()
    }


}
