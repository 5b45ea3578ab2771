/*
 * Binds R.layout.layout_product_row, a LinearLayout with two required child views, each handed to
 * ItemProductListBinding.bind. The lookup here only finds those two child roots; the nested bind
 * calls handle whatever lies inside each one. The row therefore exposes two separate item bindings
 * instead of raw views.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class LayoutProductRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding produced for the ll_first_item child, not the child view itself.
   */
  @NonNull
  public final ItemProductListBinding llFirstItem;

  @NonNull
  public final ItemProductListBinding llSecondItem;

  private LayoutProductRowBinding(@NonNull LinearLayout rootView,
      @NonNull ItemProductListBinding llFirstItem, @NonNull ItemProductListBinding llSecondItem) {
    this.rootView = rootView;
    this.llFirstItem = llFirstItem;
    this.llSecondItem = llSecondItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_product_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductRowBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ll_first_item;
      // Looked up as a plain View; any narrower type the nested binding needs is left to
      // ItemProductListBinding.bind.
      View llFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (llFirstItem == null) {
        break missingId;
      }
      // The first item is bound before the second is looked up, so an exception thrown from this
      // nested bind propagates before ll_second_item is checked.
      ItemProductListBinding binding_llFirstItem = ItemProductListBinding.bind(llFirstItem);

      id = R.id.ll_second_item;
      View llSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (llSecondItem == null) {
        break missingId;
      }
      ItemProductListBinding binding_llSecondItem = ItemProductListBinding.bind(llSecondItem);

      return new LayoutProductRowBinding((LinearLayout) rootView, binding_llFirstItem,
          binding_llSecondItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
