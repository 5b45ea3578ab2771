// Stand-in for the in-house platform SDK: written from the app's calls, not the real SDK.
package com.seldedex.ma2.util.network

/** The fields every request to the platform's back end carries. */
interface MaBaasApiRequestInterface {
    val appVersion: String
    val deviceType: Int
    val appLocale: String
    val osVersion: String
    val shopAccountAppId: Int
    val cId: String?
    val pId: String?
}
