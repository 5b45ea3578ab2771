/*
 * Binds the product detail photo layout, which holds a pager and two lists of images, swipe
 * arrows, a list button and two containers. Both inflate overloads send the new root to bind. bind
 * requires all eight children and checks them in a fixed order. On the first one missing, it
 * leaves the labeled block and throws a NullPointerException that names that id. Only when every
 * lookup succeeds does it build the binding, so every public field is non-null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seldedex.ma2.R;

/**
 * Class has given with the Product Detail Content Photo xml file.
 */
public final class ProductDetailContentPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDetailList;

  @NonNull
  public final ImageView ivSwipeLeft;

  @NonNull
  public final ImageView ivSwipeRight;

  @NonNull
  public final FrameLayout llProductDetail;

  /**
   * This is a child found by id and a different object from the root, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout llProductImage;

  @NonNull
  public final RecyclerView rvProductDetailListImage;

  @NonNull
  public final RecyclerView rvProductImages;

  @NonNull
  public final ViewPager2 vpProductImages;

  private ProductDetailContentPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDetailList, @NonNull ImageView ivSwipeLeft,
      @NonNull ImageView ivSwipeRight, @NonNull FrameLayout llProductDetail,
      @NonNull ConstraintLayout llProductImage, @NonNull RecyclerView rvProductDetailListImage,
      @NonNull RecyclerView rvProductImages, @NonNull ViewPager2 vpProductImages) {
    this.rootView = rootView;
    this.btnDetailList = btnDetailList;
    this.ivSwipeLeft = ivSwipeLeft;
    this.ivSwipeRight = ivSwipeRight;
    this.llProductDetail = llProductDetail;
    this.llProductImage = llProductImage;
    this.rvProductDetailListImage = rvProductDetailListImage;
    this.rvProductImages = rvProductImages;
    this.vpProductImages = vpProductImages;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailContentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailContentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root for bind. Any
    // attaching is done by addView below, which throws NullPointerException if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(R.layout.product_detail_content_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailContentPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id equal to the view that was not
    // found. The code after the block runs only on that path.
    missingId: {
      // Lookups run in declaration order, so when several views are missing only the first is
      // reported. For example, with both iv_swipe_right and vp_product_images absent, the message
      // names iv_swipe_right.
      id = R.id.btn_detail_list;
      ImageView btnDetailList = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailList == null) {
        break missingId;
      }

      id = R.id.iv_swipe_left;
      ImageView ivSwipeLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivSwipeLeft == null) {
        break missingId;
      }

      id = R.id.iv_swipe_right;
      ImageView ivSwipeRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSwipeRight == null) {
        break missingId;
      }

      id = R.id.ll_product_detail;
      FrameLayout llProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetail == null) {
        break missingId;
      }

      id = R.id.ll_product_image;
      ConstraintLayout llProductImage = ViewBindings.findChildViewById(rootView, id);
      if (llProductImage == null) {
        break missingId;
      }

      id = R.id.rv_product_detail_list_image;
      RecyclerView rvProductDetailListImage = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetailListImage == null) {
        break missingId;
      }

      id = R.id.rv_product_images;
      RecyclerView rvProductImages = ViewBindings.findChildViewById(rootView, id);
      if (rvProductImages == null) {
        break missingId;
      }

      id = R.id.vp_product_images;
      ViewPager2 vpProductImages = ViewBindings.findChildViewById(rootView, id);
      if (vpProductImages == null) {
        break missingId;
      }

      // The root is cast only after all eight children were found. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new ProductDetailContentPhotoBinding((ConstraintLayout) rootView, btnDetailList,
          ivSwipeLeft, ivSwipeRight, llProductDetail, llProductImage, rvProductDetailListImage,
          rvProductImages, vpProductImages);
    }
    // getResourceName turns the numeric id left by the failed lookup into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
