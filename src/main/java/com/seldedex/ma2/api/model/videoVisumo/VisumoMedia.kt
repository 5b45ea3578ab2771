/*
 * Maps one media item from a Visumo JSON response onto Kotlin properties through Gson, with each
 * SerializedName matching its property name exactly. Instagram identifiers, several image URL
 * sizes, an optional video URL, a caption and free-text fields travel together in one immutable
 * record.
 */
package com.seldedex.ma2.api.model.videoVisumo

import com.google.gson.annotations.SerializedName

/**
 * Only mediaVideoUrl is declared nullable, but Gson sets fields reflectively, so a key absent from
 * the JSON can still leave another property null at runtime.
 */
data class VisumoMedia(
    @SerializedName(value = "instagramMediaId")
    val instagramMediaId: String,
    @SerializedName(value = "instagramMediaUrl")
    val instagramMediaUrl: String,
    @SerializedName(value = "instagramUserId")
    val instagramUserId: String,
    @SerializedName(value = "instagramUserName")
    val instagramUserName: String,
    @SerializedName(value = "instagramUserUrl")
    val instagramUserUrl: String,
    @SerializedName(value = "mediaType")
    val mediaType: String,
    @SerializedName(value = "mediaVideoUrl")
    val mediaVideoUrl: String?,
    @SerializedName(value = "mediaThumbnailImageUrl")
    val mediaThumbnailImageUrl: String,
    @SerializedName(value = "mediaMediumImageUrl")
    val mediaMediumImageUrl: String,
    @SerializedName(value = "mediaLargeImageUrl")
    val mediaLargeImageUrl: String,
    @SerializedName(value = "mediaCaption")
    val mediaCaption: String,
    @SerializedName(value = "mediaFreeComment1")
    val mediaFreeComment1: String,
    @SerializedName(value = "mediaFreeComment2")
    val mediaFreeComment2: String,
    @SerializedName(value = "mediaFreeComment3")
    val mediaFreeComment3: String,
    @SerializedName(value = "mediaMemo")
    val mediaMemo: String)
