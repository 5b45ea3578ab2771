/*
 * Wraps the inflated product detail card thumb layout so callers can reach its image, title and
 * container without doing their own lookups. Both inflate overloads end in bind, which looks up
 * each child by id and either returns a fully filled binding or throws, naming the first id it
 * could not find. The root is stored once and also serves as llItemLayout.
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
 * Class has given with the Product Detail Card Item Thumb xml file.
 */
public final class ProductDetailCardItemThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgItemImage;

  @NonNull
  public final ConstraintLayout llItemLayout;

  @NonNull
  public final TextView txtItemTitle;

  private ProductDetailCardItemThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgItemImage, @NonNull ConstraintLayout llItemLayout,
      @NonNull TextView txtItemTitle) {
    this.rootView = rootView;
    this.imgItemImage = imgItemImage;
    this.llItemLayout = llItemLayout;
    this.txtItemTitle = txtItemTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailCardItemThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailCardItemThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is left false here and done by addView
    // below, so bind always gets the layout root and not the parent. Passing attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.product_detail_card_item_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailCardItemThumbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_item_image;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      // The container is the root itself rather than a child, so it is taken by a cast;
      // llItemLayout and getRoot() return the same object. A root of another class throws
      // ClassCastException here, after the image lookup and before the title lookup.
      ConstraintLayout llItemLayout = (ConstraintLayout) rootView;

      id = R.id.txt_item_title;
      TextView txtItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtItemTitle == null) {
        break missingId;
      }

      return new ProductDetailCardItemThumbBinding((ConstraintLayout) rootView, imgItemImage,
          llItemLayout, txtItemTitle);
    }
    // id still holds the value whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
