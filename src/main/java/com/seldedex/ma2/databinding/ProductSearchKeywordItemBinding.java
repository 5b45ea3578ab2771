/*
 * Wraps the product_search_keyword_item layout, holding its ConstraintLayout root under the second
 * name keywordSuggestLayout and its one child, the txtKeywordSuggest text. With a single lookup,
 * bind needs no labeled block: it checks that child directly and throws a NullPointerException
 * naming its id when it is absent.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ProductSearchKeywordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout keywordSuggestLayout;

  @NonNull
  public final TextView txtKeywordSuggest;

  private ProductSearchKeywordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout keywordSuggestLayout, @NonNull TextView txtKeywordSuggest) {
    this.rootView = rootView;
    this.keywordSuggestLayout = keywordSuggestLayout;
    this.txtKeywordSuggest = txtKeywordSuggest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductSearchKeywordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductSearchKeywordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_search_keyword_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSearchKeywordItemBinding bind(@NonNull View rootView) {
    // The root cast comes before the lookup, so a root of another type fails with
    // ClassCastException before the text view is searched.
    ConstraintLayout keywordSuggestLayout = (ConstraintLayout) rootView;

    int id = R.id.txt_keyword_suggest;
    TextView txtKeywordSuggest = ViewBindings.findChildViewById(rootView, id);
    if (txtKeywordSuggest == null) {
      // Only reached when txt_keyword_suggest is absent; getResourceName turns the id into a name
      // of the form package:id/txt_keyword_suggest for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ProductSearchKeywordItemBinding((ConstraintLayout) rootView, keywordSuggestLayout,
        txtKeywordSuggest);
  }
}
