/*
 * Binds the fragment_web_view layout to typed fields. inflate builds the views, and bind finds the
 * app bar, the loading container, the progress bar, the swipe refresh layout and the WebView under
 * the RelativeLayout root. The binding is created only once all five views are found, so every
 * public field stays non-null for its whole life.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.view.appBarCommon.AppBarCommon;

/**
 * Holds the views of R.layout.fragment_web_view: the common app bar, the pull-to-refresh
 * WebView and the loading views.
 */
public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarCommon appbarCommon;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View loadingLayout;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private FragmentWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarCommon appbarCommon, @NonNull View loadingLayout,
      @NonNull ProgressBar progressLoading, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbarCommon = appbarCommon;
    this.loadingLayout = loadingLayout;
    this.progressLoading = progressLoading;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    // Attaching after a non-attaching inflate means the returned root is the layout's own root
    // rather than the parent. That root is what bind casts. parent must not be null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss. Because id is reassigned before
    // each lookup, the exception names the first missing view. For example, it names web_view when
    // only the WebView is absent.
    missingId: {
      id = R.id.appbar_common;
      AppBarCommon appbarCommon = ViewBindings.findChildViewById(rootView, id);
      if (appbarCommon == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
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

      return new FragmentWebViewBinding((RelativeLayout) rootView, appbarCommon, loadingLayout,
          progressLoading, swipeRefresh, webView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
