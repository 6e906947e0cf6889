// Stand-in for Firebase Remote Config's settings, which no registry here serves; with no server they change nothing.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings {

    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = this

        fun build() = FirebaseRemoteConfigSettings()
    }
}
