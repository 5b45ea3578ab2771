/*
 * Wraps the product image-list layout in typed references to its back button, app bar container
 * and image recycler. The inflate overloads load the layout without attaching it, optionally add
 * it to a parent, then pass the root to bind. bind checks each required view and throws if one is
 * absent. The binding keeps only final references into that view tree, so it stays valid only as
 * long as the tree does, and it can be built only after the layout has been inflated.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentProductDetailImageListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ConstraintLayout llAppbarLayout;

    @NonNull
    public final RecyclerView rvImageList;

    /**
     * Private, so bind is the only way to get an instance, and bind has already checked that every
     * argument is present.
     */
    private FragmentProductDetailImageListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnBack, @NonNull ConstraintLayout llAppbarLayout,
            @NonNull RecyclerView rvImageList) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.llAppbarLayout = llAppbarLayout;
        this.rvImageList = rvImageList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductDetailImageListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container to build layout params from, so the
        // root's layout_* attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductDetailImageListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root rather than
        // the parent, while a non-null parent still supplies layout params. If attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_product_detail_image_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductDetailImageListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the view that was not
        // found. For example, if btn_back is found but ll_appbar_layout is not, the exception
        // reports ll_appbar_layout, and rv_image_list is never searched.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.ll_appbar_layout;
            ConstraintLayout llAppbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAppbarLayout == null) {
                break missingId;
            }

            id = R.id.rv_image_list;
            RecyclerView rvImageList = ViewBindings.findChildViewById(rootView, id);
            if (rvImageList == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound root is not a ConstraintLayout.
            return new FragmentProductDetailImageListBinding((ConstraintLayout) rootView, btnBack,
                    llAppbarLayout, rvImageList);
        }
        // getResourceName turns the numeric id into its full package:id/entry name, so the message
        // is readable without looking up numbers.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
