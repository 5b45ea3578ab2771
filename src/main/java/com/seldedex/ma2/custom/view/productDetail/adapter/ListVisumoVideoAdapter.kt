package com.seldedex.ma2.custom.view.productDetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.videoVisumo.VisumoVideoDetail
import com.seldedex.ma2.databinding.CustomExoplayerLayoutBinding
import com.seldedex.ma2.databinding.ProductDetailVisumoVideoBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.ExoPlayerManager

/**
 * Pages of the product's Visumo videos. Each bound page gets its own player, prepared without
 * playing; the thumbnail covers it until play is tapped. Players are kept by page position, so
 * the zoomed player can hand its position back through updateVideoPosition.
 */
class ListVisumoVideoAdapter : RecyclerView.Adapter<ListVisumoVideoAdapter.VideoViewHolder>() {

    interface EventVideoListener {
        fun zoomVideo(
            exoPlayerManager: ExoPlayerManager,
            url: String,
            duration: Long,
            position: Int,
            volume: Float,
            isPlay: Boolean
        )

        fun playVideoVisumo(time: Long)
    }

    private var videoListener: EventVideoListener? = null

    /**
     * Receives the video size of a page (width, height, page position) once its player knows it.
     */
    private var containerPlayerViewSizeListener: ((width: Int, height: Int, id: Int) -> Unit)? = null

    private var mItems: List<VisumoVideoDetail> = emptyList()

    private val players = mutableMapOf<Int, ExoPlayerManager>()

    fun setEventVideoListener(listener: EventVideoListener) {
        videoListener = listener
    }

    fun setOnContainerPlayerViewSizeChanged(listener: (width: Int, height: Int, id: Int) -> Unit) {
        containerPlayerViewSizeListener = listener
    }

    /**
     * Replaces the videos; every page is bound again with a new player.
     */
    fun submitList(list: List<VisumoVideoDetail>) {
        onRelease()
        mItems = list
        notifyDataSetChanged()
    }

    fun onPause() {
        players.values.forEach { it.pauseVideo() }
    }

    fun onRelease() {
        players.values.forEach { it.releasePlayer() }
        players.clear()
    }

    /**
     * Stops every player and empties the pager, as before loading another product.
     */
    fun clearVideo() {
        submitList(emptyList())
    }

    /**
     * Continues the page's video where the zoomed player stopped, at its volume and play state.
     */
    fun updateVideoPosition(position: Int, positionMs: Long, volume: Float, isPlay: Boolean) {
        players[position]?.let { manager ->
            manager.player?.seekTo(positionMs)
            manager.setVolume(volume)
            if (isPlay) manager.playVideo() else manager.pauseVideo()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = ProductDetailVisumoVideoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VideoViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.onBind(mItems[position], position)
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        holder.releasePlayer()
    }

    inner class VideoViewHolder(private val binding: ProductDetailVisumoVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The controls come from the player view's controller layout (custom_exoplayer_layout).
         */
        private val controller = CustomExoplayerLayoutBinding.bind(binding.playerVisumoVideo)
        private var exoPlayerManager: ExoPlayerManager? = null
        private var boundPosition = RecyclerView.NO_POSITION

        fun onBind(item: VisumoVideoDetail, position: Int) {
            releasePlayer()
            val url = item.videoUrl.orEmpty()
            boundPosition = position
            // Picasso rejects an empty path; a video without a thumbnail shows the placeholder.
            binding.imgThumnail.loadImagePicasso(item.thumbnailUrl?.ifBlank { null })
            binding.cstThumnail.visibility = View.VISIBLE
            controller.txtVideoTitle.text = item.title

            val manager = ExoPlayerManager(itemView.context)
            manager.onVideoSizeChanged = { videoSize ->
                containerPlayerViewSizeListener?.invoke(videoSize.width, videoSize.height, position)
            }
            // The mute icon follows the volume: 0 shows muted.
            manager.setVolumeChangeListener { volume ->
                controller.exoMute.setImageResource(
                    if (volume == 0f) R.drawable.ic_video_mute else R.drawable.ic_video_unmute
                )
            }
            manager.setPlaybackStateChangeListener { isPlaying ->
                if (isPlaying) {
                    binding.cstThumnail.visibility = View.GONE
                    videoListener?.playVideoVisumo(manager.getTimeVideo())
                }
            }
            manager.initializePlayer(binding.playerVisumoVideo, url, false)
            exoPlayerManager = manager
            players[position] = manager

            binding.cstThumnail.setSingleItemClickListener {
                binding.cstThumnail.visibility = View.GONE
                manager.playVideo()
            }
            controller.exoMute.setSingleItemClickListener {
                if (manager.getStateMuteVideo() == 0.0f) {
                    manager.unMuteVideo()
                } else {
                    manager.muteVideo()
                }
            }
            // The page's player pauses while the zoomed player takes over from its position.
            controller.exoZoom.setSingleItemClickListener {
                val player = manager.player ?: return@setSingleItemClickListener
                val isPlay = player.playWhenReady
                manager.pauseVideo()
                videoListener?.zoomVideo(
                    manager,
                    url,
                    player.currentPosition,
                    position,
                    player.volume,
                    isPlay
                )
            }
        }

        fun releasePlayer() {
            exoPlayerManager?.let { manager ->
                manager.releasePlayer()
                if (players[boundPosition] === manager) {
                    players.remove(boundPosition)
                }
            }
            exoPlayerManager = null
        }
    }
}
