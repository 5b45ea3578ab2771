/*
 * Binds the empty-product layout: a root `LinearLayout` with two required text labels, the only
 * bindings in this set rooted in a `LinearLayout`. `inflate` builds it from
 * `R.layout.layout_empty_product` and hands the root to `bind`. `bind` looks up the two labels in
 * order and throws for the first one missing. A returned binding has both labels non-null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Rooted in a `LinearLayout`, so `getRoot` returns that type. Code expecting a `ConstraintLayout`
 * root here would not compile.
 */
public final class LayoutEmptyProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProductEmpty;

  @NonNull
  public final TextView txtKeywordSuggestSearchZero;

  private LayoutEmptyProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvProductEmpty, @NonNull TextView txtKeywordSuggestSearchZero) {
    this.rootView = rootView;
    this.tvProductEmpty = tvProductEmpty;
    this.txtKeywordSuggestSearchZero = txtKeywordSuggestSearchZero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true `attachToParent` requires a non-null `parent`, because the view is added to it without
   * a check.
   */
  @NonNull
  public static LayoutEmptyProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyProductBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error. If both labels are missing, the message names
    // `tv_product_empty`, because that lookup runs first.
    missingId: {
      id = R.id.tv_product_empty;
      TextView tvProductEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvProductEmpty == null) {
        break missingId;
      }

      // Reached only if `tv_product_empty` was found. `id` is overwritten here, so a miss now
      // reports `txt_keyword_suggest_search_zero`.
      id = R.id.txt_keyword_suggest_search_zero;
      TextView txtKeywordSuggestSearchZero = ViewBindings.findChildViewById(rootView, id);
      if (txtKeywordSuggestSearchZero == null) {
        break missingId;
      }

      // The cast throws `ClassCastException` if the layout's root is not a `LinearLayout`.
      return new LayoutEmptyProductBinding((LinearLayout) rootView, tvProductEmpty,
          txtKeywordSuggestSearchZero);
    }
    // Uses whichever id was assigned last before the `break`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
