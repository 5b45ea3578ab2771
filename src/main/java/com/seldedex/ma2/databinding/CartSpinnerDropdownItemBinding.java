/*
 * Gives typed access to the cart_spinner_dropdown_item layout, whose whole tree is a single
 * CheckedTextView. Since there are no child views to find, bind only rejects null and casts the
 * root. The root is then stored in both rootView and text1.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

public final class CartSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * The same object as rootView, so text1 and getRoot() return the same view.
   */
  @NonNull
  public final CheckedTextView text1;

  private CartSpinnerDropdownItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // No lookups follow that would fail on null, and the cast below accepts null, so this check is
    // what stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a CheckedTextView.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new CartSpinnerDropdownItemBinding((CheckedTextView) rootView, text1);
  }
}
