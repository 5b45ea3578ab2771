/*
 * Retrofit interface declaring one POST call that sends a GetRedirectURLRequest as its body.
 */
package com.seldedex.ma2.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface APIService {
    /**
     * {version} is filled from apiVersion; Call<Unit> yields status and headers without a parsed
     * body.
     */
    @POST("/api/prd/{version}/redirecter")
    fun getUrlRedirect(
            @Path("version") apiVersion: String,
            @Header("User-Agent") userAgent: String,
            @Header("X-DearOne-Secret") apiKey: String,
            @Header("a_api_key") apiKeyTemp: String,
            @Body request: GetRedirectURLRequest
    ): Call<Unit>
}
