// Stand-in for the maker's unpublished ad library.
package listener

interface AdHost {

    fun onAdClosed(adTag: String, rewarded: Boolean)

    fun onRequestFinish()
}
