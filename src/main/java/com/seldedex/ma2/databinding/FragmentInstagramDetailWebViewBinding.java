/*
 * Holds typed references to the four required children of fragment_instagram_detail_web_view: the
 * loading layout, the linear progress indicator, the swipe-refresh layout and the WebView. The
 * inflate overloads inflate the layout and pass the root to bind. bind resolves each child by id,
 * stops at the first one missing and throws a NullPointerException with its resource name.
 * Otherwise it returns an instance with the ConstraintLayout as root.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.fragment_instagram_detail_web_view: the WebView with its progress
 * line, pull-to-refresh and loading cover.
 */
public final class FragmentInstagramDetailWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearProgressIndicator lprWebView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private FragmentInstagramDetailWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLoading, @NonNull LinearProgressIndicator lprWebView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull WebView webView) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.lprWebView = lprWebView;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstagramDetailWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstagramDetailWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so this call returns the layout root itself; the
    // parent, if given, is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_instagram_detail_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstagramDetailWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, the failure path below reads the id that came
    // back null. For example, a layout lacking lpr_web_view yields a message naming lpr_web_view.
    missingId: {
      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.lpr_web_view;
      // A view found under this id that is not a LinearProgressIndicator throws ClassCastException
      // here.
      LinearProgressIndicator lprWebView = ViewBindings.findChildViewById(rootView, id);
      if (lprWebView == null) {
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

      return new FragmentInstagramDetailWebViewBinding((ConstraintLayout) rootView, llLoading,
          lprWebView, swipeRefresh, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
