// Stand-in for the maker's unpublished rating helper: asks once, in a plain dialog, to rate the app in the store.
package rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import listener.AdHost

class RatingManager(private val activity: Activity, private val packageName: String, private val host: AdHost) {

    // true when the dialog is shown; either of its buttons then calls host.onRequestFinish()
    fun show(callback: (Boolean) -> Unit) {
        val preferences = activity.getSharedPreferences("rating", Context.MODE_PRIVATE)
        if (preferences.getBoolean("asked", false)) {
            callback(false)
            return
        }
        preferences.edit().putBoolean("asked", true).apply()
        AlertDialog.Builder(activity)
            .setTitle("Enjoying the app?")
            .setMessage("Please rate it in the store.")
            .setPositiveButton("Rate") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                host.onRequestFinish()
            }
            .setNegativeButton("Later") { _, _ -> host.onRequestFinish() }
            .show()
        callback(true)
    }
}
