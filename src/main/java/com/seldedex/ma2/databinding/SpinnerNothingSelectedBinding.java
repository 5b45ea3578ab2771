/*
 * Binds the spinner_nothing_selected layout, whose root is one TextView. bind takes that root as
 * both rootView and text1, so getRoot() and text1 return the same object. The inflate overloads
 * inflate the layout and call bind.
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

public final class SpinnerNothingSelectedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SpinnerNothingSelectedBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerNothingSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerNothingSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the TextView itself, not the parent; the
    // parent, if any, only provides layout params.
    View root = inflater.inflate(R.layout.spinner_nothing_selected, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerNothingSelectedBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself; the cast throws ClassCastException if the root is not a TextView.
    TextView text1 = (TextView) rootView;

    return new SpinnerNothingSelectedBinding((TextView) rootView, text1);
  }
}
