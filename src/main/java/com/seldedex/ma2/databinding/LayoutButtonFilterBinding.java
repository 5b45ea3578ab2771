/*
 * Typed view binding for the filter button layout. The inflate methods build the view tree from
 * the layout resource and pass its root to bind. bind looks up each required child by id and
 * returns an instance whose public fields point at those views. It fails with an exception naming
 * the first view it cannot find. getRoot hands back the root ConstraintLayout, which
 * layoutContainer also references.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class LayoutButtonFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrowOpen;

  /**
   * Holds the same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final LinearLayout llLayoutVisibleByFilter;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final View vLineBottom;

  private LayoutButtonFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrowOpen, @NonNull ConstraintLayout layoutContainer,
      @NonNull LinearLayout llLayoutVisibleByFilter, @NonNull TextView tvFilter,
      @NonNull View vLineBottom) {
    this.rootView = rootView;
    this.ivArrowOpen = ivArrowOpen;
    this.layoutContainer = layoutContainer;
    this.llLayoutVisibleByFilter = llLayoutVisibleByFilter;
    this.tvFilter = tvFilter;
    this.vLineBottom = vLineBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutButtonFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached, and LayoutInflater ignores the layout params
    // declared on the XML root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutButtonFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, so inflate returns the layout root rather than the
    // parent, and attaching is done by hand. Passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_button_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutButtonFilterBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_arrow_open;
      ImageView ivArrowOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowOpen == null) {
        break missingId;
      }

      // The root itself serves as this view, so it needs no lookup or null check. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.ll_layout_visible_by_filter;
      LinearLayout llLayoutVisibleByFilter = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutVisibleByFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      View vLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (vLineBottom == null) {
        break missingId;
      }

      return new LayoutButtonFilterBinding((ConstraintLayout) rootView, ivArrowOpen,
          layoutContainer, llLayoutVisibleByFilter, tvFilter, vLineBottom);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
