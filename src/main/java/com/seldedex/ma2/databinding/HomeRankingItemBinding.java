/*
 * Gives direct access to the home_ranking_item layout's clickable area, image, name label and
 * hover overlay under a ConstraintLayout root. Callers get an instance from inflate or bind; bind
 * checks the children in a fixed order and aborts with the resource name of the first one it
 * cannot find.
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

public final class HomeRankingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found beneath the root by ID and held separately from rootView.
   */
  @NonNull
  public final ConstraintLayout homeItemClickableArea;

  @NonNull
  public final ImageView homeItemImage;

  @NonNull
  public final TextView homeItemName;

  @NonNull
  public final View llHoverLayout;

  private HomeRankingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeItemClickableArea, @NonNull ImageView homeItemImage,
      @NonNull TextView homeItemName, @NonNull View llHoverLayout) {
    this.rootView = rootView;
    this.homeItemClickableArea = homeItemClickableArea;
    this.homeItemImage = homeItemImage;
    this.homeItemName = homeItemName;
    this.llHoverLayout = llHoverLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRankingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRankingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so the result is the layout root itself; a true attachToParent then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.home_ranking_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRankingItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // The clickable area is checked first here, so if it is missing the message names
      // home_item_clickable_area even when later views are also absent.
      id = R.id.home_item_clickable_area;
      ConstraintLayout homeItemClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (homeItemClickableArea == null) {
        break missingId;
      }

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
      // Declared as View, so any view class at this ID passes; the other three would throw
      // ClassCastException on a type mismatch.
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      return new HomeRankingItemBinding((ConstraintLayout) rootView, homeItemClickableArea,
          homeItemImage, homeItemName, llHoverLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
