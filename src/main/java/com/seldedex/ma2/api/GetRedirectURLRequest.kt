/*
 * Request body for the redirect call, mapping Kotlin properties to snake_case names through
 * Moshi's @Json; all but redirectKey override MaBaasApiRequestInterface properties.
 */
package com.seldedex.ma2.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * deviceType defaults to 2, so callers may omit it; cId, pId and redirectKey may be null, and
 * redirectKey is sent as a_url.
 */
data class GetRedirectURLRequest(
        @Json(name = "a_app_version") override val appVersion: String,
        @Json(name = "n_device_type") override val deviceType: Int = 2,
        @Json(name = "a_app_locale") override val appLocale: String, // 言語
        @Json(name = "a_os_version") override val osVersion: String, // OSのバージョン
        @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int, // アプリID（ShopAccountのapp_id）
        @Json(name = "a_cid") override val cId: String?,
        @Json(name = "a_pid") override val pId: String?,
        @Json(name = "a_url") val redirectKey: String?
) : MaBaasApiRequestInterface
