/*
 * Binds the fragment_tab_list layout. inflate creates the view tree and attaches it only when
 * asked. bind then looks up the one RecyclerView under the FrameLayout root and keeps both in
 * final fields. A missing list fails in bind with an exception naming the id, so a binding never
 * holds a null list.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the list of R.layout.fragment_tab_list, shared by the news tab fragments.
 */
public final class FragmentTabListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView tabListRecyclerView;

  private FragmentTabListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView tabListRecyclerView) {
    this.rootView = rootView;
    this.tabListRecyclerView = tabListRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still holding the searched id. The
    // code after the block turns that id into a readable resource name for the message.
    missingId: {
      id = R.id.tab_list_recycler_view;
      RecyclerView tabListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabListRecyclerView == null) {
        break missingId;
      }

      return new FragmentTabListBinding((FrameLayout) rootView, tabListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
