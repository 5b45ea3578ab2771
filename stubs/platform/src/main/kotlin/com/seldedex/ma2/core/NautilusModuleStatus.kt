// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

enum class NautilusModuleStatus {
    NOT_INITIALIZED,
    INITIALIZING,
    SUCCESS,
    FAILURE
}
