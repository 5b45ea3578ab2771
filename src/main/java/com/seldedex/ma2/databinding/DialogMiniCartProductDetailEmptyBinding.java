/*
 * Holds the views of the dialog_mini_cart_product_detail_empty layout: a close image, a
 * FrameLayout and the empty-cart text, all found by ID, plus the root LinearLayout, exposed both
 * through getRoot and as llTooltipCart. bind checks the three children in a fixed order and throws
 * on the first one absent. inflate only produces the tree and calls bind, so both paths go through
 * the same check.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class DialogMiniCartProductDetailEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout imgMiniCartProductDetail;

  @NonNull
  public final LinearLayout llTooltipCart;

  @NonNull
  public final TextView txtCartEmpty;

  /**
   * Private, so every instance comes from bind, which guarantees that none of the arguments is
   * null.
   */
  private DialogMiniCartProductDetailEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull FrameLayout imgMiniCartProductDetail,
      @NonNull LinearLayout llTooltipCart, @NonNull TextView txtCartEmpty) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgMiniCartProductDetail = imgMiniCartProductDetail;
    this.llTooltipCart = llTooltipCart;
    this.txtCartEmpty = txtCartEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMiniCartProductDetailEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMiniCartProductDetailEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind expects to receive.
    View root = inflater.inflate(R.layout.dialog_mini_cart_product_detail_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMiniCartProductDetailEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are missing: with both
      // btn_close and txt_cart_empty absent, the message names btn_close.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_mini_cart_product_detail;
      FrameLayout imgMiniCartProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (imgMiniCartProductDetail == null) {
        break missingId;
      }

      // The tooltip container is the root layout itself
      LinearLayout llTooltipCart = (LinearLayout) rootView;

      id = R.id.txt_cart_empty;
      TextView txtCartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtCartEmpty == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; the same object is passed twice, once as the root
      // and once as llTooltipCart.
      return new DialogMiniCartProductDetailEmptyBinding((LinearLayout) rootView, btnClose,
          imgMiniCartProductDetail, llTooltipCart, txtCartEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
