/*
 * Binds R.layout.layout_search_filter_tab, a layout made of a single TextView that serves as both
 * root and tabText. bind needs no child search: it rejects null and casts the root.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

public final class LayoutSearchFilterTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, exposed under the view's ID-based name.
   */
  @NonNull
  public final TextView tabText;

  private LayoutSearchFilterTabBinding(@NonNull TextView rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFilterTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFilterTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_filter_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFilterTabBinding bind(@NonNull View rootView) {
    // Rejects null up front, because casting null to TextView would not throw and would leave both
    // fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView or a subclass fails here with ClassCastException.
    TextView _tabText = (TextView) rootView;
    return new LayoutSearchFilterTabBinding((TextView) rootView, _tabText);
  }
}
