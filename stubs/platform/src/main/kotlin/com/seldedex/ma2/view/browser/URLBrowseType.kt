// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.view.browser

enum class URLBrowseType {
    /** A Custom Tab over the app. */
    CHROME_CUSTOM_TABS,

    /** Whichever app handles the address. */
    EXTERNAL_APP
}
