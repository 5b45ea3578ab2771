/*
 * Wraps one ExoPlayer for a single video URL and relays its events to callbacks set by the caller.
 * initializePlayer chooses an HLS, DASH or progressive source factory built on MediaCache's cache
 * factory, attaches playerEventListener and binds the player to the given PlayerView. The listener
 * forwards isPlaying changes and video-size changes to the callbacks. releasePlayer stores the
 * current item index and position, so a following initializePlayer resumes there. Listeners should
 * be set before initializePlayer to receive the initial volume callback, and the control methods
 * leave playback untouched while player is null.
 */
package com.seldedex.ma2.utils

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.lv.imanara.core.base.util.LogUtil

@UnstableApi
class ExoPlayerManager(private val context: Context) {

    var player: ExoPlayer? = null
    private var playbackPosition: Long = 0
    /**
     * Volume read at initialization. unMuteVideo restores this value and setVolume does not change
     * it, so an initial 1.0 followed by setVolume(0.4), muteVideo and unMuteVideo ends at 1.0.
     */
    private var currentVolume = 0f

    internal var onVideoSizeChanged: ((VideoSize) -> Unit)? = null
    private var mediaItemIndex = 0
    private var playWhenReady = false
    private var playbackStateChangeListener: ((Boolean) -> Unit)? = null
    private var volumeChangeListener: ((Float) -> Unit)? = null

    private val playerEventListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val stateString: String = when (playbackState) {
                Player.STATE_IDLE -> "ExoPlayer.STATE_IDLE"
                Player.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING"
                Player.STATE_READY -> "ExoPlayer.STATE_READY"
                Player.STATE_ENDED -> "ExoPlayer.STATE_ENDED"
                else -> "UNKNOWN_STATE"
            }
            LogUtil.d(TAG, "changed state to $stateString")
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            playbackStateChangeListener?.invoke(isPlaying)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            onVideoSizeChanged?.invoke(videoSize)
        }
    }

    fun initializePlayer(videoView: PlayerView, videoUrl: String,  isPlayWhenReady : Boolean) {
        // The source is chosen by substring: a URL containing m3u8 goes to HLS, otherwise one
        // containing .mpd goes to DASH, otherwise progressive. HLS is tested first, so a URL
        // containing both gets HLS.
        val mediaSourceFactory = if (videoUrl.contains("m3u8")) {
            HlsMediaSource.Factory(MediaCache.getInstance(context).cacheFactory)
        } else if (videoUrl.contains(".mpd")) {
            DashMediaSource.Factory(MediaCache.getInstance(context).cacheFactory)
        } else {
            ProgressiveMediaSource.Factory(MediaCache.getInstance(context).cacheFactory)
        }

        player = ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build().also { player ->
            player.addListener(playerEventListener)
            player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
            val mediaItems: List<MediaItem> = listOf(
                MediaItem.fromUri(
                    Uri.parse(videoUrl)
                )
            )
            // Replaces the item set just above and starts at the saved index and position. Both
            // are 0 on the first call, and on later calls they hold the values stored by
            // releasePlayer.
            player.setMediaItems(mediaItems, mediaItemIndex, playbackPosition)
            player.prepare()
            player.playWhenReady = isPlayWhenReady
            videoView.player = player
        }
        player?.let { player ->
            currentVolume = player.volume
            volumeChangeListener?.invoke(currentVolume)
        }
    }

    /**
     * Gives 0 only when there is no player. Before the duration is known, the player itself
     * reports an unset sentinel rather than 0.
     */
    fun getTimeVideo() : Long = player?.duration ?: 0L

    /**
     * Returns 0 both when the video is muted and when no player exists.
     */
    fun getStateMuteVideo() : Float = player?.volume ?:  0f

    fun muteVideo() {
        player?.volume = 0f
        volumeChangeListener?.invoke(0f)  // Notify volume change
    }

    fun setVolume(volume: Float) {
        player?.volume = volume
        volumeChangeListener?.invoke(volume)  // Notify volume change
    }

    fun unMuteVideo() {
        player?.volume = currentVolume
        volumeChangeListener?.invoke(currentVolume)  // Notify volume change
    }

    fun playVideo() {
        player?.playWhenReady = true
    }

    fun pauseVideo() {
        player?.playWhenReady = false
    }

    fun releasePlayer() {
        player?.let { player ->
            playWhenReady = false
            // Saved before release, because the released player can no longer report them.
            playbackPosition = player.currentPosition
            mediaItemIndex = player.currentMediaItemIndex
            player.removeListener(playerEventListener)
            player.release()
        }
        player = null
    }

    fun setPlaybackStateChangeListener(listener: (Boolean) -> Unit) {
        playbackStateChangeListener = listener
    }

    fun setVolumeChangeListener(listener: (Float) -> Unit) {
        volumeChangeListener = listener
    }

    companion object {
        private const val TAG = "ContentValues"
    }
}
