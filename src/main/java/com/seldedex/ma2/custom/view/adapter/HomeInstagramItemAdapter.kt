/*
 * Shows media thumbnails in a RecyclerView and hands a built link, the user name and the caption
 * to a required listener on tap. Assigning listInstagram refreshes all rows. Each bind loads the
 * thumbnail with Picasso and shows the video icon only for video media.
 */
package com.seldedex.ma2.custom.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.videoVisumo.VisumoMedia
import com.seldedex.ma2.databinding.HomeInstagramItemBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

/**
 * The listener is non-null and given at construction, so every tap reaches it.
 */
class HomeInstagramItemAdapter(
    var onItemClickListener: OnInstagramItemClickListener
) : RecyclerView.Adapter<HomeInstagramItemAdapter.InstagramListViewHolder>() {

    var listInstagram: List<VisumoMedia> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstagramListViewHolder {
        val binding = HomeInstagramItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return InstagramListViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listInstagram.size
    }

    override fun onBindViewHolder(holder: InstagramListViewHolder, position: Int) {
        holder.onBind(listInstagram[position])
    }

    inner class InstagramListViewHolder(private val binding: HomeInstagramItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(media: VisumoMedia) {
            with(binding) {
                homeItemImage.loadImagePicasso(media.mediaThumbnailImageUrl)
                // The match is exact and case sensitive: only "video" shows the icon, and any
                // other value, "VIDEO" included, hides it with GONE so it takes no space.
                homeVideoIcon.visibility = if (media.mediaType == "video") View.VISIBLE else View.GONE
                llHoverLayout.setSingleItemClickListener {
                    // The link is the string resource's base URL plus a vsmsc query of
                    // mediaId_userId; media id 123 and user id 456 give base?vsmsc=123_456. Both
                    // ids are appended as they are, without URL encoding.
                    onItemClickListener.onInstagramItemClickListener(
                        itemView.context.getString(R.string.grl_instagram_url) + "?vsmsc=" + media.instagramMediaId + "_" + media.instagramUserId,
                        media.instagramUserName,
                        media.mediaCaption
                    )
                }
            }
        }
    }

    interface OnInstagramItemClickListener {
        fun onInstagramItemClickListener(linkUrl: String, userName: String, caption: String)
    }

    companion object {
        const val PLACEHOLDER_LINK_INSTAGRAM = "https://www.shop.example/?vsmsc=10000000000000000_official_account"
    }
}
