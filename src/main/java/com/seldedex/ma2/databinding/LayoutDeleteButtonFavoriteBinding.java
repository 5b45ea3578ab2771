/*
 * Binds a layout holding a `MaterialButton` inside a root `ConstraintLayout`. `inflate` builds it
 * from `R.layout.layout_delete_button_favorite` and passes the root to `bind`. `bind` looks up the
 * button and stops with an exception naming its id if it cannot find it. A returned binding always
 * has a non-null button.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class LayoutDeleteButtonFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as `MaterialButton`. If the view found under this id is of another type, the generic
   * lookup fails with `ClassCastException` when it is assigned.
   */
  @NonNull
  public final MaterialButton btnFavoriteProductDelete;

  private LayoutDeleteButtonFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFavoriteProductDelete) {
    this.rootView = rootView;
    this.btnFavoriteProductDelete = btnFavoriteProductDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteButtonFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting `attachToParent` to true without a `parent` would fail at `addView`.
   */
  @NonNull
  public static LayoutDeleteButtonFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving `parent` with `false` yields parent-appropriate layout params while leaving
    // attachment to the explicit `addView` below.
    View root = inflater.inflate(R.layout.layout_delete_button_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteButtonFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // The only `break` comes after `id` is set, so the exception always names
    // `btn_favorite_product_delete`.
    missingId: {
      id = R.id.btn_favorite_product_delete;
      MaterialButton btnFavoriteProductDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteProductDelete == null) {
        break missingId;
      }

      // The root cast is done only here, after the button was found. A non-`ConstraintLayout` root
      // fails at this point.
      return new LayoutDeleteButtonFavoriteBinding((ConstraintLayout) rootView,
          btnFavoriteProductDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
