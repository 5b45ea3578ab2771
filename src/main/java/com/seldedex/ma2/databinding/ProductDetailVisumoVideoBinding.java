/*
 * Wraps the product_detail_visumo_video layout, holding its ConstraintLayout root, the cstThumnail
 * container, the imgThumnail and play images and the media3 PlayerView playerVisumoVideo. inflate
 * hands the inflated root to bind, which finds the four views in a fixed order and either builds
 * the binding or throws a NullPointerException naming the first missing id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ProductDetailVisumoVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cstThumnail;

  @NonNull
  public final ImageView imgThumnail;

  @NonNull
  public final ImageView play;

  /**
   * The binding only holds this PlayerView reference; attaching a player to it and releasing that
   * player are left to callers.
   */
  @NonNull
  public final PlayerView playerVisumoVideo;

  private ProductDetailVisumoVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cstThumnail, @NonNull ImageView imgThumnail,
      @NonNull ImageView play, @NonNull PlayerView playerVisumoVideo) {
    this.rootView = rootView;
    this.cstThumnail = cstThumnail;
    this.imgThumnail = imgThumnail;
    this.play = play;
    this.playerVisumoVideo = playerVisumoVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailVisumoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailVisumoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding to it happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.product_detail_visumo_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailVisumoVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run cstThumnail, imgThumnail, play, then playerVisumoVideo; if both play and
    // playerVisumoVideo are missing, the break at play leaves id as R.id.play, so only play is
    // named in the message.
    missingId: {
      id = R.id.cst_thumnail;
      ConstraintLayout cstThumnail = ViewBindings.findChildViewById(rootView, id);
      if (cstThumnail == null) {
        break missingId;
      }

      id = R.id.img_thumnail;
      ImageView imgThumnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumnail == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.player_visumo_video;
      PlayerView playerVisumoVideo = ViewBindings.findChildViewById(rootView, id);
      if (playerVisumoVideo == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed, so a root of another
      // type fails here with a ClassCastException rather than a missing-view error.
      return new ProductDetailVisumoVideoBinding((ConstraintLayout) rootView, cstThumnail,
          imgThumnail, play, playerVisumoVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
