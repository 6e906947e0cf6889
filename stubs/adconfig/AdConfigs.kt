// Stand-in for the maker's unpublished ad library.
package adconfig

import banner.BannerOptions
import listener.AdHost

data class BannerConfig(val adSpotId: String, val options: BannerOptions)

data class InterstitialConfig(val adSpotId: String, val adHost: AdHost)

data class NativeConfig(val adSpotId: String, val adUnitId: String)
