// Stand-in for the MoEngage SDK (not served by any registry here): written from the app's calls.
package com.moengage.inapp.model

import com.moengage.inapp.model.actions.Action

/** A tap in the in-app message of [campaignId]. */
class ClickData(val campaignId: String, val action: Action)
