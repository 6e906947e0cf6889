// Stand-in for Firebase Remote Config, which no registry serves: no server, values come from setDefaultsAsync.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig {

    private val values = HashMap<String, Any>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        values.putAll(defaults)
        return Tasks.forResult(null)
    }

    // "" when unset, as in Firebase
    fun getString(key: String): String = values[key]?.toString() ?: ""

    companion object {
        // null stands for a default FirebaseApp that was never initialized
        var defaultInstance: FirebaseRemoteConfig? = FirebaseRemoteConfig()

        fun getInstance(): FirebaseRemoteConfig =
            defaultInstance ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
