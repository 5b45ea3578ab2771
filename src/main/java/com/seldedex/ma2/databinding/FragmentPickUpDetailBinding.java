/*
 * Holds typed references into the fragment_pick_up_detail layout, which is rooted at a
 * ConstraintLayout: a loading LinearLayout, a MaterialToolbar, a ProgressBar, a SwipeRefreshLayout
 * and a WebView. Creation always goes from inflate to bind to the private constructor. bind stops
 * at the first of the five ids it cannot find and throws, so a returned instance has all five set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

public final class FragmentPickUpDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final MaterialToolbar mtWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The WebView is found like any other child; this class only holds the reference and configures
   * nothing on it.
   */
  @NonNull
  public final WebView webView;

  private FragmentPickUpDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLoading, @NonNull MaterialToolbar mtWebView,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.mtWebView = mtWebView;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickUpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation. The root is attached through addView
   * when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static FragmentPickUpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pick_up_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ll_loading, mt_web_view, progress_bar, swipe_refresh, web_view.
   * Because id is updated before each one, the error always names the earliest absent id, even
   * when later ones are absent too.
   */
  @NonNull
  public static FragmentPickUpDetailBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // rootView itself is cast, not looked up, so it must be the ConstraintLayout at the top of
      // the layout; any other class throws ClassCastException.
      return new FragmentPickUpDetailBinding((ConstraintLayout) rootView, llLoading, mtWebView,
          progressBar, swipeRefresh, webView);
    }
    // If swipe_refresh is the first id not found, id still holds R.id.swipe_refresh here, and the
    // message ends with ':id/swipe_refresh'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
