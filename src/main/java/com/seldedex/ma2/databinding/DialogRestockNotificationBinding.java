/*
 * Binds the dialog_restock_notification layout, a ConstraintLayout holding three buttons, an item
 * image, two nested constraint layouts and seven text views. inflate builds the tree from that
 * layout and hands it to bind. bind resolves all thirteen child IDs one after another and only
 * then builds the holder. Because construction happens after the last check, a holder never exists
 * with a missing field: a single absent ID aborts the whole bind with a NullPointerException that
 * names it.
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

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class DialogRestockNotificationBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed only through getRoot; bind casts it to
   * ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCloseDialog;

  @NonNull
  public final MaterialButton btnContinueShopping;

  @NonNull
  public final MaterialButton btnNavigateFavorite;

  @NonNull
  public final ImageView imgItemImage;

  @NonNull
  public final ConstraintLayout llCartLayout;

  @NonNull
  public final ConstraintLayout llItemInfo;

  @NonNull
  public final TextView txtDialogNote;

  @NonNull
  public final TextView txtDialogSubtitle;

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

  /**
   * Private, taking fourteen arguments in field order; only bind calls it, after every lookup has
   * succeeded.
   */
  private DialogRestockNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCloseDialog, @NonNull MaterialButton btnContinueShopping,
      @NonNull MaterialButton btnNavigateFavorite, @NonNull ImageView imgItemImage,
      @NonNull ConstraintLayout llCartLayout, @NonNull ConstraintLayout llItemInfo,
      @NonNull TextView txtDialogNote, @NonNull TextView txtDialogSubtitle,
      @NonNull TextView txtDialogTitle, @NonNull TextView txtItemColor,
      @NonNull TextView txtItemPrice, @NonNull TextView txtItemSize,
      @NonNull TextView txtProductName) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.btnContinueShopping = btnContinueShopping;
    this.btnNavigateFavorite = btnNavigateFavorite;
    this.imgItemImage = imgItemImage;
    this.llCartLayout = llCartLayout;
    this.llItemInfo = llItemInfo;
    this.txtDialogNote = txtDialogNote;
    this.txtDialogSubtitle = txtDialogSubtitle;
    this.txtDialogTitle = txtDialogTitle;
    this.txtItemColor = txtItemColor;
    this.txtItemPrice = txtItemPrice;
    this.txtItemSize = txtItemSize;
    this.txtProductName = txtProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestockNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater does not apply the root's XML layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestockNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachToParent is honoured by the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_restock_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestockNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before testing for null, so after a break id still names the
    // failed view; e.g. if the first six views resolve but txt_dialog_note does not, the exception
    // message carries the resource name of txt_dialog_note.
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

      id = R.id.btn_navigate_favorite;
      MaterialButton btnNavigateFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigateFavorite == null) {
        break missingId;
      }

      id = R.id.img_item_image;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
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

      id = R.id.txt_dialog_note;
      TextView txtDialogNote = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogNote == null) {
        break missingId;
      }

      id = R.id.txt_dialog_subtitle;
      TextView txtDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogSubtitle == null) {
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

      // Reached only when all thirteen lookups returned non-null; the cast to ConstraintLayout is
      // the last check and throws ClassCastException for any other root type.
      return new DialogRestockNotificationBinding((ConstraintLayout) rootView, btnCloseDialog,
          btnContinueShopping, btnNavigateFavorite, imgItemImage, llCartLayout, llItemInfo,
          txtDialogNote, txtDialogSubtitle, txtDialogTitle, txtItemColor, txtItemPrice, txtItemSize,
          txtProductName);
    }
    // getResourceName expands the numeric ID into the package:type/entry form, so the message
    // identifies the view by its XML name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
