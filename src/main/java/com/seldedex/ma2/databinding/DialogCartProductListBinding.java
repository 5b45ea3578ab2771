/*
 * Binds the views of the dialog_cart_product_list layout: a product RecyclerView, a total-price
 * text, checkout and see-cart buttons, a close icon and loading views. inflate builds the view
 * tree and passes its root to bind. bind looks up the ten children in a fixed order and constructs
 * the instance only when all of them are present. The fields are final and are set once in the
 * private constructor, so an instance keeps pointing at the same views.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

/**
 * The root is a ConstraintLayout; bind relies on this through an unchecked cast rather than a type
 * test.
 */
public final class DialogCartProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCheckout;

  /**
   * btnClose is an ImageView, not a MaterialButton, so it offers none of the button API that
   * btnCheckout and btnSeeShoppingCart have.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialButton btnSeeShoppingCart;

  @NonNull
  public final LinearLayout llBtnTriggerLayout;

  /**
   * Typed only as View, so code using it can call generic View methods such as setVisibility, but
   * reaching any container methods needs a cast.
   */
  @NonNull
  public final View llLoading;

  @NonNull
  public final LinearLayout llPriceLayout;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvProductList;

  @NonNull
  public final TextView txtCartTotalPrice;

  @NonNull
  public final View viewDivider;

  /**
   * Arguments follow the alphabetical order of the view ids, not their position in the layout;
   * bind passes them in exactly this order.
   */
  private DialogCartProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCheckout, @NonNull ImageView btnClose,
      @NonNull MaterialButton btnSeeShoppingCart, @NonNull LinearLayout llBtnTriggerLayout,
      @NonNull View llLoading, @NonNull LinearLayout llPriceLayout,
      @NonNull ProgressBar progressLoading, @NonNull RecyclerView rvProductList,
      @NonNull TextView txtCartTotalPrice, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.btnClose = btnClose;
    this.btnSeeShoppingCart = btnSeeShoppingCart;
    this.llBtnTriggerLayout = llBtnTriggerLayout;
    this.llLoading = llLoading;
    this.llPriceLayout = llPriceLayout;
    this.progressLoading = progressLoading;
    this.rvProductList = rvProductList;
    this.txtCartTotalPrice = txtCartTotalPrice;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCartProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; use the three-argument form
    // when the root will go into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCartProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater create layout params for
    // parent; the explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.dialog_cart_product_list, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true and needs parent non-null, otherwise it throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child throws while the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogCartProductListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // When all ten views are found the checks fall through to the return; any break skips it and
    // lands at the throw below.
    missingId: {
      id = R.id.btn_checkout;
      MaterialButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_see_shopping_cart;
      MaterialButton btnSeeShoppingCart = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeShoppingCart == null) {
        break missingId;
      }

      id = R.id.ll_btn_trigger_layout;
      LinearLayout llBtnTriggerLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBtnTriggerLayout == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      // ll_loading is fetched as a plain View, so a view of any type with that id passes this
      // check.
      View llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_price_layout;
      LinearLayout llPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPriceLayout == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_product_list;
      RecyclerView rvProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductList == null) {
        break missingId;
      }

      id = R.id.txt_cart_total_price;
      TextView txtCartTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtCartTotalPrice == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child view was found.
      return new DialogCartProductListBinding((ConstraintLayout) rootView, btnCheckout, btnClose,
          btnSeeShoppingCart, llBtnTriggerLayout, llLoading, llPriceLayout, progressLoading,
          rvProductList, txtCartTotalPrice, viewDivider);
    }
    // Example: if rv_product_list is absent, the first seven lookups succeed, the eighth breaks
    // out, and getResourceName turns R.id.rv_product_list into a name of the form
    // package:id/rv_product_list for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
