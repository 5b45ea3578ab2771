/*
 * Binds detail_list_image_content_item, whose ConstraintLayout root holds one ImageView. inflate
 * builds the tree and calls bind, which looks up only the image by id. The root is exposed twice,
 * through getRoot and through llItemLayout, both referring to the same view object.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class DetailListImageContentItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgItemImage;

    @NonNull
    public final ConstraintLayout llItemLayout;

    private DetailListImageContentItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgItemImage, @NonNull ConstraintLayout llItemLayout) {
        this.rootView = rootView;
        this.imgItemImage = imgItemImage;
        this.llItemLayout = llItemLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailListImageContentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailListImageContentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the item root rather than the parent. Any attaching
        // is then done by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.detail_list_image_content_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailListImageContentItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.img_item_image;
            ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
            if (imgItemImage == null) {
                break missingId;
            }

            // The root is taken by casting rather than by id lookup, because findChildViewById
            // searches only the views beneath rootView, not rootView itself. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout llItemLayout = (ConstraintLayout) rootView;

            return new DetailListImageContentItemBinding((ConstraintLayout) rootView, imgItemImage,
                    llItemLayout);
        }
        // img_item_image is the only id looked up, so it is the only id this message can name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
