/*
 * Binds R.layout.navigation_button, a layout whose root is a single MaterialButton, and exposes
 * that button both through getRoot and as navigationButton. Callers can inflate it, optionally
 * adding it to a parent, or pass an existing MaterialButton view to bind.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class NavigationButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton navigationButton;

  private NavigationButtonBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton navigationButton) {
    this.rootView = rootView;
    this.navigationButton = navigationButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the button rather than parent; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.navigation_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a MaterialButton or a subclass; both fields then hold that same object.
    MaterialButton _navigationButton = (MaterialButton) rootView;
    return new NavigationButtonBinding((MaterialButton) rootView, _navigationButton);
  }
}
