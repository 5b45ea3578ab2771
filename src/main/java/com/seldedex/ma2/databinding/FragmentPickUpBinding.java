/*
 * Binds the fragment_pick_up layout, whose root is a FrameLayout, and exposes five of its child
 * views: a loading container, a progress bar, a RecyclerView and two TextViews. The inflate
 * overloads always hand the root to bind. bind checks the five ids in order and throws a
 * NullPointerException naming the first one it cannot find, before it builds anything.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentPickUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain View, so bind requires only that a view with this id exists.
   */
  @NonNull
  public final View llLoadingLayout;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvImagePickUp;

  @NonNull
  public final TextView tvNamePickUp;

  @NonNull
  public final TextView tvTitle;

  private FragmentPickUpBinding(@NonNull FrameLayout rootView, @NonNull View llLoadingLayout,
      @NonNull ProgressBar progressLoading, @NonNull RecyclerView rvImagePickUp,
      @NonNull TextView tvNamePickUp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llLoadingLayout = llLoadingLayout;
    this.progressLoading = progressLoading;
    this.rvImagePickUp = rvImagePickUp;
    this.tvNamePickUp = tvNamePickUp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root and parent only supplies layout
    // parameters. Attaching happens below through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ll_loading_layout, progress_loading, rv_image_pick_up,
   * tv_name_pick_up, tv_title. If rv_image_pick_up is absent, the first two pass, id still holds
   * its value at the break, and the message names rv_image_pick_up.
   */
  @NonNull
  public static FragmentPickUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_loading_layout;
      View llLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingLayout == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_image_pick_up;
      RecyclerView rvImagePickUp = ViewBindings.findChildViewById(rootView, id);
      if (rvImagePickUp == null) {
        break missingId;
      }

      id = R.id.tv_name_pick_up;
      TextView tvNamePickUp = ViewBindings.findChildViewById(rootView, id);
      if (tvNamePickUp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast succeeds only if rootView is a FrameLayout; any other root throws
      // ClassCastException here, after all five lookups have passed.
      return new FragmentPickUpBinding((FrameLayout) rootView, llLoadingLayout, progressLoading,
          rvImagePickUp, tvNamePickUp, tvTitle);
    }
    // The message carries the package-qualified name, ending in ':id/' plus the entry name of the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
