// Stand-in for the maker's unpublished ad library.
package navigation

interface BackPressHandler {

    // true when the press is consumed
    fun onBackRequested(): Boolean
}
