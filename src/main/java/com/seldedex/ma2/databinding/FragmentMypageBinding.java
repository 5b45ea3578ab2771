/*
 * Wraps the FrameLayout root of fragment_mypage. Both inflate overloads build the layout and pass
 * it to bind. bind only checks the root for null and casts it, without looking up any child view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

/**
 * Binding for R.layout.fragment_mypage. The layout holds only the plain container
 * nav_host_fragment, which the fragment reaches by id, so no child is bound.
 */
public final class FragmentMypageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMypageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMypageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMypageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply the root's layout params without
    // attaching it. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_mypage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMypageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a FrameLayout.
    return new FragmentMypageBinding((FrameLayout) rootView);
  }
}
