/*
 * Binds the item_infinite_carousel layout, whose only tracked child is the image inside its
 * ConstraintLayout root. inflate creates the tree and bind resolves that single image, throwing
 * with its resource name when it is absent.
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

public final class ItemInfiniteCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgProduct;

  private ItemInfiniteCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgProduct) {
    this.rootView = rootView;
    this.imgProduct = imgProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfiniteCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfiniteCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root; the parent, when given, only shapes its layout
    // params until addView runs.
    View root = inflater.inflate(R.layout.item_infinite_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfiniteCarouselBinding bind(@NonNull View rootView) {
    // With a single lookup, the only break possible is for img_product, so that is the only name
    // the exception can carry.
    int id;
    missingId: {
      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemInfiniteCarouselBinding((ConstraintLayout) rootView, imgProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
