/*
 * Wraps the product list screen layout in typed references to its option buttons, four dropdowns,
 * their labels, header and info blocks, floating button, product recycler and loading views.
 * inflate loads the layout and passes its root to bind. bind looks up each required child in a
 * fixed order and stops at the first one missing, reporting that view's resource name. The binding
 * holds no state beyond these final view references, so callers read and wire the widgets through
 * them for as long as the inflated tree lives.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class FragmentProductListBinding implements ViewBinding {
    /**
     * This is the same object as llProductListLayout, because bind passes the root for both;
     * getRoot and that field always return one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnOptionApply;

    @NonNull
    public final MaterialButton btnOptionReset;

    @NonNull
    public final AppCompatSpinner dropdownDisplayMethod;

    @NonNull
    public final AppCompatSpinner dropdownDisplayResults;

    @NonNull
    public final AppCompatSpinner dropdownSortOrder;

    @NonNull
    public final AppCompatSpinner dropdownStockStatus;

    @NonNull
    public final ImageView floatingButton;

    @NonNull
    public final LinearLayout floatingLayout;

    @NonNull
    public final ConstraintLayout llContentDisplaySetting;

    @NonNull
    public final ConstraintLayout llProductListHeader;

    @NonNull
    public final LinearLayout llProductListInfo;

    /**
     * Not found by id lookup: bind assigns the root itself here, so this field and getRoot are
     * interchangeable.
     */
    @NonNull
    public final ConstraintLayout llProductListLayout;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final RecyclerView rvProductList;

    @NonNull
    public final TextView tvDisplayMethod;

    @NonNull
    public final TextView tvDisplayResults;

    @NonNull
    public final TextView tvNameProductList;

    @NonNull
    public final TextView tvNewItem;

    @NonNull
    public final TextView tvSortOrder;

    @NonNull
    public final TextView tvStockStatus;

    @NonNull
    public final TextView tvTotal;

    /**
     * Typed as plain View, so the lookup accepts whatever view class carries this id in the
     * layout.
     */
    @NonNull
    public final View viewLoadingLayout;

    /**
     * Private, so every instance comes from bind, where all twenty-two child lookups have already
     * succeeded. Any non-null view of the expected type can therefore be assumed present.
     */
    private FragmentProductListBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnOptionApply, @NonNull MaterialButton btnOptionReset,
            @NonNull AppCompatSpinner dropdownDisplayMethod,
            @NonNull AppCompatSpinner dropdownDisplayResults,
            @NonNull AppCompatSpinner dropdownSortOrder, @NonNull AppCompatSpinner dropdownStockStatus,
            @NonNull ImageView floatingButton, @NonNull LinearLayout floatingLayout,
            @NonNull ConstraintLayout llContentDisplaySetting,
            @NonNull ConstraintLayout llProductListHeader, @NonNull LinearLayout llProductListInfo,
            @NonNull ConstraintLayout llProductListLayout, @NonNull ProgressBar progressLoading,
            @NonNull RecyclerView rvProductList, @NonNull TextView tvDisplayMethod,
            @NonNull TextView tvDisplayResults, @NonNull TextView tvNameProductList,
            @NonNull TextView tvNewItem, @NonNull TextView tvSortOrder,
            @NonNull TextView tvStockStatus, @NonNull TextView tvTotal,
            @NonNull View viewLoadingLayout) {
        this.rootView = rootView;
        this.btnOptionApply = btnOptionApply;
        this.btnOptionReset = btnOptionReset;
        this.dropdownDisplayMethod = dropdownDisplayMethod;
        this.dropdownDisplayResults = dropdownDisplayResults;
        this.dropdownSortOrder = dropdownSortOrder;
        this.dropdownStockStatus = dropdownStockStatus;
        this.floatingButton = floatingButton;
        this.floatingLayout = floatingLayout;
        this.llContentDisplaySetting = llContentDisplaySetting;
        this.llProductListHeader = llProductListHeader;
        this.llProductListInfo = llProductListInfo;
        this.llProductListLayout = llProductListLayout;
        this.progressLoading = progressLoading;
        this.rvProductList = rvProductList;
        this.tvDisplayMethod = tvDisplayMethod;
        this.tvDisplayResults = tvDisplayResults;
        this.tvNameProductList = tvNameProductList;
        this.tvNewItem = tvNewItem;
        this.tvSortOrder = tvSortOrder;
        this.tvStockStatus = tvStockStatus;
        this.tvTotal = tvTotal;
        this.viewLoadingLayout = viewLoadingLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes have no container to be resolved
        // against and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes attachToRoot false so the inflater returns the layout root
        // instead of the parent. Attaching is then done explicitly by addView.
        View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and a null parent here throws
            // NullPointerException. The view is added before bind runs, so a failing bind leaves
            // the view already in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductListBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup writes id first, so breaking out leaves id pointing at the view that was
        // not found. For example, if btn_option_apply and btn_option_reset exist but
        // dropdown_display_method does not, the message names dropdown_display_method and no later
        // view is checked.
        missingId: {
            id = R.id.btn_option_apply;
            // findChildViewById returns a generic type, so a view with this id but another class
            // fails with ClassCastException at this assignment rather than with the missing-view
            // error.
            MaterialButton btnOptionApply = ViewBindings.findChildViewById(rootView, id);
            if (btnOptionApply == null) {
                break missingId;
            }

            id = R.id.btn_option_reset;
            MaterialButton btnOptionReset = ViewBindings.findChildViewById(rootView, id);
            if (btnOptionReset == null) {
                break missingId;
            }

            id = R.id.dropdown_display_method;
            AppCompatSpinner dropdownDisplayMethod = ViewBindings.findChildViewById(rootView, id);
            if (dropdownDisplayMethod == null) {
                break missingId;
            }

            id = R.id.dropdown_display_results;
            AppCompatSpinner dropdownDisplayResults = ViewBindings.findChildViewById(rootView, id);
            if (dropdownDisplayResults == null) {
                break missingId;
            }

            id = R.id.dropdown_sort_order;
            AppCompatSpinner dropdownSortOrder = ViewBindings.findChildViewById(rootView, id);
            if (dropdownSortOrder == null) {
                break missingId;
            }

            id = R.id.dropdown_stock_status;
            AppCompatSpinner dropdownStockStatus = ViewBindings.findChildViewById(rootView, id);
            if (dropdownStockStatus == null) {
                break missingId;
            }

            id = R.id.floating_button;
            ImageView floatingButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingButton == null) {
                break missingId;
            }

            id = R.id.floating_layout;
            LinearLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
            if (floatingLayout == null) {
                break missingId;
            }

            id = R.id.ll_content_display_setting;
            ConstraintLayout llContentDisplaySetting = ViewBindings.findChildViewById(rootView, id);
            if (llContentDisplaySetting == null) {
                break missingId;
            }

            id = R.id.ll_product_list_header;
            ConstraintLayout llProductListHeader = ViewBindings.findChildViewById(rootView, id);
            if (llProductListHeader == null) {
                break missingId;
            }

            id = R.id.ll_product_list_info;
            LinearLayout llProductListInfo = ViewBindings.findChildViewById(rootView, id);
            if (llProductListInfo == null) {
                break missingId;
            }

            // No lookup or null check here: findChildViewById searches only the root's descendants
            // and would never return the root itself. The root is taken directly instead, and this
            // cast fails if the layout's root is not a ConstraintLayout.
            ConstraintLayout llProductListLayout = (ConstraintLayout) rootView;

            id = R.id.progress_loading;
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            id = R.id.rv_product_list;
            RecyclerView rvProductList = ViewBindings.findChildViewById(rootView, id);
            if (rvProductList == null) {
                break missingId;
            }

            id = R.id.tv_display_method;
            TextView tvDisplayMethod = ViewBindings.findChildViewById(rootView, id);
            if (tvDisplayMethod == null) {
                break missingId;
            }

            id = R.id.tv_display_results;
            TextView tvDisplayResults = ViewBindings.findChildViewById(rootView, id);
            if (tvDisplayResults == null) {
                break missingId;
            }

            id = R.id.tv_name_product_list;
            TextView tvNameProductList = ViewBindings.findChildViewById(rootView, id);
            if (tvNameProductList == null) {
                break missingId;
            }

            id = R.id.tv_new_item;
            TextView tvNewItem = ViewBindings.findChildViewById(rootView, id);
            if (tvNewItem == null) {
                break missingId;
            }

            id = R.id.tv_sort_order;
            TextView tvSortOrder = ViewBindings.findChildViewById(rootView, id);
            if (tvSortOrder == null) {
                break missingId;
            }

            id = R.id.tv_stock_status;
            TextView tvStockStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStockStatus == null) {
                break missingId;
            }

            id = R.id.tv_total;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            id = R.id.view_loading_layout;
            View viewLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewLoadingLayout == null) {
                break missingId;
            }

            // rootView is cast a second time here to serve as the binding's root, and it is the
            // same object as llProductListLayout.
            return new FragmentProductListBinding((ConstraintLayout) rootView, btnOptionApply,
                    btnOptionReset, dropdownDisplayMethod, dropdownDisplayResults, dropdownSortOrder,
                    dropdownStockStatus, floatingButton, floatingLayout, llContentDisplaySetting,
                    llProductListHeader, llProductListInfo, llProductListLayout, progressLoading,
                    rvProductList, tvDisplayMethod, tvDisplayResults, tvNameProductList, tvNewItem,
                    tvSortOrder, tvStockStatus, tvTotal, viewLoadingLayout);
        }
        // getResourceName turns the id left by the last failed lookup into its package:id/entry
        // name. The method throws instead of returning null, so callers can rely on a non-null
        // binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
