/*
 * Wraps the product_tag_item layout, whose whole tree is a single MaterialButton, so the binding
 * holds only that root and bind does no child lookups.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class ProductTagItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ProductTagItemBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductTagItemBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this check is the only guard; a null rootView gives a
    // NullPointerException with the message rootView, whereas the cast alone would pass null
    // through and leave the binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialButton throws ClassCastException here.
    return new ProductTagItemBinding((MaterialButton) rootView);
  }
}
