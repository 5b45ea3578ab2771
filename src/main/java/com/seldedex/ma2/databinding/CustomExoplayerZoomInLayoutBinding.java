/*
 * Binds custom_exoplayer_zoom_in_layout, a FrameLayout-rooted variant of the player controls. It
 * resolves nine views: six share their ids with CustomExoplayerLayoutBinding (duration,
 * play/pause, position, progress bar, title, viewShown), and three have ids only this class looks
 * up (btn_close_video, exo_mute_zoom, exo_zoom_in). inflate builds the tree and calls bind. bind
 * checks each id in declaration order and either returns a holder with every field set or throws
 * for the first missing id. Code that handles both player layouts can use the shared fields by the
 * same names, but must treat the close, mute and zoom controls separately.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CustomExoplayerZoomInLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * btn_close_video is an ImageView, not a Button, and it is the first id bind checks, so a
     * layout lacking it is reported for this id whatever else is missing.
     */
    @NonNull
    public final ImageView btnCloseVideo;

    @NonNull
    public final TextView exoDuration;

    @NonNull
    public final ImageView exoMuteZoom;

    @NonNull
    public final ImageButton exoPlayPause;

    @NonNull
    public final TextView exoPosition;

    /**
     * Must resolve to a media3 DefaultTimeBar or a subclass; a view of another class throws
     * ClassCastException during bind.
     */
    @NonNull
    public final DefaultTimeBar exoProgress;

    @NonNull
    public final ImageView exoZoomIn;

    @NonNull
    public final TextView txtVideoTitle;

    @NonNull
    public final View viewShown;

    private CustomExoplayerZoomInLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView btnCloseVideo, @NonNull TextView exoDuration,
            @NonNull ImageView exoMuteZoom, @NonNull ImageButton exoPlayPause,
            @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
            @NonNull ImageView exoZoomIn, @NonNull TextView txtVideoTitle,
            @NonNull View viewShown) {
        this.rootView = rootView;
        this.btnCloseVideo = btnCloseVideo;
        this.exoDuration = exoDuration;
        this.exoMuteZoom = exoMuteZoom;
        this.exoPlayPause = exoPlayPause;
        this.exoPosition = exoPosition;
        this.exoProgress = exoProgress;
        this.exoZoomIn = exoZoomIn;
        this.txtVideoTitle = txtVideoTitle;
        this.viewShown = viewShown;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomExoplayerZoomInLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomExoplayerZoomInLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The root is attached through addView, so passing
        // attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.custom_exoplayer_zoom_in_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomExoplayerZoomInLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // For example, if exo_mute_zoom is absent, btn_close_video and exo_duration are found, and
        // the third lookup breaks with id set to exo_mute_zoom. The message then ends with
        // ":id/exo_mute_zoom".
        missingId: {
            id = R.id.btn_close_video;
            ImageView btnCloseVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseVideo == null) {
                break missingId;
            }

            id = R.id.exo_duration;
            TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
            if (exoDuration == null) {
                break missingId;
            }

            id = R.id.exo_mute_zoom;
            ImageView exoMuteZoom = ViewBindings.findChildViewById(rootView, id);
            if (exoMuteZoom == null) {
                break missingId;
            }

            id = R.id.exo_play_pause;
            ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayPause == null) {
                break missingId;
            }

            id = R.id.exo_position;
            TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
            if (exoPosition == null) {
                break missingId;
            }

            id = R.id.exo_progress;
            DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
            if (exoProgress == null) {
                break missingId;
            }

            id = R.id.exo_zoom_in;
            ImageView exoZoomIn = ViewBindings.findChildViewById(rootView, id);
            if (exoZoomIn == null) {
                break missingId;
            }

            id = R.id.txt_video_title;
            TextView txtVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtVideoTitle == null) {
                break missingId;
            }

            id = R.id.viewShown;
            View viewShown = ViewBindings.findChildViewById(rootView, id);
            if (viewShown == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The cast requires the root given to bind
            // to be a FrameLayout.
            return new CustomExoplayerZoomInLayoutBinding((FrameLayout) rootView, btnCloseVideo,
                    exoDuration, exoMuteZoom, exoPlayPause, exoPosition, exoProgress, exoZoomIn,
                    txtVideoTitle, viewShown);
        }
        // The name reported is that of the last id assigned before the break, in "package:id/name"
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
