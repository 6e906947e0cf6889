// Stand-in for the maker's unpublished ad library: hands the remote ad service number to AdConfigCallback.
package adlisteners

import ads.AdConfigActivity
import ads.AdConfigCallback
import adsettings.AdContainerLook
import adsettings.AdCredential
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigSuccessListener(
    private val remoteConfig: FirebaseRemoteConfig, private val key: String, activity: AdConfigActivity,
    look: AdContainerLook, credential: AdCredential, private val callback: AdConfigCallback, private val defaultAdService: Int,
) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        callback.complete(remoteConfig.getString(key).toIntOrNull() ?: defaultAdService)
    }
}

class RemoteConfigFailureListener(
    activity: AdConfigActivity, private val callback: AdConfigCallback, private val defaultAdService: Int,
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        callback.complete(defaultAdService)
    }
}
