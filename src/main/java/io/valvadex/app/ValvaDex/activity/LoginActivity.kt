/*
 * Runs the sign-in screen. onCreate must run before onResume because it loads the "VALVADEX"
 * preferences into pref, and onResume reads that field. onResume labels the service address stored
 * in pref. The login button checks the input and builds a Login from the form and device details.
 * It then enqueues a request to the stored address, and LoginCallback handles the reply. The
 * service picker opens SelectServiceActivity, and the label is refreshed when the user comes back
 * through onResume.
 */
package io.valvadex.app.ValvaDex.activity

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.FirebaseApp
import io.valvadex.app.ValvaDex.R
import app.main.LoginCallback
import io.valvadex.app.ValvaDex.model.Login

class LoginActivity : Activity() {
    /**
     * Set in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var pref: SharedPreferences

    companion object Companion

    /**
     * Shows an alert whose OK button only dismisses it, then puts focus on the email field so the
     * user can retype.
     */
    fun showLoginFailedDialog() {
        val builder = AlertDialog.Builder(this)
        val listener = DialogInterface.OnClickListener { _, _ -> }
        builder.setTitle(R.string.login_failed)
        builder.setMessage(R.string.login_failed_message)
        builder.setPositiveButton(R.string.ok, listener)
        builder.show()
        findViewById<EditText>(R.id.email_edit).requestFocus()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, before the service label is chosen.
        FirebaseApp.initializeApp(this)

        // The service address is stored under this key; an empty result matches no branch below,
        // so the label keeps its layout text.
        val url = pref.getString("https://service.valvadex.io/", "")
        val editText = findViewById<TextView>(R.id.editText)

        // Matching is exact; an address that differs by a single character leaves the label
        // unchanged.
        when (url) {
            "https://preview.example/" -> {
                editText.setText(getString(R.string.service_canary))
            }
            "https://onprem.example/" -> {
                editText.setText(getString(R.string.service_self))
            }
            "https://prod.example/" -> {
                editText.setText(getString(R.string.service_valvadex))
            }
            "http://partner.example/" -> {
                editText.setText(getString(R.string.service_douzone))
            }
            "http://staging.example:8080/" -> {
                editText.setText(getString(R.string.service_dev))
            }
            "http://localhost:8080/" -> {
                editText.setText(getString(R.string.service_localhost))
            }
            "http://cluster.example:8088/" -> {
                editText.setText("Container")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        pref = getSharedPreferences("VALVADEX", Context.MODE_PRIVATE)

        findViewById<EditText>(R.id.email_edit).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // 잠금 해제
                        val emailEdit = findViewById<EditText>(R.id.email_edit)
                        // Clearing the field below fires this watcher again with empty text, which
                        // no longer matches, so the unlock runs once per entry of the word.
                        if (emailEdit.text.toString() == "unlock") {
                            pref.edit().putBoolean("unlock", true).apply()
                            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            findViewById<EditText>(R.id.email_edit).setText("")
                            Toast.makeText(applicationContext, "Unlock!", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        )

        // Captured by the click listener, so it lasts across taps; it is set at the end of every
        // tap that is not ignored, including ones that fail validation.
        var lastClickTime: Long = 0
        findViewById<Button>(R.id.login_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignore taps within a second of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    // With a previous tap at 5000 ms and a new one at 5600 ms, 600 < 1000, so the
                    // tap is dropped.
                    return
                }
                val context = this@LoginActivity
                val builder = AlertDialog.Builder(context)

                val email = findViewById<EditText>(R.id.email_edit).text.toString()
                val password = findViewById<EditText>(R.id.password_edit).text.toString()

                // Blank text or anything the platform email pattern rejects shows the email
                // dialog; the password is only checked once the email passes.
                if (TextUtils.isEmpty(email) || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    builder.setTitle(R.string.login_valid_email_required)
                    builder.setMessage(R.string.login_valid_email_required_message)
                    builder.setPositiveButton(R.string.ok) { _, _ -> }
                    builder.show()
                    findViewById<EditText>(R.id.email_edit).requestFocus()
                } else if (password.isNotEmpty()) {
                    var apiUrl: String = pref.getString("https://service.valvadex.io/", "")!!
                    // The legacy address falls back to the default service
                    if (apiUrl.contains("legacy.monitor.example")) {
                        apiUrl = ""
                    }
                    // The default is written back to pref, so onResume shows its label next time.
                    if (apiUrl.isEmpty()) {
                        pref.edit().putString("https://service.valvadex.io/", "https://prod.example/").apply()
                        apiUrl = "https://prod.example/"
                    }

                    val login = Login()
                    login.email = email
                    login.password = password
                    val versionCode: Int
                    val info = context.packageManager.getPackageInfo(context.packageName, 0)
                    // longVersionCode exists from API 28; toInt keeps only its low 32 bits.
                    versionCode =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                info.longVersionCode.toInt();
                            } else {
                                info.versionCode
                            }

                    // With versionName "2.1.0" and versionCode 42 this gives "2.1.0 (42)".
                    val appVersion = if (info == null) "" else String.format("%s (%d)", info.versionName, versionCode)
                    // system/build.prop , 단말 정보
                    login.appVersion = appVersion
                    login.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL

                    val deviceName: String
                    // getDefaultAdapter returns null on devices without Bluetooth, so the fixed
                    // text is sent as the model instead.
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    if (bluetoothAdapter == null) {
                        println("Name is null!")
                        deviceName = "Name is null!"
                    } else {
                        deviceName = bluetoothAdapter.name
                    }
                    login.deviceModel = deviceName
                    // "0" is sent when no token has been saved under "fcmToken".
                    login.fcmToken = pref.getString("fcmToken", "0")
                    login.deviceType = "ANDROID"
                    login.mobileDeviceToken = pref.getString("channelId", "")
                    login.osVersion = android.os.Build.VERSION.RELEASE

                    val loginCall =
                            app.settings.query.ValvaDexApi.ApiFactory.create(apiUrl).postLogin(login)
                    // The request runs asynchronously; LoginCallback receives the credentials and
                    // handles the result.
                    loginCall.enqueue(LoginCallback(context, email, password))


                } else {
                    builder.setTitle(R.string.login_valid_password_required)
                    builder.setMessage(R.string.login_valid_password_required_message)
                    builder.setPositiveButton(R.string.ok) { _, _ -> }
                    builder.show()
                    findViewById<EditText>(R.id.password_edit).requestFocus()
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })

        findViewById<ImageView>(R.id.imageViewSelectService).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // On return from this screen, onResume runs again and relabels the chosen
                        // service.
                        val intent = Intent(this@LoginActivity, SelectServiceActivity::class.java)
                        startActivity(intent)

                    }
                }
        )
    }
}
