// Stand-in for the maker's unpublished ad library.
package adstyle

data class AdStyle(val internetRequired: Boolean)
