/*
 * Splash screen that sets up Firebase Remote Config and hands the outcome to ad configuration
 * listeners before leaving. If Remote Config cannot be obtained, the shared completion callback is
 * signalled directly. Otherwise the success and failure listeners receive that same callback. The
 * overridden success hook warms the database on the IO dispatcher, opens the menu screen and
 * closes itself, while the failure hook shows an error toast and closes.
 */
package com.renvilor.view.activity

import adlisteners.RemoteConfigFailureListener
import adlisteners.RemoteConfigSuccessListener
import ads.AdConfigActivity
import ads.AdConfigCallback
import adsettings.AdContainerLook
import adsettings.AdCredential
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.fffastconverter.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import persistence.AppDatabase
import persistence.WarmupCallback
import storage.query

class SplashActivity : AdConfigActivity() {

    /**
     * Builds the styling passed to the success listener; parseColor throws
     * IllegalArgumentException for a malformed color string.
     */
    fun buildAdContainerLook(): AdContainerLook {
        return AdContainerLook(backgroundColor = Color.parseColor("#004E64"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        val credential = AdCredential("YOUR_APP_ID",
            "YOUR_APP_KEY")

        val adContainerLook = buildAdContainerLook()

        val onComplete = AdConfigCallback(this)
        // Fails when the default FirebaseApp has not been initialized
        val remoteConfig = try {
            FirebaseRemoteConfig.getInstance()
        } catch (e: IllegalStateException) {
            null
        }
        if (remoteConfig == null) {
            // Without Remote Config the listeners are skipped and the completion callback is
            // signalled at once.
            onComplete.complete(3)
        } else {
            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()
            val task = remoteConfig.setConfigSettingsAsync(settings)
            // Both listeners share one completion callback, so either outcome reports through the
            // same object.
            task.addOnSuccessListener(
                RemoteConfigSuccessListener(remoteConfig, "ad_service", this,
                    adContainerLook, credential, onComplete, 0))
            task.addOnFailureListener(RemoteConfigFailureListener(this, onComplete, 0))
        }
    }

    override fun onAdConfigSuccess() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val database = AppDatabase.getInstance(this@SplashActivity)
                // The warmup query runs before navigation, so the database is opened off the main
                // thread before the menu needs it.
                database.query(block = WarmupCallback(database))
            }

            startActivity(
                Intent(this@SplashActivity, MenuActivity::class.java))

            // Finishing removes the splash from the back stack, so pressing back in the menu does
            // not return here.
            finish()
        }
    }

    override fun onAdConfigFailure() {
        Toast.makeText(this, R.string.sww, Toast.LENGTH_SHORT).show()
        finish()
    }

}
