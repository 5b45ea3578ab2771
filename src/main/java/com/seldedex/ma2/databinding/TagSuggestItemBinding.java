/*
 * Binds the tag_suggest_item layout: a ConstraintLayout root with an icon and a keyword suggestion
 * text. The inflate overloads inflate the layout and pass the root to bind. bind looks up icon and
 * txt_keyword_suggest and throws a NullPointerException naming the first one missing.
 * keywordSuggestLayout is not looked up; it is the root itself, so it and getRoot() return the
 * same ConstraintLayout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class TagSuggestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout keywordSuggestLayout;

  @NonNull
  public final TextView txtKeywordSuggest;

  private TagSuggestItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ConstraintLayout keywordSuggestLayout, @NonNull TextView txtKeywordSuggest) {
    this.rootView = rootView;
    this.icon = icon;
    this.keywordSuggestLayout = keywordSuggestLayout;
    this.txtKeywordSuggest = txtKeywordSuggest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagSuggestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagSuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the ConstraintLayout from the layout, with params derived
    // from parent when one is passed.
    View root = inflater.inflate(R.layout.tag_suggest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagSuggestItemBinding bind(@NonNull View rootView) {
    // Breaks out to missingId with the id of the first view that is not found.
    int id;
    // Only icon and txt_keyword_suggest can trigger a break; the suggestion layout is the root and
    // is always present.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Uses the root as keywordSuggestLayout; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      ConstraintLayout keywordSuggestLayout = (ConstraintLayout) rootView;

      id = R.id.txt_keyword_suggest;
      TextView txtKeywordSuggest = ViewBindings.findChildViewById(rootView, id);
      if (txtKeywordSuggest == null) {
        break missingId;
      }

      return new TagSuggestItemBinding((ConstraintLayout) rootView, icon, keywordSuggestLayout,
          txtKeywordSuggest);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
