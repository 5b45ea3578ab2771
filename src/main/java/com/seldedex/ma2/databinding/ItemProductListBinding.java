/*
 * Wraps one inflated product-list row and holds direct references to its image, hover overlay and
 * ten text labels so callers need no view lookups of their own. `inflate` builds the row from
 * `R.layout.item_product_list` and hands the root to `bind`. `bind` looks up each child by id and
 * stops at the first one it cannot find. The root view doubles as the container field, so the
 * binding always describes exactly one row. Once built, every field is final and non-null.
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

public final class ItemProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: `bind` fills this with the root itself cast to `ConstraintLayout`, so it
   * is the same object that `getRoot` returns.
   */
  @NonNull
  public final ConstraintLayout csContainer;

  @NonNull
  public final ImageView ivProduct;

  /**
   * Declared as a plain `View` rather than a layout subclass, so callers get only `View` methods
   * here unless they cast.
   */
  @NonNull
  public final View llHoverLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvPreOrder;

  @NonNull
  public final TextView tvPrePartOrder;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSaleOff;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final TextView tvStock;

  /**
   * Private, so the only way to get an instance is through `bind`, which reaches this constructor
   * only after all ten child lookups have succeeded.
   */
  private ItemProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csContainer, @NonNull ImageView ivProduct,
      @NonNull View llHoverLayout, @NonNull TextView tvName, @NonNull TextView tvNew,
      @NonNull TextView tvPreOrder, @NonNull TextView tvPrePartOrder, @NonNull TextView tvPrice,
      @NonNull TextView tvSaleOff, @NonNull TextView tvSoldOut, @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.csContainer = csContainer;
    this.ivProduct = ivProduct;
    this.llHoverLayout = llHoverLayout;
    this.tvName = tvName;
    this.tvNew = tvNew;
    this.tvPreOrder = tvPreOrder;
    this.tvPrePartOrder = tvPrePartOrder;
    this.tvPrice = tvPrice;
    this.tvSaleOff = tvSaleOff;
    this.tvSoldOut = tvSoldOut;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `attachToParent` is true, `parent` must be non-null, because `addView` is then called on
   * it directly.
   */
  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with `false` lets the inflater build layout params suited to that parent
    // without attaching the view. Attaching, if wanted, happens on the next line, so the root
    // given to `bind` is always the inflated row and never the parent.
    View root = inflater.inflate(R.layout.item_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws `ClassCastException` if `rootView` is not a `ConstraintLayout`, and
   * `NullPointerException` naming the first required child id it cannot find.
   */
  @NonNull
  public static ItemProductListBinding bind(@NonNull View rootView) {
    int id;
    // A `break` out of this labeled block skips the `return` and falls through to the throw below.
    // At that point `id` still holds the id of the lookup that failed.
    missingId: {
      // Taken from the root rather than looked up, because `findChildViewById` searches only below
      // the root and would not find the root itself.
      ConstraintLayout csContainer = (ConstraintLayout) rootView;

      // Lookups run in a fixed order, and the first miss ends `bind`. If both `tv_name` and
      // `tv_stock` are absent, only `tv_name` is reported.
      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_pre_order;
      TextView tvPreOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPreOrder == null) {
        break missingId;
      }

      id = R.id.tv_pre_part_order;
      TextView tvPrePartOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPrePartOrder == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_sale_off;
      TextView tvSaleOff = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleOff == null) {
        break missingId;
      }

      id = R.id.tv_sold_out;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      // The root is cast a second time here for the private field. It is the same object as
      // `csContainer`.
      return new ItemProductListBinding((ConstraintLayout) rootView, csContainer, ivProduct,
          llHoverLayout, tvName, tvNew, tvPreOrder, tvPrePartOrder, tvPrice, tvSaleOff, tvSoldOut,
          tvStock);
    }
    // For example, if `tv_price` is missing, `id` equals `R.id.tv_price` and the message ends with
    // its full resource name, such as `com.seldedex.ma2:id/tv_price`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
