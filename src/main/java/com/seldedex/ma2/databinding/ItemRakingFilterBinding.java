/*
 * Binds one ranking-filter item: a top-ranking container with its badge image, a product image, a
 * hover overlay and four text labels. `inflate` creates the view from
 * `R.layout.item_raking_filter` and passes its root to `bind`. `bind` finds the eight children in
 * a fixed order and stops at the first one missing. A successful result holds a non-null reference
 * for every field.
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

public final class ItemRakingFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the product-list binding's container, this is a real child found by id, not the root
   * view itself.
   */
  @NonNull
  public final ConstraintLayout csTopRanking;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivTopRanking;

  @NonNull
  public final View llHoverLayout;

  @NonNull
  public final TextView tvDisCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRankingThirdPlace;

  /**
   * Reached only from `bind`, once all eight lookups have returned non-null views.
   */
  private ItemRakingFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csTopRanking, @NonNull ImageView ivProduct,
      @NonNull ImageView ivTopRanking, @NonNull View llHoverLayout, @NonNull TextView tvDisCount,
      @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvRankingThirdPlace) {
    this.rootView = rootView;
    this.csTopRanking = csTopRanking;
    this.ivProduct = ivProduct;
    this.ivTopRanking = ivTopRanking;
    this.llHoverLayout = llHoverLayout;
    this.tvDisCount = tvDisCount;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvRankingThirdPlace = tvRankingThirdPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRakingFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRakingFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params. Attaching is done separately below, and only
    // if requested, which requires a non-null `parent`.
    View root = inflater.inflate(R.layout.item_raking_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRakingFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, leaving `id` set to that view's id for the
    // error message.
    missingId: {
      // `findChildViewById` searches the root's descendants, so a `cs_top_ranking` id placed on
      // the root itself would count as missing.
      id = R.id.cs_top_ranking;
      ConstraintLayout csTopRanking = ViewBindings.findChildViewById(rootView, id);
      if (csTopRanking == null) {
        break missingId;
      }

      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.iv_top_ranking;
      ImageView ivTopRanking = ViewBindings.findChildViewById(rootView, id);
      if (ivTopRanking == null) {
        break missingId;
      }

      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.tv_dis_count;
      TextView tvDisCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDisCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_ranking_third_place;
      TextView tvRankingThirdPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingThirdPlace == null) {
        break missingId;
      }

      // The root is cast only here. A root that is not a `ConstraintLayout` fails with
      // `ClassCastException` after every child was found.
      return new ItemRakingFilterBinding((ConstraintLayout) rootView, csTopRanking, ivProduct,
          ivTopRanking, llHoverLayout, tvDisCount, tvName, tvPrice, tvRankingThirdPlace);
    }
    // For example, if only `tv_dis_count` is absent, `id` equals `R.id.tv_dis_count` and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
