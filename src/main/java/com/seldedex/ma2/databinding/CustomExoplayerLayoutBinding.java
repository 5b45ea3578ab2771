/*
 * Binds custom_exoplayer_layout, a FrameLayout-rooted set of player controls: duration and
 * position TextViews, a mute ImageView, a play/pause ImageButton, a media3 DefaultTimeBar, a zoom
 * ImageView, a title TextView and a plain View. inflate builds the tree and delegates to bind.
 * bind resolves all eight ids in order and either returns the holder or throws for the first one
 * missing. The duration, play/pause, position, progress, title and viewShown ids are the same R.id
 * constants that CustomExoplayerZoomInLayoutBinding resolves, so renaming one of them in the
 * layouts affects both classes.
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

public final class CustomExoplayerLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView exoDuration;

    @NonNull
    public final ImageView exoMute;

    @NonNull
    public final ImageButton exoPlayPause;

    @NonNull
    public final TextView exoPosition;

    /**
     * The view with id exo_progress must be a media3 DefaultTimeBar or a subclass of it; otherwise
     * bind throws ClassCastException at its lookup.
     */
    @NonNull
    public final DefaultTimeBar exoProgress;

    @NonNull
    public final ImageView exoZoom;

    @NonNull
    public final TextView txtVideoTitle;

    /**
     * Kept as a plain View, so the layout may use any view class for viewShown.
     */
    @NonNull
    public final View viewShown;

    private CustomExoplayerLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull TextView exoDuration, @NonNull ImageView exoMute,
            @NonNull ImageButton exoPlayPause, @NonNull TextView exoPosition,
            @NonNull DefaultTimeBar exoProgress, @NonNull ImageView exoZoom,
            @NonNull TextView txtVideoTitle, @NonNull View viewShown) {
        this.rootView = rootView;
        this.exoDuration = exoDuration;
        this.exoMute = exoMute;
        this.exoPlayPause = exoPlayPause;
        this.exoPosition = exoPosition;
        this.exoProgress = exoProgress;
        this.exoZoom = exoZoom;
        this.txtVideoTitle = txtVideoTitle;
        this.viewShown = viewShown;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomExoplayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomExoplayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is forced to false so that the inflated root, not the parent, is returned.
        // Attaching happens through addView, which needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.custom_exoplayer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomExoplayerLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each id is assigned before its lookup, so a break leaves the failed one in id. For
        // example, with exo_play_pause absent, duration and mute are found, and the exception ends
        // with ":id/exo_play_pause". The ids that follow are not checked.
        missingId: {
            id = R.id.exo_duration;
            TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
            if (exoDuration == null) {
                break missingId;
            }

            id = R.id.exo_mute;
            ImageView exoMute = ViewBindings.findChildViewById(rootView, id);
            if (exoMute == null) {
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

            id = R.id.exo_zoom;
            ImageView exoZoom = ViewBindings.findChildViewById(rootView, id);
            if (exoZoom == null) {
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

            // Reached only after all eight lookups succeed. The cast throws ClassCastException
            // unless the root passed to bind is a FrameLayout.
            return new CustomExoplayerLayoutBinding((FrameLayout) rootView, exoDuration, exoMute,
                    exoPlayPause, exoPosition, exoProgress, exoZoom, txtVideoTitle, viewShown);
        }
        // getResourceName turns the last id that was tried into its "package:id/name" form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
