/*
 * Wraps a view tree inflated from R.layout.layout_popular_tags, whose root must be a LinearLayout,
 * in typed references to its RecyclerView and TextView children. Callers either use one of the two
 * inflate overloads, which both end in bind, or call bind directly on a root inflated elsewhere.
 * bind finds each child once, so later code reads the final fields instead of repeating
 * findViewById.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class LayoutPopularTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPopularTags;

  @NonNull
  public final TextView tvTitlePopularTags;

  private LayoutPopularTagsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPopularTags, @NonNull TextView tvTitlePopularTags) {
    this.rootView = rootView;
    this.rvPopularTags = rvPopularTags;
    this.tvTitlePopularTags = tvTitlePopularTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopularTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopularTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than parent,
    // which is the view bind expects; attaching is then done by hand. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_popular_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopularTagsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.rv_popular_tags;
      RecyclerView rvPopularTags = ViewBindings.findChildViewById(rootView, id);
      if (rvPopularTags == null) {
        break missingId;
      }

      id = R.id.tv_title_popular_tags;
      TextView tvTitlePopularTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePopularTags == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout; by this
      // point both children have been found.
      return new LayoutPopularTagsBinding((LinearLayout) rootView, rvPopularTags,
          tvTitlePopularTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
