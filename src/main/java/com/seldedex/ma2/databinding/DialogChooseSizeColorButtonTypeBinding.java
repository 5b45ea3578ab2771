/*
 * Binds the dialog_choose_size_color_button_type layout, a LinearLayout holding four action
 * controls: add-to-cart, booking, out-of-stock and registered-notification. inflate inflates the
 * layout and calls bind. bind checks for each control by id before building the immutable
 * instance, and the first one found absent stops the lookup with a NullPointerException naming it.
 * The binding only holds the views; nothing here decides which control is shown.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class DialogChooseSizeColorButtonTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddToCart;

  @NonNull
  public final MaterialButton btnBooking;

  /**
   * btnOutOfStock is a LinearLayout rather than a MaterialButton, so it has no button-specific
   * methods despite its name.
   */
  @NonNull
  public final LinearLayout btnOutOfStock;

  @NonNull
  public final MaterialButton btnRegisteredNotification;

  /**
   * Private, so an instance exists only after bind has found all four controls.
   */
  private DialogChooseSizeColorButtonTypeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddToCart, @NonNull MaterialButton btnBooking,
      @NonNull LinearLayout btnOutOfStock, @NonNull MaterialButton btnRegisteredNotification) {
    this.rootView = rootView;
    this.btnAddToCart = btnAddToCart;
    this.btnBooking = btnBooking;
    this.btnOutOfStock = btnOutOfStock;
    this.btnRegisteredNotification = btnRegisteredNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseSizeColorButtonTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseSizeColorButtonTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that addView below is the only attach step; it needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_choose_size_color_button_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseSizeColorButtonTypeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btn_add_to_cart;
      MaterialButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btn_booking;
      MaterialButton btnBooking = ViewBindings.findChildViewById(rootView, id);
      if (btnBooking == null) {
        break missingId;
      }

      // The result is assigned as LinearLayout, so a view of another type with this id fails with
      // ClassCastException rather than being reported as missing.
      id = R.id.btn_out_of_stock;
      LinearLayout btnOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (btnOutOfStock == null) {
        break missingId;
      }

      id = R.id.btn_registered_notification;
      MaterialButton btnRegisteredNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisteredNotification == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here.
      return new DialogChooseSizeColorButtonTypeBinding((LinearLayout) rootView, btnAddToCart,
          btnBooking, btnOutOfStock, btnRegisteredNotification);
    }
    // Example: if btn_booking is absent, id holds R.id.btn_booking, and btn_out_of_stock and
    // btn_registered_notification are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
