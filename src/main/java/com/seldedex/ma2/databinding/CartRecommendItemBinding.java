/*
 * Gives typed access to the views of the cart_recommend_item layout, whose top view is a
 * ConstraintLayout. Inflating ends in bind, which looks up four child views by id and uses the
 * root itself as recommendItemLayout. It then builds the binding through the private constructor.
 * When a lookup fails, bind throws a NullPointerException naming that id.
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

public final class CartRecommendItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any view class under ll_hover_layout is accepted.
   */
  @NonNull
  public final View llHoverLayout;

  @NonNull
  public final ImageView recommendItemImage;

  /**
   * Same object as rootView, so this field and getRoot() return one and the same view.
   */
  @NonNull
  public final ConstraintLayout recommendItemLayout;

  @NonNull
  public final TextView recommendItemName;

  @NonNull
  public final TextView recommendItemPrice;

  private CartRecommendItemBinding(@NonNull ConstraintLayout rootView, @NonNull View llHoverLayout,
      @NonNull ImageView recommendItemImage, @NonNull ConstraintLayout recommendItemLayout,
      @NonNull TextView recommendItemName, @NonNull TextView recommendItemPrice) {
    this.rootView = rootView;
    this.llHoverLayout = llHoverLayout;
    this.recommendItemImage = recommendItemImage;
    this.recommendItemLayout = recommendItemLayout;
    this.recommendItemName = recommendItemName;
    this.recommendItemPrice = recommendItemPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, if requested, is done by the addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cart_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartRecommendItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.recommend_item_image;
      ImageView recommendItemImage = ViewBindings.findChildViewById(rootView, id);
      if (recommendItemImage == null) {
        break missingId;
      }

      // Taken from the root by a cast, not by a lookup, so id is left unchanged and this step can
      // fail only with ClassCastException, never with the missing-view error.
      ConstraintLayout recommendItemLayout = (ConstraintLayout) rootView;

      id = R.id.recommend_item_name;
      TextView recommendItemName = ViewBindings.findChildViewById(rootView, id);
      if (recommendItemName == null) {
        break missingId;
      }

      id = R.id.recommend_item_price;
      TextView recommendItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (recommendItemPrice == null) {
        break missingId;
      }

      return new CartRecommendItemBinding((ConstraintLayout) rootView, llHoverLayout,
          recommendItemImage, recommendItemLayout, recommendItemName, recommendItemPrice);
    }
    // Reached only by a break; the message names whichever of the four looked-up ids was absent
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
