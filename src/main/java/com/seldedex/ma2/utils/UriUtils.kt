package com.seldedex.ma2.utils

import android.net.Uri

import com.seldedex.ma2.api.model.RequestListItemParams

object UriUtils {
    /**
     * Builds list request params from the URI query parameters
     */
    fun processUriParams(uri: Uri): RequestListItemParams? {
        var params = RequestListItemParams().getParamsDefault()
        // Get connected URI parameter set size
        val sizeUri = uri.queryParameterNames.size
        // An empty query gives null, not the default params.
        if (sizeUri == 0) {
            // If there are no URI parameters
            return null

        } else {

            // If there is a URI parameter
            val parameterList = uri.queryParameterNames
            // Names are distinct, so a repeated key is read once, taking its first value.
            for (b in parameterList) {
                // Each pass changes only the field whose key matches b; unknown keys leave params
                // unchanged. pp, pmin, pmax and the rate and discount keys become null on
                // non-numeric text.
                params = params.copy(
                    limit = if (b == "pp") uri.getQueryParameter(b)?.toIntOrNull() else params.limit,
 					keywordSearch = if (b == "q") uri.getQueryParameter(b).toString() else params.keywordSearch,
                    isInventory = if (b == "s") uri.getQueryParameter(b) else params.isInventory,
                    sort = if (b == "sk") uri.getQueryParameter(b).toString() else params.sort,
                    page = if (b == "page") uri.getQueryParameter(b).toString() else params.page,
                    minPrice = if (b == "pmin") uri.getQueryParameter(b)?.toIntOrNull() else params.minPrice,
                    maxPrice = if (b == "pmax") uri.getQueryParameter(b)?.toIntOrNull() else params.maxPrice,
                    colorFilter = if (b == "fc") uri.getQueryParameter(b).toString().replace("-", ","
                    ) else params.colorFilter,
                    sizeFilter = if (b == "fs") uri.getQueryParameter(b).toString().replace("-", ","
                    ) else params.sizeFilter,
                    styleDisplay = if (b == "d") uri.getQueryParameter(b).toString() else params.styleDisplay,
                    orate = if (b == "orate") uri.getQueryParameter(b)?.toIntOrNull() else params.orate,
                    lrate = if (b == "lrate") uri.getQueryParameter(b)?.toIntOrNull() else params.lrate,
                    discountRecent = if (b == "discount_recent") uri.getQueryParameter(b)?.toIntOrNull() else params.discountRecent,
                    discountRecentPeriod = if (b == "discount_recent_period") uri.getQueryParameter(b)?.toIntOrNull() else params.discountRecentPeriod,
                )
            }
        }
        return params
    }

    /**
     * Returns the first "q" value, or null when there is no query or no "q".
     */
    fun getKeyWordUriParams(uri: Uri): String? {
        // Get connected URI parameter set size
        val sizeUri = uri.queryParameterNames.size
        if (sizeUri == 0) {
            // If there are no URI parameters
            return null

        } else {
            // If there is a URI parameter
            val parameterList = uri.queryParameterNames
            for (b in parameterList) {
                if (b == "q") {
                    return  uri.getQueryParameter(b).toString()
                }
            }
        }
        return null
    }

    /**
     * Returns the first decoded value of queryParam, or null when the query is empty or lacks that
     * name.
     */
    fun getURIParam(uri: Uri, queryParam: String): String? {
        // Get connected URI parameter set size
        val sizeUri = uri.queryParameterNames.size
        if (sizeUri == 0) {
            // If there are no URI parameters
            return null
        } else {
            // If there is a URI parameter
            val parameterList = uri.queryParameterNames
            for (b in parameterList) {
                if (b == queryParam) {
                    return uri.getQueryParameter(b).toString()
                }
            }
        }
        return null
    }
}
