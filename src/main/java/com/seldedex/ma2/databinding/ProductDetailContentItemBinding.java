/*
 * Binds the product detail content item layout: an image, date, name, price and discount labels,
 * and an overlay view. Both inflate overloads send the new root to bind. bind looks up each child
 * in order and throws on the first one missing, naming its id. The root is stored for getRoot and
 * also serves as llContentItemLayout.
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

/**
 * Class has given with the Product Detail Content Item xml file.
 */
public final class ProductDetailContentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgContentItem;

  @NonNull
  public final ConstraintLayout llContentItemLayout;

  /**
   * This is typed as a plain View, so any view class may carry this id.
   */
  @NonNull
  public final View llHoverLayout;

  @NonNull
  public final TextView txtContentItemDate;

  @NonNull
  public final TextView txtContentItemName;

  @NonNull
  public final TextView txtContentItemPrice;

  @NonNull
  public final TextView txtDiscount;

  private ProductDetailContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgContentItem, @NonNull ConstraintLayout llContentItemLayout,
      @NonNull View llHoverLayout, @NonNull TextView txtContentItemDate,
      @NonNull TextView txtContentItemName, @NonNull TextView txtContentItemPrice,
      @NonNull TextView txtDiscount) {
    this.rootView = rootView;
    this.imgContentItem = imgContentItem;
    this.llContentItemLayout = llContentItemLayout;
    this.llHoverLayout = llHoverLayout;
    this.txtContentItemDate = txtContentItemDate;
    this.txtContentItemName = txtContentItemName;
    this.txtContentItemPrice = txtContentItemPrice;
    this.txtDiscount = txtDiscount;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself. When
    // attachToParent is true, addView attaches that root afterwards, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.product_detail_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailContentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_content_item;
      ImageView imgContentItem = ViewBindings.findChildViewById(rootView, id);
      if (imgContentItem == null) {
        break missingId;
      }

      // The item container is the root, not a child, so it comes from a cast and is the same
      // object that getRoot() returns. A root of another class throws ClassCastException here,
      // after the image lookup but before the overlay lookup.
      ConstraintLayout llContentItemLayout = (ConstraintLayout) rootView;

      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.txt_content_item_date;
      TextView txtContentItemDate = ViewBindings.findChildViewById(rootView, id);
      if (txtContentItemDate == null) {
        break missingId;
      }

      id = R.id.txt_content_item_name;
      TextView txtContentItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtContentItemName == null) {
        break missingId;
      }

      id = R.id.txt_content_item_price;
      TextView txtContentItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtContentItemPrice == null) {
        break missingId;
      }

      id = R.id.txt_discount;
      TextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscount == null) {
        break missingId;
      }

      return new ProductDetailContentItemBinding((ConstraintLayout) rootView, imgContentItem,
          llContentItemLayout, llHoverLayout, txtContentItemDate, txtContentItemName,
          txtContentItemPrice, txtDiscount);
    }
    // id still holds the value whose lookup returned null, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
