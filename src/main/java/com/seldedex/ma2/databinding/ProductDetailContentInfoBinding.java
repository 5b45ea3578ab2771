/*
 * Binds the product detail info layout, which holds the name, price, point and stock labels, the
 * share buttons, the tag list, the video pager and an included tab layout. Either inflate overload
 * hands the new root to bind. bind checks every required child in a fixed order and stops at the
 * first one missing. It builds the binding only after all of them are found, so no instance ever
 * holds a null field. The included tab layout is wrapped in its own binding, which bind creates
 * from the view it found.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

/**
 * Class has given with the Product Detail Content Info xml file.
 */
public final class ProductDetailContentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLine;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final MaterialButton btnTweet;

  @NonNull
  public final LinearLayout ivSwipeLeft;

  @NonNull
  public final LinearLayout ivSwipeRight;

  @NonNull
  public final LinearLayout llListCmnTag;

  @NonNull
  public final LinearLayout llProductDetailPrice;

  /**
   * This is a nested binding rather than a view. Its root is the view with id
   * ll_product_detail_tab, and its children are reached through its own fields.
   */
  @NonNull
  public final ProductDetailTabBinding llProductDetailTab;

  @NonNull
  public final LinearLayout llSnsLayout;

  @NonNull
  public final ConstraintLayout llVisumoVideo;

  @NonNull
  public final LinearLayout lnHaveVideo;

  @NonNull
  public final RecyclerView rvProductDetailTag;

  @NonNull
  public final ViewPager2 rvVisumoVideo;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvPreOrder;

  @NonNull
  public final TextView tvPrePartOrder;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView txtProductDetailName;

  @NonNull
  public final TextView txtProductDetailPoint;

  @NonNull
  public final TextView txtProductDetailPrice;

  @NonNull
  public final TextView txtTagLabel;

  /**
   * This is typed as a plain View, so the layout may use any view class for this id without
   * breaking the lookup.
   */
  @NonNull
  public final View viewDivider;

  /**
   * The constructor is private, so instances come only from bind, which checks every argument
   * before calling it.
   */
  private ProductDetailContentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLine, @NonNull MaterialButton btnShare,
      @NonNull MaterialButton btnTweet, @NonNull LinearLayout ivSwipeLeft,
      @NonNull LinearLayout ivSwipeRight, @NonNull LinearLayout llListCmnTag,
      @NonNull LinearLayout llProductDetailPrice,
      @NonNull ProductDetailTabBinding llProductDetailTab, @NonNull LinearLayout llSnsLayout,
      @NonNull ConstraintLayout llVisumoVideo, @NonNull LinearLayout lnHaveVideo,
      @NonNull RecyclerView rvProductDetailTag, @NonNull ViewPager2 rvVisumoVideo,
      @NonNull TextView tvNew, @NonNull TextView tvPreOrder, @NonNull TextView tvPrePartOrder,
      @NonNull TextView tvSoldOut, @NonNull TextView tvStock,
      @NonNull TextView txtProductDetailName, @NonNull TextView txtProductDetailPoint,
      @NonNull TextView txtProductDetailPrice, @NonNull TextView txtTagLabel,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnLine = btnLine;
    this.btnShare = btnShare;
    this.btnTweet = btnTweet;
    this.ivSwipeLeft = ivSwipeLeft;
    this.ivSwipeRight = ivSwipeRight;
    this.llListCmnTag = llListCmnTag;
    this.llProductDetailPrice = llProductDetailPrice;
    this.llProductDetailTab = llProductDetailTab;
    this.llSnsLayout = llSnsLayout;
    this.llVisumoVideo = llVisumoVideo;
    this.lnHaveVideo = lnHaveVideo;
    this.rvProductDetailTag = rvProductDetailTag;
    this.rvVisumoVideo = rvVisumoVideo;
    this.tvNew = tvNew;
    this.tvPreOrder = tvPreOrder;
    this.tvPrePartOrder = tvPrePartOrder;
    this.tvSoldOut = tvSoldOut;
    this.tvStock = tvStock;
    this.txtProductDetailName = txtProductDetailName;
    this.txtProductDetailPoint = txtProductDetailPoint;
    this.txtProductDetailPrice = txtProductDetailPrice;
    this.txtTagLabel = txtTagLabel;
    this.viewDivider = viewDivider;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailContentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the inflater has nothing to resolve the root's layout_
    // attributes against. Callers that need those parameters should use the three-argument
    // overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailContentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout root and not the parent. That
    // root is what bind needs, and attaching is done separately below.
    View root = inflater.inflate(R.layout.product_detail_content_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailContentInfoBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block works as a single exit for failures. Any lookup that returns null breaks
    // out with id still set to its own value. Code after the block runs only on failure, because
    // the success path returns from inside the block.
    missingId: {
      // The checks run in declaration order, so when several views are missing only the first is
      // reported. For example, if both btn_share and tv_stock were absent, the error would name
      // btn_share.
      id = R.id.btn_line;
      MaterialButton btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.btn_share;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_tweet;
      MaterialButton btnTweet = ViewBindings.findChildViewById(rootView, id);
      if (btnTweet == null) {
        break missingId;
      }

      id = R.id.iv_swipe_left;
      LinearLayout ivSwipeLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivSwipeLeft == null) {
        break missingId;
      }

      id = R.id.iv_swipe_right;
      LinearLayout ivSwipeRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSwipeRight == null) {
        break missingId;
      }

      id = R.id.ll_list_cmn_tag;
      LinearLayout llListCmnTag = ViewBindings.findChildViewById(rootView, id);
      if (llListCmnTag == null) {
        break missingId;
      }

      id = R.id.ll_product_detail_price;
      LinearLayout llProductDetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailPrice == null) {
        break missingId;
      }

      // The included layout is found as a plain View before it is handed to its own binding. A
      // missing include is reported here like any other id.
      id = R.id.ll_product_detail_tab;
      View llProductDetailTab = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailTab == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates straight out of this method. It skips the
      // missing-view message below, so the remaining lookups never run.
      ProductDetailTabBinding binding_llProductDetailTab = ProductDetailTabBinding.bind(llProductDetailTab);

      id = R.id.ll_sns_layout;
      LinearLayout llSnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSnsLayout == null) {
        break missingId;
      }

      id = R.id.ll_visumo_video;
      ConstraintLayout llVisumoVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVisumoVideo == null) {
        break missingId;
      }

      id = R.id.ln_have_video;
      LinearLayout lnHaveVideo = ViewBindings.findChildViewById(rootView, id);
      if (lnHaveVideo == null) {
        break missingId;
      }

      id = R.id.rv_product_detail_tag;
      RecyclerView rvProductDetailTag = ViewBindings.findChildViewById(rootView, id);
      if (rvProductDetailTag == null) {
        break missingId;
      }

      id = R.id.rv_visumo_video;
      ViewPager2 rvVisumoVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVisumoVideo == null) {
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

      id = R.id.txt_product_detail_name;
      TextView txtProductDetailName = ViewBindings.findChildViewById(rootView, id);
      if (txtProductDetailName == null) {
        break missingId;
      }

      id = R.id.txt_product_detail_point;
      TextView txtProductDetailPoint = ViewBindings.findChildViewById(rootView, id);
      if (txtProductDetailPoint == null) {
        break missingId;
      }

      id = R.id.txt_product_detail_price;
      TextView txtProductDetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtProductDetailPrice == null) {
        break missingId;
      }

      id = R.id.txt_tag_label;
      TextView txtTagLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTagLabel == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast only at construction, after every lookup has succeeded. A root that is
      // not a ConstraintLayout therefore fails with ClassCastException rather than with the
      // missing-view message.
      return new ProductDetailContentInfoBinding((ConstraintLayout) rootView, btnLine, btnShare,
          btnTweet, ivSwipeLeft, ivSwipeRight, llListCmnTag, llProductDetailPrice,
          binding_llProductDetailTab, llSnsLayout, llVisumoVideo, lnHaveVideo, rvProductDetailTag,
          rvVisumoVideo, tvNew, tvPreOrder, tvPrePartOrder, tvSoldOut, tvStock,
          txtProductDetailName, txtProductDetailPoint, txtProductDetailPrice, txtTagLabel,
          viewDivider);
    }
    // getResourceName turns the numeric id of the failed lookup into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
