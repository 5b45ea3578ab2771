/*
 * Binds the fragment_shopping_cart layout: an AppBarCommon, a plain View, a ProgressBar and a
 * WebView, reached through final fields under a ConstraintLayout root. Both inflate overloads end
 * in bind, which checks the four ids in order and builds the object only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id. Nothing here loads pages
 * or toggles the loading views.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.view.appBarCommon.AppBarCommon;

/**
 * A view binding class for the layout/fragment_shopping_cart.xml file.
 */

public final class FragmentShoppingCartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppBarCommon appbarCommon;
    @NonNull
    public final View loadingLayout;
    @NonNull
    public final ProgressBar progressLoading;
    @NonNull
    public final WebView webView;

    /**
     * Reached only from bind, after every argument has been null-checked, so the fields can be
     * trusted as non-null without checks here.
     */
    private FragmentShoppingCartBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarCommon appbarCommon, @NonNull View loadingLayout, @NonNull ProgressBar progressLoading, @NonNull WebView webView) {
        this.rootView = rootView;
        this.appbarCommon = appbarCommon;
        this.loadingLayout = loadingLayout;
        this.progressLoading = progressLoading;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachToRoot stays false so the inflater returns
        // the new root, and bind searches that root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_shopping_cart, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShoppingCartBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks out with id still set to the failing lookup. For example, a missing
        // web_view leaves id at R.id.web_view, and that name goes into the message.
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

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other class fails this cast with
            // ClassCastException.
            return new FragmentShoppingCartBinding((ConstraintLayout) rootView, appbarCommon,
                    loadingLayout, progressLoading, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
