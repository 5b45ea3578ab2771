/*
 * Wraps the home_list_sale layout, keeping final references to its error text, subtitle text, list
 * and linear container beside the ConstraintLayout root. Inflation always detaches first,
 * optionally adds the root to the given parent, and then delegates to bind, whose lookups decide
 * whether an instance is created at all.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class HomeListSaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView grlHomeSaleError;

  @NonNull
  public final LinearLayout grlHomeSaleLayout;

  @NonNull
  public final RecyclerView grlHomeSaleRecyclerview;

  @NonNull
  public final TextView grlHomeSaleSubtitle;

  private HomeListSaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView grlHomeSaleError, @NonNull LinearLayout grlHomeSaleLayout,
      @NonNull RecyclerView grlHomeSaleRecyclerview, @NonNull TextView grlHomeSaleSubtitle) {
    this.rootView = rootView;
    this.grlHomeSaleError = grlHomeSaleError;
    this.grlHomeSaleLayout = grlHomeSaleLayout;
    this.grlHomeSaleRecyclerview = grlHomeSaleRecyclerview;
    this.grlHomeSaleSubtitle = grlHomeSaleSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; when attachToParent is true the
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.home_list_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListSaleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in field order. Example: with grl_home_sale_error present and
      // grl_home_sale_recyclerview absent, the first two checks pass, id is left holding the
      // recyclerview ID, and the exception message ends with its resource name.
      id = R.id.grl_home_sale_error;
      // If the view found at this ID is not a TextView, the assignment throws ClassCastException
      // rather than reporting a missing view.
      TextView grlHomeSaleError = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSaleError == null) {
        break missingId;
      }

      id = R.id.grl_home_sale_layout;
      LinearLayout grlHomeSaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSaleLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_sale_recyclerview;
      RecyclerView grlHomeSaleRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSaleRecyclerview == null) {
        break missingId;
      }

      id = R.id.grl_home_sale_subtitle;
      TextView grlHomeSaleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSaleSubtitle == null) {
        break missingId;
      }

      return new HomeListSaleBinding((ConstraintLayout) rootView, grlHomeSaleError,
          grlHomeSaleLayout, grlHomeSaleRecyclerview, grlHomeSaleSubtitle);
    }
    // Reached only through a break, so id always names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
