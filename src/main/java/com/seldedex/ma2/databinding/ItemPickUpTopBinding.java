/*
 * Gives typed access to the hover overlay, product image and name label of the item_pick_up_top
 * layout, whose root is a ConstraintLayout. Both inflate overloads hand the inflated root to bind,
 * which resolves the three children in a fixed order and throws for the first absent one instead
 * of returning a partial binding.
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

public final class ItemPickUpTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID satisfies bind.
   */
  @NonNull
  public final View llHoverLayout;

  @NonNull
  public final ImageView pickUpItemImage;

  @NonNull
  public final TextView tvName;

  private ItemPickUpTopBinding(@NonNull ConstraintLayout rootView, @NonNull View llHoverLayout,
      @NonNull ImageView pickUpItemImage, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llHoverLayout = llHoverLayout;
    this.pickUpItemImage = pickUpItemImage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickUpTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickUpTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, is returned; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_pick_up_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickUpTopBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.ll_hover_layout;
      // Checked first, so a layout lacking both the overlay and the name reports ll_hover_layout.
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.pick_up_item_image;
      ImageView pickUpItemImage = ViewBindings.findChildViewById(rootView, id);
      if (pickUpItemImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemPickUpTopBinding((ConstraintLayout) rootView, llHoverLayout, pickUpItemImage,
          tvName);
    }
    // id still holds the ID of the failed lookup, which getResourceName turns into
    // package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
