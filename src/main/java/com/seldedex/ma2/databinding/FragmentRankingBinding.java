/*
 * Wraps the ranking screen layout in typed references to two dropdowns, a header container, a
 * ranking recycler, name and title texts, and loading views. inflate creates the view tree without
 * attaching it, optionally adds it to a parent, then calls bind. bind finds each required child in
 * a fixed order and throws with the first missing view's resource name. The resulting object only
 * holds final view references and lives as long as the tree it was bound from.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentRankingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatSpinner dropdownRanking;

    @NonNull
    public final AppCompatSpinner dropdownSubRanking;

    @NonNull
    public final ConstraintLayout llRankingHeader;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final RecyclerView rvRanking;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLoadingLayout;

    /**
     * Private, so instances exist only through bind, after all eight child views have been found
     * non-null.
     */
    private FragmentRankingBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatSpinner dropdownRanking,
            @NonNull AppCompatSpinner dropdownSubRanking,
            @NonNull ConstraintLayout llRankingHeader, @NonNull ProgressBar progressLoading,
            @NonNull RecyclerView rvRanking, @NonNull TextView tvName, @NonNull TextView tvTitle,
            @NonNull View viewLoadingLayout) {
        this.rootView = rootView;
        this.dropdownRanking = dropdownRanking;
        this.dropdownSubRanking = dropdownSubRanking;
        this.llRankingHeader = llRankingHeader;
        this.progressLoading = progressLoading;
        this.rvRanking = rvRanking;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
        this.viewLoadingLayout = viewLoadingLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container for layout params, so the root's
        // layout_* attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout root. A true
        // attachToParent requires a non-null parent, otherwise addView throws.
        View root = inflater.inflate(R.layout.fragment_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRankingBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before searching, so the break path reports the first view that is
        // missing. For example, if both dropdowns are found but ll_ranking_header is not, the
        // message names ll_ranking_header and the remaining lookups are skipped.
        missingId: {
            id = R.id.dropdown_ranking;
            // The generic lookup casts at this assignment, so a differently typed view with this
            // id causes ClassCastException rather than the missing-view error.
            AppCompatSpinner dropdownRanking = ViewBindings.findChildViewById(rootView, id);
            if (dropdownRanking == null) {
                break missingId;
            }

            id = R.id.dropdown_sub_ranking;
            AppCompatSpinner dropdownSubRanking = ViewBindings.findChildViewById(rootView, id);
            if (dropdownSubRanking == null) {
                break missingId;
            }

            id = R.id.ll_ranking_header;
            ConstraintLayout llRankingHeader = ViewBindings.findChildViewById(rootView, id);
            if (llRankingHeader == null) {
                break missingId;
            }

            // The search covers only this root's descendants, so the same id used in other layouts
            // does not clash as long as it appears once in this tree.
            id = R.id.progress_loading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.rv_ranking;
            RecyclerView rvRanking = ViewBindings.findChildViewById(rootView, id);
            if (rvRanking == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_loading_layout;
            View viewLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewLoadingLayout == null) {
                break missingId;
            }

            // The root itself is not looked up, because findChildViewById skips it, and this cast
            // throws if the root is not a ConstraintLayout.
            return new FragmentRankingBinding((ConstraintLayout) rootView, dropdownRanking,
                    dropdownSubRanking, llRankingHeader, progressLoading, rvRanking, tvName,
                    tvTitle, viewLoadingLayout);
        }
        // getResourceName gives the id's package:id/entry form so the exception names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
