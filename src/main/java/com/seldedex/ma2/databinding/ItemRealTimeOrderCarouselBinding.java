/*
 * Binds an item whose single required child is a `RecyclerView`, the only view callers reach
 * through this binding besides the root. `inflate` creates the view from
 * `R.layout.item_real_time_order_carousel` and passes the root to `bind`. `bind` checks for the
 * list and fails with a named-id exception if it is missing.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ItemRealTimeOrderCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only holds this list. Its adapter and layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView rvProductDetailRealTimeOrder;

  private ItemRealTimeOrderCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProductDetailRealTimeOrder) {
    this.rootView = rootView;
    this.rvProductDetailRealTimeOrder = rvProductDetailRealTimeOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRealTimeOrderCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A `true` value for `attachToParent` needs a non-null `parent`, since `addView` is called on it
   * without a check.
   */
  @NonNull
  public static ItemRealTimeOrderCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `false` keeps the inflater from attaching, so the inflated row itself, not the parent, is
    // what reaches `bind`.
    View root = inflater.inflate(R.layout.item_real_time_order_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRealTimeOrderCarouselBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a `break` can only mean the list is missing, so `id` at the throw is always
    // `R.id.rv_product_detail_real_time_order`.
    missingId: {
      id = R.id.rv_product_detail_real_time_order;
      RecyclerView rvProductDetailRealTimeOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetailRealTimeOrder == null) {
        break missingId;
      }

      // Casting here throws `ClassCastException` if the layout's root is not a `ConstraintLayout`.
      return new ItemRealTimeOrderCarouselBinding((ConstraintLayout) rootView,
          rvProductDetailRealTimeOrder);
    }
    // `getResourceName` turns the int id into its readable `package:id/name` form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
