/*
 * Holds typed references to the views of the fragment_search_filter_tag layout so callers can
 * reach them without doing their own lookups. Either inflate overload passes the new root to bind.
 * bind looks up each required child id in a fixed order and calls the private constructor only
 * when every one is found. The constructor stores them in final fields. A missing id stops the
 * search at that id and throws a NullPointerException naming it, so a half-filled binding is never
 * returned. The class sets no listeners, adapters, text or checked state; callers configure the
 * views through the public fields after creation.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.seldedex.ma2.R;

/**
 * A view binding class for the layout/fragment_search_filter_tag.xml file.
 */

public final class FragmentSearchFilterTagBinding implements ViewBinding {
    /**
     * The root is kept private and reached through getRoot, typed as ConstraintLayout because bind
     * casts the view it is given to that class before passing it here.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Every public field is final and assigned once by the private constructor, so a binding keeps
     * pointing at the same views for its whole life; inflating the layout again needs a new
     * binding object rather than reusing this one.
     */
    @NonNull
    public final ImageView arrowColor;
    @NonNull
    public final ImageView arrowDiscount;
    @NonNull
    public final ImageView arrowHowToDisp;
    @NonNull
    public final ImageView arrowSort;
    /**
     * Both buttons are only referenced here; no click handling is attached in this class, so apply
     * and reset behaviour belongs to whoever holds the binding.
     */
    @NonNull
    public final Button buttonTagApply;
    @NonNull
    public final Button buttonTagReset;
    @NonNull
    public final ConstraintLayout colorContent;
    @NonNull
    public final ConstraintLayout discountContent;
    @NonNull
    public final ConstraintLayout howToDispContent;
    @NonNull
    public final ConstraintLayout middleButtonContainer;
    /**
     * Typed as plain View, so whatever view class the layout places under overlay_view satisfies
     * the lookup in bind without a narrowing cast.
     */
    @NonNull
    public final View overlayView;
    @NonNull
    public final ConstraintLayout popularTagContent;
    /**
     * The RecyclerView is handed over bare: this class sets no adapter or layout manager, so it
     * shows nothing until the caller supplies them.
     */
    @NonNull
    public final RecyclerView popularTagRecyclerView;
    @NonNull
    public final TextView popularTagSubTitle;
    @NonNull
    public final TextView popularTagTitle;
    @NonNull
    public final ConstraintLayout popularTagTitleContent;
    /**
     * The SwitchCompat toggles here and in the stock field start in whatever state the layout
     * declares; the binding neither reads nor changes their checked state.
     */
    @NonNull
    public final SwitchCompat priceDownItem;
    @NonNull
    public final ConstraintLayout priceDownItemContent;
    @NonNull
    public final ConstraintLayout priceRangeContent;
    /**
     * The two EditText price bounds are stored as views only; their text is not parsed, compared
     * or limited here, so any rule such as min not exceeding max must be kept by the code that
     * reads them.
     */
    @NonNull
    public final EditText priceRangeMax;
    @NonNull
    public final EditText priceRangeMin;
    /**
     * Both ChipGroup fields are containers; chips are not created here, so they stay empty or hold
     * only what the layout declares until the caller adds children.
     */
    @NonNull
    public final ChipGroup relationTagGroupContent;
    @NonNull
    public final TextView relationTagSubTitle;
    @NonNull
    public final TextView relationTagTitle;
    @NonNull
    public final ConstraintLayout relationTagTitleContent;
    @NonNull
    public final NestedScrollView scrollableContentContainer;
    @NonNull
    public final RecyclerView searchKeywordSuggest;
    @NonNull
    public final ChipGroup searchTagGroupContent;
    @NonNull
    public final ConstraintLayout settingHeaderContent;
    @NonNull
    public final ConstraintLayout sortContent;
    @NonNull
    public final SwitchCompat stock;
    @NonNull
    public final ConstraintLayout stockContent;
    @NonNull
    public final TextView subTitle;
    /**
     * This EditText and the searchKeywordSuggest RecyclerView are bound independently; nothing in
     * this class connects typing in one to the contents of the other.
     */
    @NonNull
    public final EditText suggestEditText;
    @NonNull
    public final TextView tagSubTitle;
    @NonNull
    public final TextView tagTitle;
    @NonNull
    public final ConstraintLayout tagTitleContent;
    @NonNull
    public final TextView textColor;
    @NonNull
    public final TextView textDiscount;
    @NonNull
    public final TextView textHowToDisp;
    @NonNull
    public final TextView textItemCount;
    @NonNull
    public final TextView textItemCountUnit;
    @NonNull
    public final TextView textPriceRangeConnect;
    @NonNull
    public final TextView textSort;
    @NonNull
    public final TextView titleColor;

