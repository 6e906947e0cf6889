// Stand-in for the maker's unpublished ad library.
package banner

data class BannerOptions(val isAdaptive: Boolean)
