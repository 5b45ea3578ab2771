// Stand-in for the in-house platform SDK's in-app browser settings: written from the app's calls, not the real SDK.
package com.lv.imanara.core.module.data

/** How the platform's in-app browser shows a page. */
class InternalWebBrowserSetting private constructor(
    val title: String,
    val upButtonEnable: Boolean,
    val appendCID: Boolean,
    val appendImanaraID: Boolean,
    val windowID: String?
) {
    class Builder {
        private var title = ""
        private var upButtonEnable = true
        private var appendCID = false
        private var appendImanaraID = false
        private var windowID: String? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setUpButtonEnable(enable: Boolean) = apply { upButtonEnable = enable }
        fun setAppendCID(append: Boolean) = apply { appendCID = append }
        fun setAppendImanaraID(append: Boolean) = apply { appendImanaraID = append }
        fun setWindowID(windowID: String?) = apply { this.windowID = windowID }
        fun create() = InternalWebBrowserSetting(title, upButtonEnable, appendCID, appendImanaraID, windowID)
    }
}
