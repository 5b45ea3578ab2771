/*
 * Binds one keyword-suggestion row: a root `ConstraintLayout` holding a single text label.
 * `inflate` builds it from `R.layout.keyword_suggest_item` and calls `bind`. `bind` reuses the
 * root as the layout field and looks up the label, throwing with the label's id if it is absent.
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

public final class KeywordSuggestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as `rootView`, so listeners or padding set here apply to the whole row.
   */
  @NonNull
  public final ConstraintLayout keywordSuggestLayout;

  @NonNull
  public final TextView txtKeywordSuggest;

  private KeywordSuggestItemBinding(@NonNull ConstraintLayout rootView,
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
  public static KeywordSuggestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null `parent` is required whenever `attachToParent` is true, since `addView` is called
   * on it.
   */
  @NonNull
  public static KeywordSuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyword_suggest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordSuggestItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast happens before any lookup, so a root of the wrong type fails with
      // `ClassCastException` before the label is checked.
      ConstraintLayout keywordSuggestLayout = (ConstraintLayout) rootView;

      // The only lookup, so `id` at the throw below can only be `R.id.txt_keyword_suggest`.
      id = R.id.txt_keyword_suggest;
      TextView txtKeywordSuggest = ViewBindings.findChildViewById(rootView, id);
      if (txtKeywordSuggest == null) {
        break missingId;
      }

      return new KeywordSuggestItemBinding((ConstraintLayout) rootView, keywordSuggestLayout,
          txtKeywordSuggest);
    }
    // `id` is always assigned by the time control reaches here, because the only `break` follows
    // its assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
