/*
 * Binds an empty-favorites layout whose one required child is an image inside a root
 * `ConstraintLayout`. `inflate` builds it from `R.layout.layout_empty_favorite` and passes the
 * root to `bind`. `bind` looks up the image and either returns the binding or throws with the
 * image's resource name.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class LayoutEmptyFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always a non-null view found under `img_favorite_product_error`. The binding does not set any
   * image on it.
   */
  @NonNull
  public final ImageView imgFavoriteProductError;

  private LayoutEmptyFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFavoriteProductError) {
    this.rootView = rootView;
    this.imgFavoriteProductError = imgFavoriteProductError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `attachToParent` is true, `parent` must be non-null, since it receives the view through
   * `addView`.
   */
  @NonNull
  public static LayoutEmptyFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, reaching the throw means exactly that `img_favorite_product_error` was
    // absent below the root.
    missingId: {
      id = R.id.img_favorite_product_error;
      ImageView imgFavoriteProductError = ViewBindings.findChildViewById(rootView, id);
      if (imgFavoriteProductError == null) {
        break missingId;
      }

      // A root that is not a `ConstraintLayout` fails here with `ClassCastException`, after the
      // image lookup succeeded.
      return new LayoutEmptyFavoriteBinding((ConstraintLayout) rootView, imgFavoriteProductError);
    }
    // The id is turned into its `package:id/name` string for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
