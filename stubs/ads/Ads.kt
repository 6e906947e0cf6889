// Stand-in for the maker's unpublished ad library: no ad network, it only records the ad service started.
package ads

import adstyle.AdStyle
import androidx.appcompat.app.AppCompatActivity

abstract class AdConfigActivity : AppCompatActivity() {

    abstract fun onAdConfigSuccess()

    abstract fun onAdConfigFailure()
}

class AdConfigCallback(private val activity: AdConfigActivity) {

    fun complete(adService: Int) {
        if (adService in 0..3) {
            startedAdService = adService
            activity.onAdConfigSuccess()
        } else {
            activity.onAdConfigFailure()
        }
    }

    companion object {
        var startedAdService = -1
    }
}

data class AdConfig(val adId: String, val style: AdStyle)
