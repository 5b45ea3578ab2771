/*
 * Exposes six child views of the home_recommend_item layout, including price and discount labels
 * beside the image and name, under a ConstraintLayout root. inflate produces the root and passes
 * it to bind, which walks the six IDs in order and either constructs the binding with all of them
 * or throws for the first absent one.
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

public final class HomeRecommendItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout homeItemClickableArea;

  /**
   * Like every field, non-null once constructed, because the private constructor is reached only
   * after bind finds this view.
   */
  @NonNull
  public final TextView homeItemDiscount;

  @NonNull
  public final ImageView homeItemImage;

  @NonNull
  public final TextView homeItemName;

  @NonNull
  public final TextView homeItemPrice;

  @NonNull
  public final View llHoverLayout;

  private HomeRecommendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeItemClickableArea, @NonNull TextView homeItemDiscount,
      @NonNull ImageView homeItemImage, @NonNull TextView homeItemName,
      @NonNull TextView homeItemPrice, @NonNull View llHoverLayout) {
    this.rootView = rootView;
    this.homeItemClickableArea = homeItemClickableArea;
    this.homeItemDiscount = homeItemDiscount;
    this.homeItemImage = homeItemImage;
    this.homeItemName = homeItemName;
    this.homeItemPrice = homeItemPrice;
    this.llHoverLayout = llHoverLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind needs;
    // attaching happens afterwards, and a true attachToParent with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.home_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRecommendItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.home_item_clickable_area;
      ConstraintLayout homeItemClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (homeItemClickableArea == null) {
        break missingId;
      }

      // Example: if discount and every later view are missing, the method stops here with id set
      // to home_item_discount, so only that name appears in the exception.
      id = R.id.home_item_discount;
      TextView homeItemDiscount = ViewBindings.findChildViewById(rootView, id);
      if (homeItemDiscount == null) {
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

      id = R.id.home_item_price;
      TextView homeItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (homeItemPrice == null) {
        break missingId;
      }

      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      // The rootView cast throws ClassCastException if the inflated or supplied root is not a
      // ConstraintLayout.
      return new HomeRecommendItemBinding((ConstraintLayout) rootView, homeItemClickableArea,
          homeItemDiscount, homeItemImage, homeItemName, homeItemPrice, llHoverLayout);
    }
    // Resolved as package:type/entry from rootView's resources, matching the ID held when the
    // block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
