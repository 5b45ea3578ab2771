/*
 * Binds the dialog_choose_size_color_item layout: an item image, an item name, a divider and a
 * RecyclerView for the size list, under a ConstraintLayout root. inflate builds the tree and
 * passes its root to bind. bind resolves the four children in fixed order and returns an instance
 * only if every one is found; otherwise it throws with the missing id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class DialogChooseSizeColorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The divider is held as a plain View, so any view type with the dialog_divider id satisfies
   * bind.
   */
  @NonNull
  public final View dialogDivider;

  @NonNull
  public final ImageView imgItemImage;

  /**
   * Only the RecyclerView itself is bound here; it shows nothing until the caller gives it an
   * adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView rvListSize;

  @NonNull
  public final TextView txtItemName;

  private DialogChooseSizeColorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dialogDivider, @NonNull ImageView imgItemImage,
      @NonNull RecyclerView rvListSize, @NonNull TextView txtItemName) {
    this.rootView = rootView;
    this.dialogDivider = dialogDivider;
    this.imgItemImage = imgItemImage;
    this.rvListSize = rvListSize;
    this.txtItemName = txtItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseSizeColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseSizeColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only for layout params; attaching happens in the addView call,
    // which throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_choose_size_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseSizeColorItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups run alphabetically by id, so dialog_divider is the first to be reported when
      // several views are missing.
      id = R.id.dialog_divider;
      View dialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogDivider == null) {
        break missingId;
      }

      id = R.id.img_item_image;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      id = R.id.rv_list_size;
      RecyclerView rvListSize = ViewBindings.findChildViewById(rootView, id);
      if (rvListSize == null) {
        break missingId;
      }

      id = R.id.txt_item_name;
      TextView txtItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtItemName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogChooseSizeColorItemBinding((ConstraintLayout) rootView, dialogDivider,
          imgItemImage, rvListSize, txtItemName);
    }
    // Example: if txt_item_name is absent, the first three lookups succeed and the message ends
    // with a name of the form package:id/txt_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
