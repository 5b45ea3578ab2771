/*
 * Binds the main screen layout: bind looks up a ViewPager2, a bottom navigation view and an
 * included mini-cart-empty layout, and passes the last one through DialogMiniCartEmptyBinding.bind
 * so callers reach it through a nested binding. inflate creates the tree and always goes through
 * bind, while getRoot returns the ConstraintLayout root for use as the content view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldedex.ma2.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 homeMainViewPager;

  @NonNull
  public final BottomNavigationView homeNavigation;

  /**
   * Holds the nested binding made for the included layout, not the View that was found for it.
   */
  @NonNull
  public final DialogMiniCartEmptyBinding llMiniCartEmpty;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 homeMainViewPager, @NonNull BottomNavigationView homeNavigation,
      @NonNull DialogMiniCartEmptyBinding llMiniCartEmpty) {
    this.rootView = rootView;
    this.homeMainViewPager = homeMainViewPager;
    this.homeNavigation = homeNavigation;
    this.llMiniCartEmpty = llMiniCartEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A non-null parent is required when attachToParent is true; otherwise the tree is returned
    // unattached, with layout params taken from parent if one was given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order and the first missing ID ends the block, so only that one is
    // reported even if later views are also missing.
    missingId: {
      id = R.id.home_main_view_pager;
      ViewPager2 homeMainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeMainViewPager == null) {
        break missingId;
      }

      id = R.id.home_navigation;
      BottomNavigationView homeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (homeNavigation == null) {
        break missingId;
      }

      id = R.id.ll_mini_cart_empty;
      // Found as a plain View and only then handed to DialogMiniCartEmptyBinding.bind, which
      // produces the nested binding stored in the field.
      View llMiniCartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llMiniCartEmpty == null) {
        break missingId;
      }
      DialogMiniCartEmptyBinding binding_llMiniCartEmpty = DialogMiniCartEmptyBinding.bind(llMiniCartEmpty);

      return new ActivityMainBinding((ConstraintLayout) rootView, homeMainViewPager, homeNavigation,
          binding_llMiniCartEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
