/*
 * Declares suspend lookups for product details, either by stock number or by attribute group, and
 * for video lists built from two different request types.
 */
package com.seldedex.ma2.custom.repositories

import com.seldedex.ma2.api.model.productDetail.ProductDetailResponse
import com.seldedex.ma2.api.model.videoVisumo.VisumoRequestParams
import com.seldedex.ma2.api.model.videoVisumo.VisumoResponse
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoRequest
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoResponse

interface ProductDetailRepository {

     /**
      * Every result is nullable, so callers must handle a missing response.
      */
     suspend fun fetchProductDetail(goodsStkNo: String): ProductDetailResponse?
     suspend fun fetchProductDetailHinban(attGrpId: String): ProductDetailResponse?
     suspend fun fetchListVisumoVideo(requestParams: VisumoVideoRequest) : VisumoVideoResponse?
     suspend fun fetchListVideoVisumo(requestParams: VisumoRequestParams) : VisumoResponse?
}
