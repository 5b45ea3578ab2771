/*
 * Callback contract for a banner host; the interface fixes only the method signatures and gives no
 * default bodies.
 */
package jp.co.daldeto.unisizesdk

interface UnisizeBannerListener {

    fun didResized(width: Int, height: Int)

    fun didBeidChanged(beid: String, recommendedItems: String, type: String)

    fun didUnsupported(message: String)

    fun didFail(unisizeError: UnisizeError)

    fun didFinish()

    fun bannerClicked()

}
