/*
 * Binds the product_detail_dialog_size_color layout. inflate builds the hierarchy without letting
 * the inflater attach it and hands the root to bind. bind finds eight required children by id and
 * throws at the first missing one. Otherwise it returns an instance whose public final fields
 * point at those views, with the root cast to ConstraintLayout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class ProductDetailDialogSizeColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCloseDialog;

  @NonNull
  public final MaterialButton btnCloseDialogBottom;

  @NonNull
  public final ConstraintLayout llAppbarDialog;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlContainerSize;

  @NonNull
  public final RecyclerView rvStyleProductList;

  @NonNull
  public final TextView textView2;

  private ProductDetailDialogSizeColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCloseDialog, @NonNull MaterialButton btnCloseDialogBottom,
      @NonNull ConstraintLayout llAppbarDialog, @NonNull LinearLayout llLoading,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlContainerSize,
      @NonNull RecyclerView rvStyleProductList, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.btnCloseDialogBottom = btnCloseDialogBottom;
    this.llAppbarDialog = llAppbarDialog;
    this.llLoading = llLoading;
    this.progressBar = progressBar;
    this.rlContainerSize = rlContainerSize;
    this.rvStyleProductList = rvStyleProductList;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailDialogSizeColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller places getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailDialogSizeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off so the inflater returns the layout root, which bind expects, instead
    // of parent. parent is still passed so the root receives layout params from it.
    View root = inflater.inflate(R.layout.product_detail_dialog_size_color, parent, false);
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailDialogSizeColorBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a null result that breaks out of this block leaves id
    // naming the failed view.
    missingId: {
      id = R.id.btn_close_dialog;
      ImageView btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btn_close_dialog_bottom;
      // The generic lookup result is assigned straight to MaterialButton. If the view with this id
      // has another type, the assignment throws ClassCastException instead of taking the
      // missing-id path.
      MaterialButton btnCloseDialogBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialogBottom == null) {
        break missingId;
      }

      id = R.id.ll_appbar_dialog;
      ConstraintLayout llAppbarDialog = ViewBindings.findChildViewById(rootView, id);
      if (llAppbarDialog == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_container_size;
      RelativeLayout rlContainerSize = ViewBindings.findChildViewById(rootView, id);
      if (rlContainerSize == null) {
        break missingId;
      }

      id = R.id.rv_style_product_list;
      RecyclerView rvStyleProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvStyleProductList == null) {
        break missingId;
      }

      // This is the last check. Lookups follow this order, so if both progress_bar and textView2
      // are absent, the message names progress_bar.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all eight views were found.
      return new ProductDetailDialogSizeColorBinding((ConstraintLayout) rootView, btnCloseDialog,
          btnCloseDialogBottom, llAppbarDialog, llLoading, progressBar, rlContainerSize,
          rvStyleProductList, textView2);
    }
    // The id left by the failed step becomes its full resource name. For example, a missing
    // ll_loading gives a name ending in id/ll_loading, which is appended to the fixed message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
