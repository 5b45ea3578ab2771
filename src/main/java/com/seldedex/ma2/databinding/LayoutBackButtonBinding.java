/*
 * Binds a layout whose root is a `ConstraintLayout` and has no required children. `inflate` builds
 * it from `R.layout.layout_back_button`, and `bind` exposes the root both through `getRoot` and as
 * `backButton`.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

public final class LayoutBackButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, so a click listener meant for the button goes on the whole inflated view.
   */
  @NonNull
  public final ConstraintLayout backButton;

  private LayoutBackButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backButton) {
    this.rootView = rootView;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `attachToParent` is true, a non-null `parent` is required, because `addView` is called on
   * it directly.
   */
  @NonNull
  public static LayoutBackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_back_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackButtonBinding bind(@NonNull View rootView) {
    // The only failure check in `bind`. With no child lookups, there is no id to report, just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws `ClassCastException` if the root is not a `ConstraintLayout`. Both fields then refer
    // to this same view.
    ConstraintLayout backButton = (ConstraintLayout) rootView;

    return new LayoutBackButtonBinding((ConstraintLayout) rootView, backButton);
  }
}
