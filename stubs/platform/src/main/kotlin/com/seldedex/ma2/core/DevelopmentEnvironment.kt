// Stand-in for the in-house platform SDK (core module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.core

enum class DevelopmentEnvironment {
    SANDBOX_STAGING,
    SANDBOX_PRODUCTION,
    PUBLIC_STAGING,
    PUBLIC_PRODUCTION
}
