/*
 * Binds the search_filter_detail_multi_select_list_item layout: a ConstraintLayout root with a
 * check box and an item text. The inflate overloads inflate the layout and pass its root to bind.
 * bind looks up check_box and item_text and throws a NullPointerException naming the first one
 * missing. content is not looked up; it is the root itself, so content and getRoot() are the same
 * view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class SearchFilterDetailMultiSelectListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView itemText;

  private SearchFilterDetailMultiSelectListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout content, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.content = content;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterDetailMultiSelectListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFilterDetailMultiSelectListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's root view; the parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.search_filter_detail_multi_select_list_item, parent,
      false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterDetailMultiSelectListItemBinding bind(@NonNull View rootView) {
    // Breaks out to missingId with the id of the first view that is not found.
    int id;
    // Only check_box and item_text can cause a break here; the content view cannot be missing
    // because it is the root.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Uses the root as content; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      return new SearchFilterDetailMultiSelectListItemBinding((ConstraintLayout) rootView, checkBox,
          content, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
