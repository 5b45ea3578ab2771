/*
 * Binds R.layout.layout_recommend_favorite, rooted at a ConstraintLayout, to typed fields for a
 * RecyclerView, a TextView label and a divider View. Both inflate overloads delegate to bind. bind
 * resolves all three children under the root, or throws NullPointerException carrying the resource
 * name of the one it could not find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class LayoutRecommendFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFavoriteRecommend;

  @NonNull
  public final TextView txtRecommendLabel;

  /**
   * Declared as View, so any view class carrying view_divider passes bind.
   */
  @NonNull
  public final View viewDivider;

  private LayoutRecommendFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFavoriteRecommend, @NonNull TextView txtRecommendLabel,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.rvFavoriteRecommend = rvFavoriteRecommend;
    this.txtRecommendLabel = txtRecommendLabel;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecommendFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's own ConstraintLayout root,
    // the only view bind can cast; parent, if given, still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.layout_recommend_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendFavoriteBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // The order here is rv_favorite_recommend, txt_recommend_label, view_divider; if both the list
    // and the divider are missing, the message names rv_favorite_recommend.
    missingId: {
      id = R.id.rv_favorite_recommend;
      RecyclerView rvFavoriteRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteRecommend == null) {
        break missingId;
      }

      id = R.id.txt_recommend_label;
      TextView txtRecommendLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtRecommendLabel == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the root is of another class.
      return new LayoutRecommendFavoriteBinding((ConstraintLayout) rootView, rvFavoriteRecommend,
          txtRecommendLabel, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
