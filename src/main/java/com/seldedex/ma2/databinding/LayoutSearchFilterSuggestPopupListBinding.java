/*
 * Binds R.layout.layout_search_filter_suggest_popup_list, whose root, a ListView, is also the only
 * bound view. No child lookup happens, so bind just checks the root for null and casts it.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

public final class LayoutSearchFilterSuggestPopupListBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  /**
   * Refers to the same ListView object as rootView, so an adapter set here is on the view returned
   * by getRoot.
   */
  @NonNull
  public final ListView popupList;

  private LayoutSearchFilterSuggestPopupListBinding(@NonNull ListView rootView,
      @NonNull ListView popupList) {
    this.rootView = rootView;
    this.popupList = popupList;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFilterSuggestPopupListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFilterSuggestPopupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_filter_suggest_popup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFilterSuggestPopupListBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and create a binding whose NonNull fields are
    // null; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ListView.
    ListView _popupList = (ListView) rootView;
    return new LayoutSearchFilterSuggestPopupListBinding((ListView) rootView, _popupList);
  }
}
