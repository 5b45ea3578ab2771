/*
 * Binds the fragment_tab layout: a ViewPager2, a TabLayout, a title TextView and a toolbar
 * ConstraintLayout, plus an included back-button layout. The included layout is exposed as its own
 * LayoutBackButtonBinding rather than as a raw view. Both inflate overloads end in bind, which
 * checks the ids in order and builds the object only when every view is present. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.seldedex.ma2.R;

/**
 * A view binding class for the layout/fragment_tab.xml file.
 */

public final class FragmentTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Holds a nested binding, so the back-button views are reached as backButtonLayout plus that
     * binding's own fields rather than directly from here.
     */
    @NonNull
    public final LayoutBackButtonBinding backButtonLayout;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final ConstraintLayout toolBar;

    private FragmentTabBinding(@NonNull ConstraintLayout rootView,
                               @NonNull LayoutBackButtonBinding backButtonLayout,
                               @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout,
                               @NonNull TextView title, @NonNull ConstraintLayout toolBar) {
        this.rootView = rootView;
        this.backButtonLayout = backButtonLayout;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.title = title;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachToRoot stays false so the returned view is
        // this layout's root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back_button_layout;
            View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (backButtonLayout == null) {
                break missingId;
            }
            // The found view is passed to LayoutBackButtonBinding.bind straight away, before
            // pager, tab_layout, title and tool_bar are checked. Its own lookups therefore run
            // even when a later id turns out to be missing, and this binding's result is then
            // discarded by the throw.
            LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // Passes the nested binding, not the raw included view, matching the constructor's
            // LayoutBackButtonBinding parameter; the root must be a ConstraintLayout or the cast
            // fails.
            return new FragmentTabBinding((ConstraintLayout) rootView, binding_backButtonLayout, pager,
                    tabLayout, title, toolBar);
        }
        // The message names whichever id was last assigned before the break, such as the pager id
        // when the ViewPager2 is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
