/*
 * Binds home_instagram_item. bind looks up the item image, the video icon and the overlay view
 * under the ConstraintLayout root and builds the binding only when all three are present. The
 * inflate overloads feed bind, so a caller can inflate with a parent for layout params without
 * attaching, and then keep the returned binding to update the views.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.home_instagram_item: the image, the video mark and the tap area
 * over them.
 */
public final class HomeInstagramItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeItemImage;

  @NonNull
  public final ImageView homeVideoIcon;

  /**
   * Declared as View, so any class the layout uses for this id is accepted. Only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View llHoverLayout;

  private HomeInstagramItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView homeItemImage, @NonNull ImageView homeVideoIcon,
      @NonNull View llHoverLayout) {
    this.rootView = rootView;
    this.homeItemImage = homeItemImage;
    this.homeVideoIcon = homeVideoIcon;
    this.llHoverLayout = llHoverLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInstagramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInstagramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_instagram_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInstagramItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks follow the field order. The first null lookup breaks out with id still naming that
    // view, and later views are not searched.
    missingId: {
      id = R.id.home_item_image;
      ImageView homeItemImage = ViewBindings.findChildViewById(rootView, id);
      if (homeItemImage == null) {
        break missingId;
      }

      id = R.id.home_video_icon;
      ImageView homeVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeVideoIcon == null) {
        break missingId;
      }

      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      return new HomeInstagramItemBinding((ConstraintLayout) rootView, homeItemImage, homeVideoIcon,
          llHoverLayout);
    }
    // This point is reached only through break, so id always holds the id of a view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
