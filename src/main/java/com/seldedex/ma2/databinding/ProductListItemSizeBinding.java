/*
 * Wraps the product_list_item_size layout, holding its ConstraintLayout root, the icClose image
 * and the tvSize text. bind takes csContainer from the root, then finds the two children by id in
 * order and throws a NullPointerException naming the first missing one.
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

public final class ProductListItemSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * csContainer is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout csContainer;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final TextView tvSize;

  private ProductListItemSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csContainer, @NonNull ImageView icClose, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.csContainer = csContainer;
    this.icClose = icClose;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListItemSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListItemSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching with a null parent throws at addView
    // below.
    View root = inflater.inflate(R.layout.product_list_item_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListItemSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before icClose is searched; no break happens before id is first set
      // below, which Java's definite-assignment rule needs for the use of id after the block.
      ConstraintLayout csContainer = (ConstraintLayout) rootView;

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; if icClose is missing, id holds R.id.ic_close and
      // tvSize is never looked up.
      return new ProductListItemSizeBinding((ConstraintLayout) rootView, csContainer, icClose,
          tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
