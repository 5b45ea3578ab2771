/*
 * Wraps one inflated product_detail_content_style hierarchy and exposes nineteen of its views as
 * typed final fields. One of those fields is a nested HomeListItemRankingBinding rather than a
 * view. An instance comes from inflate, which builds the hierarchy and passes its root to bind, or
 * from calling bind directly on an existing root. bind looks up every required id in a fixed order
 * and throws at the first one that is absent, so a returned instance never has an unset field. The
 * root must be a ConstraintLayout, because bind casts it before calling the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.seldedex.ma2.R;

public final class ProductDetailContentStyleBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind, cast to ConstraintLayout. It stays private and is
   * reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final ImageView ivSwipeLeft;

  @NonNull
  public final ImageView ivSwipeRight;

  @NonNull
  public final ConstraintLayout llCheckedProductLayout;

  @NonNull
  public final ConstraintLayout llItemRankingLayout;

  /**
   * This field holds a child binding, not a raw view. bind finds the view tagged
   * ll_list_item_ranking and passes it to HomeListItemRankingBinding.bind, and the included
   * layout's children are reached through this object.
   */
  @NonNull
  public final HomeListItemRankingBinding llListItemRanking;

  @NonNull
  public final ConstraintLayout llRealTimeOrder;

  @NonNull
  public final ConstraintLayout llRealtimeOrderProductLayout;

  @NonNull
  public final ConstraintLayout llViewedProductLayout;

  @NonNull
  public final RecyclerView rvProductDetailListChecked;

  @NonNull
  public final RecyclerView rvProductDetailListViewed;

  @NonNull
  public final TextView txtItemRanking;

  @NonNull
  public final TextView txtRealTimeOrderStatusLabel;

  @NonNull
  public final TextView txtRecentlyCheckedLabel;

  @NonNull
  public final TextView txtViewedLabel;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  @NonNull
  public final ViewPager2 vpRealTimeOrder;

  /**
   * The constructor is private so that instances come only from bind, which has already
   * null-checked every argument. The constructor itself checks nothing.
   */
  private ProductDetailContentStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dots, @NonNull ImageView ivSwipeLeft, @NonNull ImageView ivSwipeRight,
      @NonNull ConstraintLayout llCheckedProductLayout,
      @NonNull ConstraintLayout llItemRankingLayout,
      @NonNull HomeListItemRankingBinding llListItemRanking, @NonNull ConstraintLayout llRealTimeOrder,
      @NonNull ConstraintLayout llRealtimeOrderProductLayout,
      @NonNull ConstraintLayout llViewedProductLayout,
      @NonNull RecyclerView rvProductDetailListChecked,
      @NonNull RecyclerView rvProductDetailListViewed, @NonNull TextView txtItemRanking,
      @NonNull TextView txtRealTimeOrderStatusLabel, @NonNull TextView txtRecentlyCheckedLabel,
      @NonNull TextView txtViewedLabel, @NonNull View viewDivider, @NonNull View viewDivider2,
      @NonNull View viewDivider3, @NonNull ViewPager2 vpRealTimeOrder) {
    this.rootView = rootView;
    this.dots = dots;
    this.ivSwipeLeft = ivSwipeLeft;
    this.ivSwipeRight = ivSwipeRight;
    this.llCheckedProductLayout = llCheckedProductLayout;
    this.llItemRankingLayout = llItemRankingLayout;
    this.llListItemRanking = llListItemRanking;
    this.llRealTimeOrder = llRealTimeOrder;
    this.llRealtimeOrderProductLayout = llRealtimeOrderProductLayout;
    this.llViewedProductLayout = llViewedProductLayout;
    this.rvProductDetailListChecked = rvProductDetailListChecked;
    this.rvProductDetailListViewed = rvProductDetailListViewed;
    this.txtItemRanking = txtItemRanking;
    this.txtRealTimeOrderStatusLabel = txtRealTimeOrderStatusLabel;
    this.txtRecentlyCheckedLabel = txtRecentlyCheckedLabel;
    this.txtViewedLabel = txtViewedLabel;
    this.viewDivider = viewDivider;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
    this.vpRealTimeOrder = vpRealTimeOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ProductDetailContentStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because parent.addView is called on
   * it.
   */
  @NonNull
  public static ProductDetailContentStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off here, so the inflater returns the layout's own root rather than
    // parent, and that root is what bind needs. parent is still passed so the root gets layout
    // params built from it.
    View root = inflater.inflate(R.layout.product_detail_content_style, parent, false);
    // The root is attached by hand after inflation and before bind, so the returned binding
    // already sits inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding with every field set or throws. It never returns null or a partial
   * binding.
   */
  @NonNull
  public static ProductDetailContentStyleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared error path. id is assigned before
    // each lookup, so after a break it still holds the id that was not found.
    missingId: {
      // Lookups run in this order and stop at the first miss. If both dots and vp_real_time_order
      // are absent, only dots is reported.
      id = R.id.dots;
      LinearLayout dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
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

      id = R.id.ll_checked_product_layout;
      ConstraintLayout llCheckedProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCheckedProductLayout == null) {
        break missingId;
      }

      id = R.id.ll_item_ranking_layout;
      ConstraintLayout llItemRankingLayout = ViewBindings.findChildViewById(rootView, id);
      if (llItemRankingLayout == null) {
        break missingId;
      }

      id = R.id.ll_list_item_ranking;
      // This is found as a plain View because it is handed to the nested bind below instead of
      // being stored directly.
      View llListItemRanking = ViewBindings.findChildViewById(rootView, id);
      if (llListItemRanking == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives an existing view.
      // Anything it throws leaves this method uncaught.
      HomeListItemRankingBinding binding_llListItemRanking = HomeListItemRankingBinding.bind(llListItemRanking);

      id = R.id.ll_real_time_order;
      ConstraintLayout llRealTimeOrder = ViewBindings.findChildViewById(rootView, id);
      if (llRealTimeOrder == null) {
        break missingId;
      }

      id = R.id.ll_realtime_order_product_layout;
      ConstraintLayout llRealtimeOrderProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRealtimeOrderProductLayout == null) {
        break missingId;
      }

      id = R.id.ll_viewed_product_layout;
      ConstraintLayout llViewedProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (llViewedProductLayout == null) {
        break missingId;
      }

      id = R.id.rv_product_detail_list_checked;
      RecyclerView rvProductDetailListChecked = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetailListChecked == null) {
        break missingId;
      }

      id = R.id.rv_product_detail_list_viewed;
      RecyclerView rvProductDetailListViewed = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetailListViewed == null) {
        break missingId;
      }

      id = R.id.txt_item_ranking;
      TextView txtItemRanking = ViewBindings.findChildViewById(rootView, id);
      if (txtItemRanking == null) {
        break missingId;
      }

      id = R.id.txt_real_time_order_status_label;
      TextView txtRealTimeOrderStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtRealTimeOrderStatusLabel == null) {
        break missingId;
      }

      id = R.id.txt_recently_checked_label;
      TextView txtRecentlyCheckedLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtRecentlyCheckedLabel == null) {
        break missingId;
      }

      id = R.id.txt_viewed_label;
      TextView txtViewedLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtViewedLabel == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      id = R.id.vp_real_time_order;
      ViewPager2 vpRealTimeOrder = ViewBindings.findChildViewById(rootView, id);
      if (vpRealTimeOrder == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The cast still throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ProductDetailContentStyleBinding((ConstraintLayout) rootView, dots, ivSwipeLeft,
          ivSwipeRight, llCheckedProductLayout, llItemRankingLayout, binding_llListItemRanking,
          llRealTimeOrder, llRealtimeOrderProductLayout, llViewedProductLayout,
          rvProductDetailListChecked, rvProductDetailListViewed, txtItemRanking,
          txtRealTimeOrderStatusLabel, txtRecentlyCheckedLabel, txtViewedLabel, viewDivider,
          viewDivider2, viewDivider3, vpRealTimeOrder);
    }
    // Example: if dots and both swipe images are found but ll_checked_product_layout is not, id
    // still equals R.id.ll_checked_product_layout. getResourceName then turns it into the full
    // package:id/ll_checked_product_layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
