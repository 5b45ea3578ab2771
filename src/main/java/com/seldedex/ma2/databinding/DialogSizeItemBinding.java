/*
 * Binds the dialog_size_item layout, whose ConstraintLayout root holds a divider view, a favourite
 * image, a name text and an included sub-layout. The sub-layout's view is found by ID and then
 * passed to DialogChooseSizeColorButtonTypeBinding.bind, so this holder exposes a nested binding
 * rather than a plain view. The four lookups run in order before construction, and the first
 * missing ID is reported by name.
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

import com.seldedex.ma2.R;

public final class DialogSizeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding object rather than a view; the views inside the sub-layout are reached
   * through that class.
   */
  @NonNull
  public final DialogChooseSizeColorButtonTypeBinding btnAction;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dialogDividerBottom;

  @NonNull
  public final ImageView imgItemFavorite;

  @NonNull
  public final TextView txtItemName;

  private DialogSizeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogChooseSizeColorButtonTypeBinding btnAction,
      @NonNull View dialogDividerBottom, @NonNull ImageView imgItemFavorite,
      @NonNull TextView txtItemName) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.dialogDividerBottom = dialogDividerBottom;
    this.imgItemFavorite = imgItemFavorite;
    this.txtItemName = txtItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSizeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSizeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_size_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSizeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action;
      // Looked up as a plain View and checked for null before the nested bind receives it.
      View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind surfaces ahead of
      // a missing-ID error for the divider, image or name.
      DialogChooseSizeColorButtonTypeBinding binding_btnAction = DialogChooseSizeColorButtonTypeBinding.bind(btnAction);

      id = R.id.dialog_divider_bottom;
      View dialogDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dialogDividerBottom == null) {
        break missingId;
      }

      id = R.id.img_item_favorite;
      ImageView imgItemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgItemFavorite == null) {
        break missingId;
      }

      id = R.id.txt_item_name;
      TextView txtItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtItemName == null) {
        break missingId;
      }

      return new DialogSizeItemBinding((ConstraintLayout) rootView, binding_btnAction,
          dialogDividerBottom, imgItemFavorite, txtItemName);
    }
    // id is the last ID assigned before the break; exceptions thrown inside the nested bind
    // propagate out of that call and never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
