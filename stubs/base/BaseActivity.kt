// Stand-in for the maker's unpublished ad library's base screen, over no ad network: interstitials close at once.
package base

import adconfig.BannerConfig
import adconfig.InterstitialConfig
import adconfig.NativeConfig
import ads.AdConfig
import ads.AdConfigCallback
import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import navigation.BackPressHandler

abstract class BaseActivity(layout: Int) : AppCompatActivity(layout) {

    var interstitialManager: InterstitialManager? = null

    open fun getAdConfigs(): List<AdConfig> = emptyList()

    open fun getBannerConfigs(): List<BannerConfig> = emptyList()

    open fun getInterstitialConfigs(): List<InterstitialConfig> = emptyList()

    open fun getNativeConfigs(): List<NativeConfig> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("Ads", "ad service ${AdConfigCallback.startedAdService} has no network for " +
            (getAdConfigs() + getBannerConfigs() + getNativeConfigs()))
        interstitialManager = InterstitialManager(getInterstitialConfigs())
        val handler = this as? BackPressHandler ?: return
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handler.onBackRequested()) finish()
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}

class InterstitialManager(private val configs: List<InterstitialConfig>) {

    // null for an unknown spot
    fun showInterstitial(activity: Activity, adSpotId: String): Unit? =
        configs.find { it.adSpotId == adSpotId }?.adHost?.onAdClosed(adSpotId, false)
}
