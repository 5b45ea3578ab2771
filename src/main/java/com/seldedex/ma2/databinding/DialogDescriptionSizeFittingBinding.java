/*
 * Holds typed references to the three views of the dialog_description_size_fitting layout: a close
 * button, an inner constraint layout and a title text. inflate builds the view tree and passes it
 * to bind, and bind can also be called on a tree that is already inflated. bind looks each view up
 * by ID in a fixed order and constructs the holder only after all three are found, so every public
 * field is non-null. Otherwise it throws before any holder exists.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class DialogDescriptionSizeFittingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCloseDialog;

  @NonNull
  public final ConstraintLayout llCartLayout;

  @NonNull
  public final TextView txtDialogTitle;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private DialogDescriptionSizeFittingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCloseDialog, @NonNull ConstraintLayout llCartLayout,
      @NonNull TextView txtDialogTitle) {
    this.rootView = rootView;
    this.btnCloseDialog = btnCloseDialog;
    this.llCartLayout = llCartLayout;
    this.txtDialogTitle = txtDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDescriptionSizeFittingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDescriptionSizeFittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params for the root; attaching happens explicitly below, so callers passing true must
    // also pass a parent.
    View root = inflater.inflate(R.layout.dialog_description_size_fitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDescriptionSizeFittingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was missing;
    // e.g. if the button is found but ll_cart_layout is not, the message names ll_cart_layout.
    missingId: {
      id = R.id.btn_close_dialog;
      MaterialButton btnCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.ll_cart_layout;
      ConstraintLayout llCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCartLayout == null) {
        break missingId;
      }

      id = R.id.txt_dialog_title;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      return new DialogDescriptionSizeFittingBinding((ConstraintLayout) rootView, btnCloseDialog,
          llCartLayout, txtDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
