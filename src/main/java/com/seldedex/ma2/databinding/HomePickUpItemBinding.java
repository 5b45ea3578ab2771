/*
 * Binds the home_pick_up_item layout: an image, a name label, a hover overlay and an inner
 * ConstraintLayout, all under a ConstraintLayout root. inflate builds the tree and bind resolves
 * the four children by ID, refusing to build an instance if any is absent.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class HomePickUpItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeItemImage;

  @NonNull
  public final TextView homeItemName;

  /**
   * Typed as plain View, so bind accepts any view class at ll_hover_layout.
   */
  @NonNull
  public final View llHoverLayout;

  /**
   * Looked up by ID beneath the root; getRoot returns the root view passed to bind, not this
   * field.
   */
  @NonNull
  public final ConstraintLayout pickUpLayout;

  private HomePickUpItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView homeItemImage, @NonNull TextView homeItemName,
      @NonNull View llHoverLayout, @NonNull ConstraintLayout pickUpLayout) {
    this.rootView = rootView;
    this.homeItemImage = homeItemImage;
    this.homeItemName = homeItemName;
    this.llHoverLayout = llHoverLayout;
    this.pickUpLayout = pickUpLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePickUpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePickUpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, if asked, happens on the next lines
    // so that bind receives the layout root.
    View root = inflater.inflate(R.layout.home_pick_up_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePickUpItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.home_item_image;
      ImageView homeItemImage = ViewBindings.findChildViewById(rootView, id);
      if (homeItemImage == null) {
        break missingId;
      }

      id = R.id.home_item_name;
      TextView homeItemName = ViewBindings.findChildViewById(rootView, id);
      if (homeItemName == null) {
        break missingId;
      }

      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.pick_up_layout;
      // The inner container is checked last, so a layout missing both it and the image reports
      // only home_item_image.
      ConstraintLayout pickUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLayout == null) {
        break missingId;
      }

      // Root cast to ConstraintLayout; a different root type throws ClassCastException instead of
      // the missing-view error.
      return new HomePickUpItemBinding((ConstraintLayout) rootView, homeItemImage, homeItemName,
          llHoverLayout, pickUpLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
