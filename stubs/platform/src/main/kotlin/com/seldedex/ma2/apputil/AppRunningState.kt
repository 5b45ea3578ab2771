// Stand-in for the in-house platform SDK (apputil module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.apputil

/** Where the app is in its launch and onboarding; kept by [AppSettings]. */
enum class AppRunningState {
    INITIAL_LAUNCH,
    INTRODUCTION_SHOWING,
    TERMS_OF_USE_SHOWING,
    MEMBER_REGISTRATION_SHOWING,
    NORMAL_LAUNCH,
    VERSION_UP,
    CUSTOM_INITIAL_ENTRY_1,
    CUSTOM_INITIAL_ENTRY_2,
    CUSTOM_VERSION_UP_ENTRY_1,
    CUSTOM_VERSION_UP_ENTRY_2
}
