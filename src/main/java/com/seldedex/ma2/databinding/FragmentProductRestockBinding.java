/*
 * Wraps the product restock screen layout, whose root is a RelativeLayout, in typed references.
 * These cover a shared app-bar view, a logout button, a scrolling content area, a loading block,
 * two recyclers, empty-state and title texts, and a divider view. inflate loads the layout and
 * passes it to bind, which checks each required child in order and throws on the first one absent.
 * Instances keep only final references into the inflated tree and carry no other state.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.view.appBarCommon.AppBarCommon;

public final class FragmentProductRestockBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout, so getRoot gives callers the layout's own type without a cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarCommon appbarCommon;

    @NonNull
    public final MaterialButton btnLogout;

    @NonNull
    public final NestedScrollView llContentLayout;

    @NonNull
    public final LinearLayout llLoadingLayout;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final RecyclerView rvItemMyPage;

    @NonNull
    public final RecyclerView rvProductRestock;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLineTop;

    /**
     * Private, so bind is the only constructor path and every field is filled with a view it has
     * already found.
     */
    private FragmentProductRestockBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarCommon appbarCommon, @NonNull MaterialButton btnLogout,
            @NonNull NestedScrollView llContentLayout, @NonNull LinearLayout llLoadingLayout,
            @NonNull ProgressBar progressLoading, @NonNull RecyclerView rvItemMyPage,
            @NonNull RecyclerView rvProductRestock, @NonNull TextView tvEmpty,
            @NonNull TextView tvTitle, @NonNull View viewLineTop) {
        this.rootView = rootView;
        this.appbarCommon = appbarCommon;
        this.btnLogout = btnLogout;
        this.llContentLayout = llContentLayout;
        this.llLoadingLayout = llLoadingLayout;
        this.progressLoading = progressLoading;
        this.rvItemMyPage = rvItemMyPage;
        this.rvProductRestock = rvProductRestock;
        this.tvEmpty = tvEmpty;
        this.tvTitle = tvTitle;
        this.viewLineTop = viewLineTop;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductRestockBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent leaves the root's layout_* attributes unresolved because no
        // container is available to build layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductRestockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root. Attaching happens
        // separately below, and a true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_product_restock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductRestockBinding bind(@NonNull View rootView) {
        int id;
        // A lookup that fails breaks out with id still set to the view being searched. For
        // example, if appbar_common and btn_logout are found but ll_content_layout is not, the
        // exception names ll_content_layout.
        missingId: {
            id = R.id.appbar_common;
            // The result is cast to AppBarCommon at this assignment, so a view with this id but a
            // different class throws ClassCastException here instead of reaching the missing-view
            // path.
            AppBarCommon appbarCommon = ViewBindings.findChildViewById(rootView, id);
            if (appbarCommon == null) {
                break missingId;
            }

            id = R.id.btn_logout;
            MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
            if (btnLogout == null) {
                break missingId;
            }

            id = R.id.ll_content_layout;
            NestedScrollView llContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (llContentLayout == null) {
                break missingId;
            }

            id = R.id.ll_loading_layout;
            LinearLayout llLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLoadingLayout == null) {
                break missingId;
            }

            id = R.id.progress_loading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.rv_item_my_page;
            RecyclerView rvItemMyPage = ViewBindings.findChildViewById(rootView, id);
            if (rvItemMyPage == null) {
                break missingId;
            }

            id = R.id.rv_product_restock;
            RecyclerView rvProductRestock = ViewBindings.findChildViewById(rootView, id);
            if (rvProductRestock == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_line_top;
            // Held as a plain View, so any view class with this id satisfies the check.
            View viewLineTop = ViewBindings.findChildViewById(rootView, id);
            if (viewLineTop == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound root is not a RelativeLayout, even after all
            // ten children were found.
            return new FragmentProductRestockBinding((RelativeLayout) rootView, appbarCommon,
                    btnLogout, llContentLayout, llLoadingLayout, progressLoading, rvItemMyPage,
                    rvProductRestock, tvEmpty, tvTitle, viewLineTop);
        }
        // Converts the id left by the failed lookup into its package:id/entry resource name for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
