/*
 * Gives typed access to the cart_spinner_item layout, whose only view is a TextView. bind checks
 * for null and casts the root. It then stores the root twice, as rootView and as text1, so both
 * refer to the same view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

public final class CartSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private CartSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartSpinnerItemBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and end up stored, because there is no
    // child lookup to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done, since the root is the only view; the cast throws ClassCastException for
    // any other root class.
    TextView text1 = (TextView) rootView;

    return new CartSpinnerItemBinding((TextView) rootView, text1);
  }
}
