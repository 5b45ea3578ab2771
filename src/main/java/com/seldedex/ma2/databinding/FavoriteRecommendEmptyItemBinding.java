/*
 * Wraps the favorite_recommend_empty_item layout, which exposes no child views: inflate passes the
 * new root to bind, and the binding only keeps that root for getRoot.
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

/**
 * Overview: Favorites List
 * Path = app\src\main\res\layout\favorite_recommend_empty_item.xml
 */
public final class FavoriteRecommendEmptyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FavoriteRecommendEmptyItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteRecommendEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteRecommendEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; attaching is done separately by
    // addView.
    View root = inflater.inflate(R.layout.favorite_recommend_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteRecommendEmptyItemBinding bind(@NonNull View rootView) {
    // This layout has no child lookups that would touch rootView, and casting null succeeds.
    // Without this check, a null argument would yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with a ClassCastException.
    return new FavoriteRecommendEmptyItemBinding((ConstraintLayout) rootView);
  }
}
