/*
 * Sends a redirect-key request and hands the caller either the Location header of the answer or a
 * failure. The Retrofit service is built once per APIClient. Its OkHttp client does not follow
 * redirects, so the redirect response itself reaches onResponse.
 */
package com.seldedex.ma2.api

import com.seldedex.ma2.R
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.core.NautilusAppInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Client of the redirect-URL service (APIService). The service answers a redirect key with a redirect whose
 * Location is the page to open; redirects are not followed so that Location can be read.
 */
class APIClient {

    private val service: APIService = Retrofit.Builder()
        .baseUrl(MAApplication.self().getString(R.string.ma2_redirect_api_base_url))
        .client(OkHttpClient.Builder().followRedirects(false).build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
        .create(APIService::class.java)

    fun getURL(apiKey: String, appInfo: NautilusAppInfo, body: GetRedirectURLRequest, cb: NautilusRedirectURL.GetURLCallback) {
        // For example, app version 2.1.0, OS 13 and locale ja_JP give "MA2/2.1.0 (Android 13;
        // ja_JP)".
        val userAgent = "MA2/${appInfo.appVersion} (Android ${appInfo.osVersion}; ${appInfo.appLocale})"
        service.getUrlRedirect(API_VERSION, userAgent, apiKey, apiKey, body).enqueue(object : Callback<Unit> {
            override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                // Every response arrives here whatever its status code. Only a non-empty Location
                // header counts as success, so a missing or empty header reports failure.
                val location = response.headers()["Location"]
                if (location.isNullOrEmpty()) cb.onFailure() else cb.onSuccess(location)
            }

            // Transport errors, such as having no connection, end here, and the callback gets no
            // detail about them.
            override fun onFailure(call: Call<Unit>, t: Throwable) {
                cb.onFailure()
            }
        })
    }

    companion object {
        private const val API_VERSION = "v1"
    }
}
