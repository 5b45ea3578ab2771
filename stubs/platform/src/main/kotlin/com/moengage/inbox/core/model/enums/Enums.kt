// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inbox.core.model.enums

enum class MediaType {
    IMAGE,
    GIF,
    VIDEO,
    AUDIO
}

enum class NavigationType {
    SCREEN_NAME,
    DEEP_LINK,
    RICH_LANDING
}
