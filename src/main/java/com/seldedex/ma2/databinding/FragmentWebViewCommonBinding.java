/*
 * Binds fragment_web_view_common. inflate builds the layout. bind then fetches the loading
 * LinearLayout, the MaterialToolbar, the swipe refresh layout and the WebView from under the
 * ConstraintLayout root and passes them to the private constructor. Only bind can construct the
 * class, so each instance holds views from one inflated tree and none of them is null.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.fragment_web_view_common: the toolbar, the pull-to-refresh
 * WebView and the loading cover over it.
 */
public final class FragmentWebViewCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final MaterialToolbar mtWebView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private FragmentWebViewCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLoading, @NonNull MaterialToolbar mtWebView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull WebView webView) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.mtWebView = mtWebView;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params here. Attaching happens in
    // the next step if requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_view_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewCommonBinding bind(@NonNull View rootView) {
    int id;
    // If any of the four ids is absent, control leaves the block with id set to that view's id.
    // The checks run in the order loading, toolbar, refresh, WebView. So with both the toolbar and
    // the WebView gone, the message names mt_web_view.
    missingId: {
      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.mt_web_view;
      MaterialToolbar mtWebView = ViewBindings.findChildViewById(rootView, id);
      if (mtWebView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentWebViewCommonBinding((ConstraintLayout) rootView, llLoading, mtWebView,
          swipeRefresh, webView);
    }
    // The id is resolved to its resource name so the exception text shows the layout id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
