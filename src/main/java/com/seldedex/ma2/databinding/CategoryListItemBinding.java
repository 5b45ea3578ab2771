/*
 * Wraps one inflated category_list_item layout: its ConstraintLayout root plus a TextView and an
 * ImageView found inside it. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up both children by id and either returns the filled holder or throws, naming the
 * first id it could not find. bind can also be called directly on a view inflated elsewhere, as
 * long as that view has the same children.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CategoryListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView expandedListItem;

    @NonNull
    public final ImageView imageView;

    private CategoryListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView expandedListItem, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.expandedListItem = expandedListItem;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but forcing attach to false lets the inflater give the root layout params
        // from the parent while still returning the root itself rather than the parent. The
        // optional addView below then attaches it, so attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.category_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.expanded_list_item;
            TextView expandedListItem = ViewBindings.findChildViewById(rootView, id);
            if (expandedListItem == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Reached only when both lookups returned a view. The cast throws ClassCastException
            // if the root given to bind is not a ConstraintLayout.
            return new CategoryListItemBinding((ConstraintLayout) rootView, expandedListItem,
                    imageView);
        }
        // getResourceName turns the numeric id into a "package:id/name" string, so a missing image
        // view is reported with a message ending in ":id/imageView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
