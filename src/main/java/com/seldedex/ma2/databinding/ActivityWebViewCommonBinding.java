/*
 * Binds activity_web_view_common to a typed holder for its toolbar and WebView. Inflation hands
 * the root to bind, which requires both children by id. bind reports the first missing one through
 * a NullPointerException carrying its resource name, and otherwise wraps the ConstraintLayout
 * root.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.activity_web_view_common: a toolbar over a WebView.
 */
public final class ActivityWebViewCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar mtWebView;

  @NonNull
  public final WebView webView;

  private ActivityWebViewCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar mtWebView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.mtWebView = mtWebView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is left detached and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root itself, which bind
    // needs; attaching, when requested, happens in the next step.
    View root = inflater.inflate(R.layout.activity_web_view_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewCommonBinding bind(@NonNull View rootView) {
    int id;
    // mt_web_view is checked before web_view, so when both are missing the message names
    // mt_web_view.
    missingId: {
      id = R.id.mt_web_view;
      MaterialToolbar mtWebView = ViewBindings.findChildViewById(rootView, id);
      if (mtWebView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebViewCommonBinding((ConstraintLayout) rootView, mtWebView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