    /**
     * Private, so bind is the only way to obtain an instance and every argument has already passed
     * a null check. The parameter order must match the argument order of the call in bind. Several
     * neighbours share a type, such as priceRangeMax and priceRangeMin, both EditText, so swapping
     * two of them would still compile and silently cross the fields.
     */
    private FragmentSearchFilterTagBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ImageView arrowColor, @NonNull ImageView arrowDiscount,
                                           @NonNull ImageView arrowHowToDisp, @NonNull ImageView arrowSort,
                                           @NonNull Button buttonTagApply, @NonNull Button buttonTagReset,
                                           @NonNull ConstraintLayout colorContent,
                                           @NonNull ConstraintLayout discountContent,
                                           @NonNull ConstraintLayout howToDispContent,
                                           @NonNull ConstraintLayout middleButtonContainer,
                                           @NonNull View overlayView,
                                           @NonNull ConstraintLayout popularTagContent,
                                           @NonNull RecyclerView popularTagRecyclerView,
                                           @NonNull TextView popularTagSubTitle,
                                           @NonNull TextView popularTagTitle,
                                           @NonNull ConstraintLayout popularTagTitleContent,
                                           @NonNull SwitchCompat priceDownItem,
                                           @NonNull ConstraintLayout priceDownItemContent,
                                           @NonNull ConstraintLayout priceRangeContent,
                                           @NonNull EditText priceRangeMax, @NonNull EditText priceRangeMin,
                                           @NonNull ChipGroup relationTagGroupContent,
                                           @NonNull TextView relationTagSubTitle,
                                           @NonNull TextView relationTagTitle,
                                           @NonNull ConstraintLayout relationTagTitleContent,
                                           @NonNull NestedScrollView scrollableContentContainer,
                                           @NonNull RecyclerView searchKeywordSuggest,
                                           @NonNull ChipGroup searchTagGroupContent,
                                           @NonNull ConstraintLayout settingHeaderContent,
                                           @NonNull ConstraintLayout sortContent,
                                           @NonNull SwitchCompat stock,
                                           @NonNull ConstraintLayout stockContent,
                                           @NonNull TextView subTitle,
                                           @NonNull EditText suggestEditText,
                                           @NonNull TextView tagSubTitle, @NonNull TextView tagTitle,
                                           @NonNull ConstraintLayout tagTitleContent,
                                           @NonNull TextView textColor, @NonNull TextView textDiscount,
                                           @NonNull TextView textHowToDisp, @NonNull TextView textItemCount,
                                           @NonNull TextView textItemCountUnit,
                                           @NonNull TextView textPriceRangeConnect,
                                           @NonNull TextView textSort, @NonNull TextView titleColor) {
        // Values are stored without checks of their own; non-null is guaranteed only because bind
        // returns early on the first null lookup.
        this.rootView = rootView;
        this.arrowColor = arrowColor;
        this.arrowDiscount = arrowDiscount;
        this.arrowHowToDisp = arrowHowToDisp;
        this.arrowSort = arrowSort;
        this.buttonTagApply = buttonTagApply;
        this.buttonTagReset = buttonTagReset;
        this.colorContent = colorContent;
        this.discountContent = discountContent;
        this.howToDispContent = howToDispContent;
        this.middleButtonContainer = middleButtonContainer;
        this.overlayView = overlayView;
        this.popularTagContent = popularTagContent;
        this.popularTagRecyclerView = popularTagRecyclerView;
        this.popularTagSubTitle = popularTagSubTitle;
        this.popularTagTitle = popularTagTitle;
        this.popularTagTitleContent = popularTagTitleContent;
        this.priceDownItem = priceDownItem;
        this.priceDownItemContent = priceDownItemContent;
        this.priceRangeContent = priceRangeContent;
        this.priceRangeMax = priceRangeMax;
        this.priceRangeMin = priceRangeMin;
        this.relationTagGroupContent = relationTagGroupContent;
        this.relationTagSubTitle = relationTagSubTitle;
        this.relationTagTitle = relationTagTitle;
        this.relationTagTitleContent = relationTagTitleContent;
        this.scrollableContentContainer = scrollableContentContainer;
        this.searchKeywordSuggest = searchKeywordSuggest;
        this.searchTagGroupContent = searchTagGroupContent;
        this.settingHeaderContent = settingHeaderContent;
        this.sortContent = sortContent;
        this.stock = stock;
        this.stockContent = stockContent;
        this.subTitle = subTitle;
        this.suggestEditText = suggestEditText;
        this.tagSubTitle = tagSubTitle;
        this.tagTitle = tagTitle;
        this.tagTitleContent = tagTitleContent;
        this.textColor = textColor;
        this.textDiscount = textDiscount;
        this.textHowToDisp = textHowToDisp;
        this.textItemCount = textItemCount;
        this.textItemCountUnit = textItemCountUnit;
        this.textPriceRangeConnect = textPriceRangeConnect;
        this.textSort = textSort;
        this.titleColor = titleColor;
    }

    /**
     * Returns exactly the view that was passed to bind, which for the inflate overloads is the
     * freshly inflated layout root, never the parent it may have been added to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater has no container to build layout params from and
     * the root's own layout_ attributes are not applied until some caller adds the view somewhere.
     */
    @NonNull
    public static FragmentSearchFilterTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so it can create layout params matching the
     * parent's type, while attachToRoot stays false. With true, LayoutInflater would return the
     * parent instead of the new root, and bind would then search and cast the wrong view.
     * Attaching is instead done by a separate addView, so the returned binding always wraps the
     * layout's own root.
     */
    @NonNull
    public static FragmentSearchFilterTagBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_filter_tag, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also wrap a view that was inflated elsewhere, as long as its root is a ConstraintLayout;
     * any other root class fails the cast before the constructor with a ClassCastException. Each
     * of the 45 child ids is checked in turn, and the whole lookup is all or nothing.
     */
    @NonNull
    public static FragmentSearchFilterTagBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and reassigned before every lookup, so after a break
        // it still holds the id whose view was missing and the message can name that exact view.
        int id;
        // A break out of this labeled block skips the return at its end and lands on the throw
        // below, giving every lookup one shared failure path.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. If arrow_color is found but
            // arrow_discount is not, id is left at R.id.arrow_discount, the message names that id,
            // and the ids after it are never checked, so only the first missing view is reported
            // per call.
            id = R.id.arrow_color;
            ImageView arrowColor = ViewBindings.findChildViewById(rootView, id);
            if (arrowColor == null) {
                break missingId;
            }

            id = R.id.arrow_discount;
            ImageView arrowDiscount = ViewBindings.findChildViewById(rootView, id);
            if (arrowDiscount == null) {
                break missingId;
            }

            id = R.id.arrow_how_to_disp;
            ImageView arrowHowToDisp = ViewBindings.findChildViewById(rootView, id);
            if (arrowHowToDisp == null) {
                break missingId;
            }

            id = R.id.arrow_sort;
            ImageView arrowSort = ViewBindings.findChildViewById(rootView, id);
            if (arrowSort == null) {
                break missingId;
            }

            // Assigning the result to a typed local casts the found view, so if the id belongs to
            // a view of another class, here anything that is not a Button, the call fails with
            // ClassCastException rather than the missing-view exception.
            id = R.id.button_tag_apply;
            Button buttonTagApply = ViewBindings.findChildViewById(rootView, id);
            if (buttonTagApply == null) {
                break missingId;
            }

            id = R.id.button_tag_reset;
            Button buttonTagReset = ViewBindings.findChildViewById(rootView, id);
            if (buttonTagReset == null) {
                break missingId;
            }

            id = R.id.color_content;
            ConstraintLayout colorContent = ViewBindings.findChildViewById(rootView, id);
            if (colorContent == null) {
                break missingId;
            }

            id = R.id.discount_content;
            ConstraintLayout discountContent = ViewBindings.findChildViewById(rootView, id);
            if (discountContent == null) {
                break missingId;
            }

            id = R.id.how_to_disp_content;
            ConstraintLayout howToDispContent = ViewBindings.findChildViewById(rootView, id);
            if (howToDispContent == null) {
                break missingId;
            }

            id = R.id.middle_button_container;
            ConstraintLayout middleButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (middleButtonContainer == null) {
                break missingId;
            }

            id = R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.popular_tag_content;
            ConstraintLayout popularTagContent = ViewBindings.findChildViewById(rootView, id);
            if (popularTagContent == null) {
                break missingId;
            }

            // The lookup searches below rootView, so an id shared by two descendants yields
            // whichever view the underlying findViewById search reaches first.
            id = R.id.popular_tag_recycler_view;
            RecyclerView popularTagRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (popularTagRecyclerView == null) {
                break missingId;
            }

            id = R.id.popular_tag_sub_title;
            TextView popularTagSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (popularTagSubTitle == null) {
                break missingId;
            }

            id = R.id.popular_tag_title;
            TextView popularTagTitle = ViewBindings.findChildViewById(rootView, id);
            if (popularTagTitle == null) {
                break missingId;
            }

            id = R.id.popular_tag_title_content;
            ConstraintLayout popularTagTitleContent = ViewBindings.findChildViewById(rootView, id);
            if (popularTagTitleContent == null) {
                break missingId;
            }

            id = R.id.price_down_item;
            SwitchCompat priceDownItem = ViewBindings.findChildViewById(rootView, id);
            if (priceDownItem == null) {
                break missingId;
            }

            id = R.id.price_down_item_content;
            ConstraintLayout priceDownItemContent = ViewBindings.findChildViewById(rootView, id);
            if (priceDownItemContent == null) {
                break missingId;
            }

            id = R.id.price_range_content;
            ConstraintLayout priceRangeContent = ViewBindings.findChildViewById(rootView, id);
            if (priceRangeContent == null) {
                break missingId;
            }

            id = R.id.price_range_max;
            EditText priceRangeMax = ViewBindings.findChildViewById(rootView, id);
            if (priceRangeMax == null) {
                break missingId;
            }

            id = R.id.price_range_min;
            EditText priceRangeMin = ViewBindings.findChildViewById(rootView, id);
            if (priceRangeMin == null) {
                break missingId;
            }

            id = R.id.relation_tag_group_content;
            ChipGroup relationTagGroupContent = ViewBindings.findChildViewById(rootView, id);
            if (relationTagGroupContent == null) {
                break missingId;
            }

            id = R.id.relation_tag_sub_title;
            TextView relationTagSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (relationTagSubTitle == null) {
                break missingId;
            }

            id = R.id.relation_tag_title;
            TextView relationTagTitle = ViewBindings.findChildViewById(rootView, id);
            if (relationTagTitle == null) {
                break missingId;
            }

            id = R.id.relation_tag_title_content;
            ConstraintLayout relationTagTitleContent = ViewBindings.findChildViewById(rootView, id);
            if (relationTagTitleContent == null) {
                break missingId;
            }

            id = R.id.scrollable_content_container;
            NestedScrollView scrollableContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollableContentContainer == null) {
                break missingId;
            }

            id = R.id.search_keyword_suggest;
            RecyclerView searchKeywordSuggest = ViewBindings.findChildViewById(rootView, id);
            if (searchKeywordSuggest == null) {
                break missingId;
            }

            id = R.id.search_tag_group_content;
            ChipGroup searchTagGroupContent = ViewBindings.findChildViewById(rootView, id);
            if (searchTagGroupContent == null) {
                break missingId;
            }

            id = R.id.setting_header_content;
            ConstraintLayout settingHeaderContent = ViewBindings.findChildViewById(rootView, id);
            if (settingHeaderContent == null) {
                break missingId;
            }

            id = R.id.sort_content;
            ConstraintLayout sortContent = ViewBindings.findChildViewById(rootView, id);
            if (sortContent == null) {
                break missingId;
            }

            // Same lookup as the rest; the short id stock is resolved like any other, and only the
            // local's SwitchCompat type decides the cast.
            id = R.id.stock;
            SwitchCompat stock = ViewBindings.findChildViewById(rootView, id);
            if (stock == null) {
                break missingId;
            }

            id = R.id.stock_content;
            ConstraintLayout stockContent = ViewBindings.findChildViewById(rootView, id);
            if (stockContent == null) {
                break missingId;
            }

            id = R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.suggest_edit_text;
            EditText suggestEditText = ViewBindings.findChildViewById(rootView, id);
            if (suggestEditText == null) {
                break missingId;
            }

            id = R.id.tag_sub_title;
            TextView tagSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tagSubTitle == null) {
                break missingId;
            }

            id = R.id.tag_title;
            TextView tagTitle = ViewBindings.findChildViewById(rootView, id);
            if (tagTitle == null) {
                break missingId;
            }

            id = R.id.tag_title_content;
            ConstraintLayout tagTitleContent = ViewBindings.findChildViewById(rootView, id);
            if (tagTitleContent == null) {
                break missingId;
            }

            id = R.id.text_color;
            TextView textColor = ViewBindings.findChildViewById(rootView, id);
            if (textColor == null) {
                break missingId;
            }

            id = R.id.text_discount;
            TextView textDiscount = ViewBindings.findChildViewById(rootView, id);
            if (textDiscount == null) {
                break missingId;
            }

            id = R.id.text_how_to_disp;
            TextView textHowToDisp = ViewBindings.findChildViewById(rootView, id);
            if (textHowToDisp == null) {
                break missingId;
            }

            id = R.id.text_item_count;
            TextView textItemCount = ViewBindings.findChildViewById(rootView, id);
            if (textItemCount == null) {
                break missingId;
            }

            id = R.id.text_item_count_unit;
            TextView textItemCountUnit = ViewBindings.findChildViewById(rootView, id);
            if (textItemCountUnit == null) {
                break missingId;
            }

            id = R.id.text_price_range_connect;
            TextView textPriceRangeConnect = ViewBindings.findChildViewById(rootView, id);
            if (textPriceRangeConnect == null) {
                break missingId;
            }

            id = R.id.text_sort;
            TextView textSort = ViewBindings.findChildViewById(rootView, id);
            if (textSort == null) {
                break missingId;
            }

            // The last of the 45 lookups; reaching the line after it means every required view was
            // found and none of the locals is null.
            id = R.id.title_color;
            TextView titleColor = ViewBindings.findChildViewById(rootView, id);
            if (titleColor == null) {
                break missingId;
            }

            // The cast relies on rootView being a ConstraintLayout, and the argument order mirrors
            // the constructor's parameter list one for one.
            return new FragmentSearchFilterTagBinding((ConstraintLayout) rootView, arrowColor,
                    arrowDiscount, arrowHowToDisp, arrowSort, buttonTagApply, buttonTagReset,
                    colorContent, discountContent, howToDispContent, middleButtonContainer,
                    overlayView, popularTagContent, popularTagRecyclerView, popularTagSubTitle,
                    popularTagTitle, popularTagTitleContent, priceDownItem, priceDownItemContent,
                    priceRangeContent, priceRangeMax, priceRangeMin, relationTagGroupContent,
                    relationTagSubTitle, relationTagTitle, relationTagTitleContent,
                    scrollableContentContainer, searchKeywordSuggest, searchTagGroupContent,
                    settingHeaderContent, sortContent, stock, stockContent, subTitle,
                    suggestEditText, tagSubTitle, tagTitle, tagTitleContent, textColor,
                    textDiscount, textHowToDisp, textItemCount, textItemCountUnit,
                    textPriceRangeConnect, textSort, titleColor);
        }
        // Turns the numeric id into its resource name in the package:type/entry form, for example
        // ending in id/arrow_discount, so the message says which view is missing instead of a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown out of bind and through either inflate overload uncaught; a caller sees a
        // NullPointerException, not an inflation error, when the layout lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
