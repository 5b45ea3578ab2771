/*
 * Holds typed references to the views of the dialog_add_to_cart layout, so callers reach them as
 * fields instead of looking them up by id. A caller either calls inflate, which inflates the
 * layout and passes its root to bind, or calls bind directly on a view already inflated from that
 * layout. bind looks up each required view in a fixed order and wraps the three recommendation
 * slots in their own CartRecommendItemBinding. It then builds the instance through the private
 * constructor. If any view is absent it throws rather than returning a partial binding, and the
 * fields never change after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

/**
 * Every public field refers to a view inside the tree whose top is returned by getRoot, so one
 * instance always describes a single inflated copy of the layout.
 */
public final class DialogAddToCartBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is typed as ConstraintLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCloseDialog;

  @NonNull
  public final MaterialButton btnContinueShopping;

  @NonNull
  public final MaterialButton btnSeeCart;

  /**
   * The three recommendation slots are held as nested bindings rather than views, so their inner
   * views are reached through these fields, for example cartRecommendItem1 and then a field of
   * CartRecommendItemBinding.
   */
  @NonNull
  public final CartRecommendItemBinding cartRecommendItem1;

  @NonNull
  public final CartRecommendItemBinding cartRecommendItem2;

  @NonNull
  public final CartRecommendItemBinding cartRecommendItem3;

  @NonNull
  public final ImageView imgItemImage;

  @NonNull
  public final LinearLayout llAddToCartBtnLayout;

  @NonNull
  public final ConstraintLayout llCartLayout;

  @NonNull
  public final ConstraintLayout llItemInfo;

  @NonNull
  public final ConstraintLayout llRecommendProductLayout;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtItemColor;

  @NonNull
  public final TextView txtItemPrice;

  @NonNull
  public final TextView txtItemSize;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView txtViewedLabel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the argument order is alphabetical by view id.
   */
  private DialogAddToCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCloseDialog, @NonNull MaterialButton btnContinueShopping,
      @NonNull MaterialButton btnSeeCart, @NonNull CartRecommendItemBinding cartRecommendItem1,
      @NonNull CartRecommendItemBinding cartRecommendItem2,
      @NonNull CartRecommendItemBinding cartRecommendItem3, @NonNull ImageView imgItemImage,
      @NonNull LinearLayout llAddToCartBtnLayout, @NonNull ConstraintLayout llCartLayout,
      @NonNull ConstraintLayout llItemInfo, @NonNull ConstraintLayout llRecommendProductLayout,
      @NonNull TextView txtDialogTitle, @NonNull TextView txtItemColor,
      @NonNull TextView txtItemPrice, @NonNull TextView txtItemSize,
      @NonNull TextView txtProductName, @NonNull TextView txtViewedLabel) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.btnContinueShopping = btnContinueShopping;
    this.btnSeeCart = btnSeeCart;
    this.cartRecommendItem1 = cartRecommendItem1;
    this.cartRecommendItem2 = cartRecommendItem2;
    this.cartRecommendItem3 = cartRecommendItem3;
    this.imgItemImage = imgItemImage;
    this.llAddToCartBtnLayout = llAddToCartBtnLayout;
    this.llCartLayout = llCartLayout;
    this.llItemInfo = llItemInfo;
    this.llRecommendProductLayout = llRecommendProductLayout;
    this.txtDialogTitle = txtDialogTitle;
    this.txtItemColor = txtItemColor;
    this.txtItemPrice = txtItemPrice;
    this.txtItemSize = txtItemSize;
    this.txtProductName = txtProductName;
    this.txtViewedLabel = txtViewedLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot give the root layout params from a container, and the root
   * is not attached anywhere; the caller must add it itself.
   */
  @NonNull
  public static DialogAddToCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done by hand below; a non-null parent is still passed so the
    // inflater can build layout params that suit it.
    View root = inflater.inflate(R.layout.dialog_add_to_cart, parent, false);
    // attachToParent true requires a non-null parent; with parent null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown while the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Checks views in alphabetical id order and stops at the first absent one, so only that view is
   * reported even when several are missing.
   */
  @NonNull
  public static DialogAddToCartBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btn_close_dialog;
      MaterialButton btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btn_continue_shopping;
      MaterialButton btnContinueShopping = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueShopping == null) {
        break missingId;
      }

      id = R.id.btn_see_cart;
      MaterialButton btnSeeCart = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeCart == null) {
        break missingId;
      }

      id = R.id.cart_recommend_item_1;
      View cartRecommendItem1 = ViewBindings.findChildViewById(rootView, id);
      if (cartRecommendItem1 == null) {
        break missingId;
      }
      // The found view is turned into its own binding at once, before later views are checked; the
      // stored field is that binding, not the raw view.
      CartRecommendItemBinding binding_cartRecommendItem1 = CartRecommendItemBinding.bind(cartRecommendItem1);

      id = R.id.cart_recommend_item_2;
      View cartRecommendItem2 = ViewBindings.findChildViewById(rootView, id);
      if (cartRecommendItem2 == null) {
        break missingId;
      }
      CartRecommendItemBinding binding_cartRecommendItem2 = CartRecommendItemBinding.bind(cartRecommendItem2);

      id = R.id.cart_recommend_item_3;
      View cartRecommendItem3 = ViewBindings.findChildViewById(rootView, id);
      if (cartRecommendItem3 == null) {
        break missingId;
      }
      CartRecommendItemBinding binding_cartRecommendItem3 = CartRecommendItemBinding.bind(cartRecommendItem3);

      id = R.id.img_item_image;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      id = R.id.ll_add_to_cart_btn_layout;
      LinearLayout llAddToCartBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAddToCartBtnLayout == null) {
        break missingId;
      }

      id = R.id.ll_cart_layout;
      ConstraintLayout llCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCartLayout == null) {
        break missingId;
      }

      id = R.id.ll_item_info;
      ConstraintLayout llItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (llItemInfo == null) {
        break missingId;
      }

      id = R.id.ll_recommend_product_layout;
      ConstraintLayout llRecommendProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendProductLayout == null) {
        break missingId;
      }

      id = R.id.txt_dialog_title;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = R.id.txt_item_color;
      TextView txtItemColor = ViewBindings.findChildViewById(rootView, id);
      if (txtItemColor == null) {
        break missingId;
      }

      id = R.id.txt_item_price;
      TextView txtItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPrice == null) {
        break missingId;
      }

      id = R.id.txt_item_size;
      TextView txtItemSize = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSize == null) {
        break missingId;
      }

      id = R.id.txt_product_name;
      TextView txtProductName = ViewBindings.findChildViewById(rootView, id);
      if (txtProductName == null) {
        break missingId;
      }

      id = R.id.txt_viewed_label;
      TextView txtViewedLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtViewedLabel == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's top ConstraintLayout; a root of another type
      // throws ClassCastException here even when every child view exists.
      return new DialogAddToCartBinding((ConstraintLayout) rootView, btnCloseDialog,
          btnContinueShopping, btnSeeCart, binding_cartRecommendItem1, binding_cartRecommendItem2,
          binding_cartRecommendItem3, imgItemImage, llAddToCartBtnLayout, llCartLayout, llItemInfo,
          llRecommendProductLayout, txtDialogTitle, txtItemColor, txtItemPrice, txtItemSize,
          txtProductName, txtViewedLabel);
    }
    // Example: if btn_see_cart is absent, the first two lookups succeed, the third breaks out with
    // id equal to R.id.btn_see_cart, and the message ends with a resource name of the form
    // package:id/btn_see_cart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
