/*
 * Binds the simple_product_spinner_dropdown_item layout, whose root is a single CheckedTextView.
 * bind needs no id lookups: it uses that root both as rootView and as text1, so both fields and
 * getRoot() point to one view. The inflate overloads inflate the layout and call bind.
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

public final class SimpleProductSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView text1;

  private SimpleProductSpinnerDropdownItemBinding(@NonNull CheckedTextView rootView,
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
  public static SimpleProductSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleProductSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.simple_product_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleProductSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException whose message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so text1 is the root cast to CheckedTextView; any other root type
    // throws ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new SimpleProductSpinnerDropdownItemBinding((CheckedTextView) rootView, text1);
  }
}
