/*
 * Wraps the favorite_category_item layout, whose root is a single MaterialButton, so there are no
 * child lookups: bind checks for null, casts the root and stores it in both fields.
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

public final class FavoriteCategoryItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * The same object as rootView; the two fields are aliases for the one button.
   */
  @NonNull
  public final MaterialButton btnFavoriteCategory;

  private FavoriteCategoryItemBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton btnFavoriteCategory) {
    this.rootView = rootView;
    this.btnFavoriteCategory = btnFavoriteCategory;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favorite_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteCategoryItemBinding bind(@NonNull View rootView) {
    // With no child lookups there is no ID to report, so a null root fails with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a MaterialButton.
    MaterialButton btnFavoriteCategory = (MaterialButton) rootView;
    return new FavoriteCategoryItemBinding((MaterialButton) rootView, btnFavoriteCategory);
  }
}
