/*
 * Binds the fragment_instagram layout, whose root is a FrameLayout, to typed fields for the
 * header, progress bar, image list and loading view. inflate creates the tree and forwards it to
 * bind, which requires all four children by id. bind throws a NullPointerException naming the
 * first one not found, and otherwise returns the holder.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.fragment_instagram: the image grid, the header that slides with
 * it and the loading views.
 */
public final class FragmentInstagramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout llProductListHeader;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvImageInstagram;

  /**
   * Declared as a plain View, so any view type carrying view_loading_layout is accepted without a
   * narrower cast.
   */
  @NonNull
  public final View viewLoadingLayout;

  private FragmentInstagramBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout llProductListHeader, @NonNull ProgressBar progressLoading,
      @NonNull RecyclerView rvImageInstagram, @NonNull View viewLoadingLayout) {
    this.rootView = rootView;
    this.llProductListHeader = llProductListHeader;
    this.progressLoading = progressLoading;
    this.rvImageInstagram = rvImageInstagram;
    this.viewLoadingLayout = viewLoadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, so bind gets
    // the fragment's own FrameLayout; attaching follows only on request.
    View root = inflater.inflate(R.layout.fragment_instagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstagramBinding bind(@NonNull View rootView) {
    int id;
    // The order is ll_product_list_header, progress_loading, rv_image_instagram,
    // view_loading_layout. With the first two present and rv_image_instagram absent, the message
    // names rv_image_instagram and view_loading_layout is not looked up.
    missingId: {
      id = R.id.ll_product_list_header;
      ConstraintLayout llProductListHeader = ViewBindings.findChildViewById(rootView, id);
      if (llProductListHeader == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_image_instagram;
      RecyclerView rvImageInstagram = ViewBindings.findChildViewById(rootView, id);
      if (rvImageInstagram == null) {
        break missingId;
      }

      id = R.id.view_loading_layout;
      View viewLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentInstagramBinding((FrameLayout) rootView, llProductListHeader,
          progressLoading, rvImageInstagram, viewLoadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
