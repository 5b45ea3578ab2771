// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inapp.model.enums

enum class ActionType {
    NAVIGATE,
    CUSTOM_ACTION,
    DISMISS
}
