/*
 * Wraps a content_home_view_all layout whose root is a single RelativeLayout. inflate creates that
 * view and bind wraps it without any child lookups, so the only ways bind can fail are a null root
 * or a root that is not a RelativeLayout.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldedex.ma2.R;

public final class ContentHomeViewAllBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout itemViewAll;

    private ContentHomeViewAllBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout itemViewAll) {
        this.rootView = rootView;
        this.itemViewAll = itemViewAll;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentHomeViewAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentHomeViewAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_home_view_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentHomeViewAllBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not checked at runtime, so this explicit test makes a null
        // root throw with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // itemViewAll is the root itself, not a child, so it and getRoot() return the same object.
        RelativeLayout itemViewAll = (RelativeLayout) rootView;

        return new ContentHomeViewAllBinding((RelativeLayout) rootView, itemViewAll);
    }
}
