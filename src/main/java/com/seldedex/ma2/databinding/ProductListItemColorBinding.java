/*
 * Wraps the product_list_item_color layout, holding its ConstraintLayout root, the imgCheck and
 * ivColor images and the tvLabel text. bind finds the three children by id in order and throws a
 * NullPointerException naming the first missing one, while llItemColor is not looked up but taken
 * from the root itself.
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

public final class ProductListItemColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ImageView ivColor;

  /**
   * llItemColor and getRoot() give the same ConstraintLayout object, so changes made through
   * either affect the whole item.
   */
  @NonNull
  public final ConstraintLayout llItemColor;

  @NonNull
  public final TextView tvLabel;

  private ProductListItemColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCheck, @NonNull ImageView ivColor,
      @NonNull ConstraintLayout llItemColor, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.imgCheck = imgCheck;
    this.ivColor = ivColor;
    this.llItemColor = llItemColor;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true with a null parent throws at
    // addView below.
    View root = inflater.inflate(R.layout.product_list_item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListItemColorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      // The root is taken by cast rather than by id lookup, so this step cannot break out; a root
      // that is not a ConstraintLayout throws ClassCastException here, after imgCheck and ivColor
      // were found but before tvLabel is searched.
      ConstraintLayout llItemColor = (ConstraintLayout) rootView;

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter, so the binding stores the same object
      // twice, once as its root and once as llItemColor.
      return new ProductListItemColorBinding((ConstraintLayout) rootView, imgCheck, ivColor,
          llItemColor, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
