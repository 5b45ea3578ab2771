// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK. (translation)
package com.seldedex.ma2.util.wovn

import android.net.Uri

/** The translation plug-in: it gives the address of a page in the user's language. */
interface NautilusWovnPlugin {
    fun localizeUrl(uri: Uri): Uri
}

/** Implemented by the Application when it offers a translation plug-in. */
interface NautilusWovnProvider {
    var nautilusWovnPlugin: NautilusWovnPlugin?
}
