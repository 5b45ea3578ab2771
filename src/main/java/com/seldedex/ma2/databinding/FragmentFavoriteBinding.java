/*
 * Holds typed references to the views of the fragment_favorite layout, so callers can reach them
 * without repeated id lookups. Callers get an instance through inflate, which builds the view tree
 * from the layout and then calls bind. They can also call bind directly on a tree that is already
 * inflated. bind finds each required child by id in a fixed order. It either returns a fully
 * populated instance or throws, naming the first id it could not find. The included option box is
 * exposed as its own binding object rather than as a plain view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.view.appBarCommon.AppBarCommon;

/**
 * Every field is final and set once by the private constructor. The only path that creates an
 * instance is bind, and bind returns only after every lookup has succeeded, so a returned object
 * never holds a null view.
 */
public final class FragmentFavoriteBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind casts the view it is given to
   * RelativeLayout, so binding a tree with any other root type fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarCommon appbarCommon;

  @NonNull
  public final FrameLayout llContentLayout;

  @NonNull
  public final FrameLayout llFavoriteHeader;

  /**
   * Binding for the included option box. bind builds it by passing the view found under
   * ll_favorite_option_box to FavoriteOptionProductBinding.bind, so the box's inner views are
   * reached through this object.
   */
  @NonNull
  public final FavoriteOptionProductBinding llFavoriteOptionBox;

  @NonNull
  public final LinearLayout llFavoriteOptionOpen;

  @NonNull
  public final LinearLayout llLoadingLayout;

  @NonNull
  public final ConstraintLayout llOptionFilter;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RecyclerView rvFavoriteCategory;

  @NonNull
  public final RecyclerView rvFavoriteProduct;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView txtFavoriteCategory;

  @NonNull
  public final TextView txtTitle;

  private FragmentFavoriteBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarCommon appbarCommon, @NonNull FrameLayout llContentLayout,
      @NonNull FrameLayout llFavoriteHeader,
      @NonNull FavoriteOptionProductBinding llFavoriteOptionBox,
      @NonNull LinearLayout llFavoriteOptionOpen, @NonNull LinearLayout llLoadingLayout,
      @NonNull ConstraintLayout llOptionFilter, @NonNull ProgressBar progressLoading,
      @NonNull RecyclerView rvFavoriteCategory, @NonNull RecyclerView rvFavoriteProduct,
      @NonNull TextView textView, @NonNull TextView txtFavoriteCategory,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.appbarCommon = appbarCommon;
    this.llContentLayout = llContentLayout;
    this.llFavoriteHeader = llFavoriteHeader;
    this.llFavoriteOptionBox = llFavoriteOptionBox;
    this.llFavoriteOptionOpen = llFavoriteOptionOpen;
    this.llLoadingLayout = llLoadingLayout;
    this.llOptionFilter = llOptionFilter;
    this.progressLoading = progressLoading;
    this.rvFavoriteCategory = rvFavoriteCategory;
    this.rvFavoriteProduct = rvFavoriteProduct;
    this.textView = textView;
    this.txtFavoriteCategory = txtFavoriteCategory;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new tree is not attached anywhere and its root's layout_
   * attributes have no container to take layout params from.
   */
  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own top view rather than
    // parent, which is what bind needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view by id under rootView, in the order written below. The first lookup
   * that returns null ends the search.
   */
  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so the
    // code after the block knows which view to name. For example, if both appbar_common and
    // txt_title are absent, only appbar_common is reported, because it is checked first.
    missingId: {
      id = R.id.appbar_common;
      AppBarCommon appbarCommon = ViewBindings.findChildViewById(rootView, id);
      if (appbarCommon == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      FrameLayout llContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_favorite_header;
      FrameLayout llFavoriteHeader = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteHeader == null) {
        break missingId;
      }

      id = R.id.ll_favorite_option_box;
      View llFavoriteOptionBox = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteOptionBox == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root view is found. Any exception it throws
      // propagates out of bind before the later lookups run.
      FavoriteOptionProductBinding binding_llFavoriteOptionBox = FavoriteOptionProductBinding.bind(llFavoriteOptionBox);

      id = R.id.ll_favorite_option_open;
      LinearLayout llFavoriteOptionOpen = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteOptionOpen == null) {
        break missingId;
      }

      id = R.id.ll_loading_layout;
      LinearLayout llLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingLayout == null) {
        break missingId;
      }

      id = R.id.ll_option_filter;
      ConstraintLayout llOptionFilter = ViewBindings.findChildViewById(rootView, id);
      if (llOptionFilter == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_favorite_category;
      RecyclerView rvFavoriteCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteCategory == null) {
        break missingId;
      }

      id = R.id.rv_favorite_product;
      RecyclerView rvFavoriteProduct = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteProduct == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txt_favorite_category;
      TextView txtFavoriteCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoriteCategory == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentFavoriteBinding((RelativeLayout) rootView, appbarCommon, llContentLayout,
          llFavoriteHeader, binding_llFavoriteOptionBox, llFavoriteOptionOpen, llLoadingLayout,
          llOptionFilter, progressLoading, rvFavoriteCategory, rvFavoriteProduct, textView,
          txtFavoriteCategory, txtTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
