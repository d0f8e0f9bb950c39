package app.monitor.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import io.valvadex.app.ValvaDex.R

/**
 * Click listeners shared by the settings screen.
 */
object ClickListeners {
    /**
     * Opens the system settings of the app's notification channel, where its sound is chosen. Before
     * API 26 there are no channels, so the app's own settings page opens instead.
     */
    val notificationSound = View.OnClickListener { view ->
        val context = view.context
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, context.getString(R.string.default_notification_channel_id))
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        context.startActivity(intent)
    }
}
