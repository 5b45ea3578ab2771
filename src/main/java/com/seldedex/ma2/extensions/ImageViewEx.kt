/*
 * Loads a URL via Picasso, showing a placeholder while loading and a fallback image on failure.
 */
package com.seldedex.ma2.extensions

import android.widget.ImageView

import com.seldedex.ma2.R
import com.squareup.picasso.Picasso

fun ImageView.loadImagePicasso(url: String?) {
    Picasso.get().load(url)
        .placeholder(R.drawable.image_placeholder)
        .error(R.drawable.noimage)
        .into(this)
}
