/*
 * Binds the fragment_home layout. inflate builds the view tree and hands it to bind, which finds
 * five required children by id and returns an instance exposing them together with the root
 * RelativeLayout. A missing child stops binding with a NullPointerException naming the first
 * absent id. The checks run in the order appbar_common, home_content_layout,
 * home_navigation_layout, home_rv_navigation_button, home_top_fragment.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.view.appBarCommon.AppBarCommon;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarCommon appbarCommon;

  @NonNull
  public final ConstraintLayout homeContentLayout;

  @NonNull
  public final LinearLayout homeNavigationLayout;

  @NonNull
  public final RecyclerView homeRvNavigationButton;

  /**
   * The generic lookup in bind assigns the view found under home_top_fragment to this type. A view
   * of a different class under that id fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final FragmentContainerView homeTopFragment;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarCommon appbarCommon, @NonNull ConstraintLayout homeContentLayout,
      @NonNull LinearLayout homeNavigationLayout, @NonNull RecyclerView homeRvNavigationButton,
      @NonNull FragmentContainerView homeTopFragment) {
    this.rootView = rootView;
    this.appbarCommon = appbarCommon;
    this.homeContentLayout = homeContentLayout;
    this.homeNavigationLayout = homeNavigationLayout;
    this.homeRvNavigationButton = homeRvNavigationButton;
    this.homeTopFragment = homeTopFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the layout's own top view, so bind receives
    // that view and not parent. Attaching happens through addView only when the caller asks for
    // it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks here with id left at the failing id. For example, if only
    // home_rv_navigation_button is absent, the first three lookups succeed and the exception names
    // home_rv_navigation_button.
    missingId: {
      id = R.id.appbar_common;
      AppBarCommon appbarCommon = ViewBindings.findChildViewById(rootView, id);
      if (appbarCommon == null) {
        break missingId;
      }

      id = R.id.home_content_layout;
      ConstraintLayout homeContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeContentLayout == null) {
        break missingId;
      }

      id = R.id.home_navigation_layout;
      LinearLayout homeNavigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigationLayout == null) {
        break missingId;
      }

      id = R.id.home_rv_navigation_button;
      RecyclerView homeRvNavigationButton = ViewBindings.findChildViewById(rootView, id);
      if (homeRvNavigationButton == null) {
        break missingId;
      }

      id = R.id.home_top_fragment;
      FragmentContainerView homeTopFragment = ViewBindings.findChildViewById(rootView, id);
      if (homeTopFragment == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout to match getRoot's return type; any other root type
      // throws ClassCastException here.
      return new FragmentHomeBinding((RelativeLayout) rootView, appbarCommon, homeContentLayout,
          homeNavigationLayout, homeRvNavigationButton, homeTopFragment);
    }
    // Converts the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
