// Stand-in for the maker's unpublished ad library.
package adsettings

data class AdContainerLook(val backgroundColor: Int)

data class AdCredential(val appId: String, val appKey: String)
