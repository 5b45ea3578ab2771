/*
 * Fixed SDK settings: the version tag used in the user agent, script and page URLs, the
 * error-logging endpoint that UnisizeError posts to, and a list of external pages.
 */
package jp.co.daldeto.unisizesdk

object UnisizeSDKConst {
    /**
     * Utility appends this after "unisizeSDK v", giving "unisizeSDK v2.0".
     */
    const val unisizeSdkVers = "2.0"

    val unisizeHtmlUrl = "https://v3.cl.sizing.vendor.example/sdk-html/android/"

    val unisizeJsUrl = "https://bnr.cl.sizing.vendor.example/tag/unisize_sdk.js"

    // Timestamp is fixed once when the object is initialised
    val unisizeTagJsUrl: String = "https://cl.sizing.vendor.example/view/unisize_cv_tag_sdk.js?v=${System.currentTimeMillis()}"

    /**
     * エラーロギング
     */
    val errorLoggingApiUrl =
        "https://errorlog.vendor.example/Prod/unisizesdk/error_logging/"

    /**
     * Unisize-CI
     */
    val unisizeCIBannerJsUrl = "https://ec.sizing.vendor.example/tag/ci/index.js"

    val webviewExternalUrls = listOf(
        "https://vendor.example/policy",
        "https://vendor.example/terms"
    )
}
