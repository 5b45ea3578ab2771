// Stand-in for the in-house platform SDK (appnavigation module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.appnavigation

enum class NautilusAppUpdateType {
    REQUIRED,
    AVAILABLE,
    NONE
}
