// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inapp.model.actions

import com.moengage.inapp.model.enums.ActionType

/** What a tap in an in-app message asks for. */
open class Action(val actionType: ActionType)

class NavigationAction(val navigationUrl: String?, val keyValuePairs: Map<String, Any>?) : Action(ActionType.NAVIGATE)

class CustomAction(val keyValuePairs: Map<String, Any>?) : Action(ActionType.CUSTOM_ACTION)
