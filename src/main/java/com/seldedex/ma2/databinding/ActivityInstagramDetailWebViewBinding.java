/*
 * Binds the Instagram detail screen layout to typed fields: inflate creates the view tree and
 * passes it to bind, which looks up five required child views by ID and stores them with the root
 * in one instance whose fields are all final. Callers either inflate a new tree or bind one that
 * already exists, then use getRoot as the content view and the public fields to reach the loading
 * row, the two progress indicators, the pull-to-refresh container and the web view.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.seldedex.ma2.R;

/**
 * Instagramの詳細WebViewのbinding
 */
public final class ActivityInstagramDetailWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearProgressIndicator lprWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private ActivityInstagramDetailWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLoading, @NonNull LinearProgressIndicator lprWebView,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.lprWebView = lprWebView;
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
  public static ActivityInstagramDetailWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned without
    // being attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstagramDetailWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so LayoutInflater can build layout params from it
    // while attaching stays a separate step; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_instagram_detail_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstagramDetailWebViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break out of this block, it names the first
    // view in this order that was not found.
    missingId: {
      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.lpr_web_view;
      LinearProgressIndicator lprWebView = ViewBindings.findChildViewById(rootView, id);
      if (lprWebView == null) {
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

      // The cast needs the root of the bound tree to be a ConstraintLayout.
      return new ActivityInstagramDetailWebViewBinding((ConstraintLayout) rootView, llLoading,
          lprWebView, progressBar, swipeRefresh, webView);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows which view
    // is missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
