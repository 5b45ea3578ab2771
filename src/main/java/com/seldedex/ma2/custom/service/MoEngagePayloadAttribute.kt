/*
 * Gson model for the campaign attribute JSON in a MoEngage push payload. Each property maps from
 * its moe_-prefixed key and stays null when that key is absent.
 */
package com.seldedex.ma2.custom.service

import com.google.gson.annotations.SerializedName

class MoEngagePayloadAttribute {
    @SerializedName("moe_campaign_id")
    var campaignId: String? = null
    @SerializedName("moe_campaign_name")
    var campaignName: String? = null
    @SerializedName("moe_campaign_type")
    var campaignType: String? = null
    @SerializedName("moe_campaign_channel")
    var campaignChannel: String? = null
    @SerializedName("moe_delivery_type")
    var deliveryType: String? = null
    @SerializedName("moe_campaign_tags")
    var campaignTags: List<String>? = null
}
