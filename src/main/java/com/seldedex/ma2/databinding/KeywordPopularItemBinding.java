/*
 * Binds one popular-keyword row made of a number label and a keyword label inside a root
 * `ConstraintLayout`. `inflate` builds the row from `R.layout.keyword_popular_item` and calls
 * `bind`. `bind` finds the two labels in turn and reuses the root as the layout field. A missing
 * label ends `bind` with an exception naming its id.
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

public final class KeywordPopularItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView keywordPopularNumber;

  /**
   * Holds the root itself, the same object `getRoot` returns, not a separate nested layout.
   */
  @NonNull
  public final ConstraintLayout llKeywordPopularLayout;

  @NonNull
  public final TextView txtKeywordPopular;

  private KeywordPopularItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView keywordPopularNumber, @NonNull ConstraintLayout llKeywordPopularLayout,
      @NonNull TextView txtKeywordPopular) {
    this.rootView = rootView;
    this.keywordPopularNumber = keywordPopularNumber;
    this.llKeywordPopularLayout = llKeywordPopularLayout;
    this.txtKeywordPopular = txtKeywordPopular;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordPopularItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `attachToParent` is true, `parent` must not be null, because the view is added to it
   * directly.
   */
  @NonNull
  public static KeywordPopularItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyword_popular_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordPopularItemBinding bind(@NonNull View rootView) {
    int id;
    // The number label is checked before the root cast, so a root missing `keyword_popular_number`
    // reports that id even if the root is the wrong type.
    missingId: {
      id = R.id.keyword_popular_number;
      TextView keywordPopularNumber = ViewBindings.findChildViewById(rootView, id);
      if (keywordPopularNumber == null) {
        break missingId;
      }

      // Assigned from the root because `findChildViewById` looks only below it. This line throws
      // `ClassCastException` if the root is not a `ConstraintLayout`.
      ConstraintLayout llKeywordPopularLayout = (ConstraintLayout) rootView;

      id = R.id.txt_keyword_popular;
      TextView txtKeywordPopular = ViewBindings.findChildViewById(rootView, id);
      if (txtKeywordPopular == null) {
        break missingId;
      }

      // The root is passed twice, once for `rootView` and once for `llKeywordPopularLayout`.
      return new KeywordPopularItemBinding((ConstraintLayout) rootView, keywordPopularNumber,
          llKeywordPopularLayout, txtKeywordPopular);
    }
    // For example, if only `txt_keyword_popular` is absent, the first lookup passed, so `id` was
    // reassigned and the message names `txt_keyword_popular`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
