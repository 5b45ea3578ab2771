/*
 * Collects the views of the dialog_mini_cart_empty layout: a close image, a FrameLayout, the
 * empty-cart text, and the root LinearLayout, which is exposed twice, through getRoot and as
 * llTooltipCart. inflate creates the tree and passes it to bind. bind resolves the child IDs in
 * order and constructs the holder only once every one is present.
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

public final class DialogMiniCartEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout imgMiniCart;

  /**
   * Refers to the same object as rootView, so a change made through either affects the one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llTooltipCart;

  @NonNull
  public final TextView txtCartEmpty;

  private DialogMiniCartEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull FrameLayout imgMiniCart, @NonNull LinearLayout llTooltipCart,
      @NonNull TextView txtCartEmpty) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgMiniCart = imgMiniCart;
    this.llTooltipCart = llTooltipCart;
    this.txtCartEmpty = txtCartEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMiniCartEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMiniCartEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params at this point; the root is added to it
    // afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_mini_cart_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMiniCartEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_mini_cart;
      FrameLayout imgMiniCart = ViewBindings.findChildViewById(rootView, id);
      if (imgMiniCart == null) {
        break missingId;
      }

      // The tooltip container is the root layout itself
      LinearLayout llTooltipCart = (LinearLayout) rootView;

      id = R.id.txt_cart_empty;
      TextView txtCartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtCartEmpty == null) {
        break missingId;
      }

      return new DialogMiniCartEmptyBinding((LinearLayout) rootView, btnClose, imgMiniCart,
          llTooltipCart, txtCartEmpty);
    }
    // Reached only through a break, so id is the ID of the first view not found; getResourceName
    // turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
