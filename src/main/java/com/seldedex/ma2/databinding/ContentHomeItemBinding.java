/*
 * Holds references to the eighteen views of one content_home_item layout under its
 * ConstraintLayout root, arranged as nine Top/Bottom pairs: discount, image, layout, name, price,
 * ranking number, ranking style, hover view and ranking frame. inflate builds the view tree and
 * passes it to bind. bind resolves every id in a fixed order and either returns the filled holder
 * or throws for the first id that is absent. A caller that holds an instance can therefore use
 * every public field without null checks, and reads and writes the views through those fields.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ContentHomeItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView itemDiscountBottom;

    @NonNull
    public final TextView itemDiscountTop;

    @NonNull
    public final ImageView itemImageBottom;

    @NonNull
    public final ImageView itemImageTop;

    /**
     * These are ConstraintLayouts nested inside the layout and are separate objects from rootView,
     * which is reached only through getRoot.
     */
    @NonNull
    public final ConstraintLayout itemLayoutBottom;

    @NonNull
    public final ConstraintLayout itemLayoutTop;

    @NonNull
    public final TextView itemNameBottom;

    @NonNull
    public final TextView itemNameTop;

    @NonNull
    public final TextView itemPriceBottom;

    @NonNull
    public final TextView itemPriceTop;

    @NonNull
    public final TextView itemRankingNoBottom;

    @NonNull
    public final TextView itemRankingNoTop;

    @NonNull
    public final ImageView itemRankingStyleBottom;

    @NonNull
    public final ImageView itemRankingStyleTop;

    /**
     * Typed as plain View, so any view class with this id is accepted, but a caller needs its own
     * cast to use methods of a more specific class.
     */
    @NonNull
    public final View llHoverLayoutBottom;

    @NonNull
    public final View llHoverLayoutTop;

    @NonNull
    public final FrameLayout rankingLayoutBottom;

    @NonNull
    public final FrameLayout rankingLayoutTop;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ContentHomeItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView itemDiscountBottom, @NonNull TextView itemDiscountTop,
            @NonNull ImageView itemImageBottom, @NonNull ImageView itemImageTop,
            @NonNull ConstraintLayout itemLayoutBottom, @NonNull ConstraintLayout itemLayoutTop,
            @NonNull TextView itemNameBottom, @NonNull TextView itemNameTop,
            @NonNull TextView itemPriceBottom, @NonNull TextView itemPriceTop,
            @NonNull TextView itemRankingNoBottom, @NonNull TextView itemRankingNoTop,
            @NonNull ImageView itemRankingStyleBottom, @NonNull ImageView itemRankingStyleTop,
            @NonNull View llHoverLayoutBottom, @NonNull View llHoverLayoutTop,
            @NonNull FrameLayout rankingLayoutBottom, @NonNull FrameLayout rankingLayoutTop) {
        this.rootView = rootView;
        this.itemDiscountBottom = itemDiscountBottom;
        this.itemDiscountTop = itemDiscountTop;
        this.itemImageBottom = itemImageBottom;
        this.itemImageTop = itemImageTop;
        this.itemLayoutBottom = itemLayoutBottom;
        this.itemLayoutTop = itemLayoutTop;
        this.itemNameBottom = itemNameBottom;
        this.itemNameTop = itemNameTop;
        this.itemPriceBottom = itemPriceBottom;
        this.itemPriceTop = itemPriceTop;
        this.itemRankingNoBottom = itemRankingNoBottom;
        this.itemRankingNoTop = itemRankingNoTop;
        this.itemRankingStyleBottom = itemRankingStyleBottom;
        this.itemRankingStyleTop = itemRankingStyleTop;
        this.llHoverLayoutBottom = llHoverLayoutBottom;
        this.llHoverLayoutTop = llHoverLayoutTop;
        this.rankingLayoutBottom = rankingLayoutBottom;
        this.rankingLayoutTop = rankingLayoutTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentHomeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and attaching is done separately by addView.
        // This keeps the returned root the item itself, and attachToParent true with a null parent
        // would fail at addView.
        View root = inflater.inflate(R.layout.content_home_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentHomeItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The eighteen lookups run in declaration order and stop at the first failure. For
        // example, if both item_image_top and item_price_top are absent, the first three lookups
        // succeed and the fourth breaks with id still set to item_image_top. item_price_top is
        // never checked, so only item_image_top appears in the exception.
        missingId: {
            id = R.id.item_discount_bottom;
            // findChildViewById is generic, so the assignment to TextView casts the result. A view
            // with this id but of another class throws ClassCastException here instead of taking
            // the missing-id path.
            TextView itemDiscountBottom = ViewBindings.findChildViewById(rootView, id);
            if (itemDiscountBottom == null) {
                break missingId;
            }

            id = R.id.item_discount_top;
            TextView itemDiscountTop = ViewBindings.findChildViewById(rootView, id);
            if (itemDiscountTop == null) {
                break missingId;
            }

            id = R.id.item_image_bottom;
            ImageView itemImageBottom = ViewBindings.findChildViewById(rootView, id);
            if (itemImageBottom == null) {
                break missingId;
            }

            id = R.id.item_image_top;
            ImageView itemImageTop = ViewBindings.findChildViewById(rootView, id);
            if (itemImageTop == null) {
                break missingId;
            }

            id = R.id.item_layout_bottom;
            // A missing layout id leaves id at item_layout_bottom, and every view before it in
            // this order has already been found.
            ConstraintLayout itemLayoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (itemLayoutBottom == null) {
                break missingId;
            }

            id = R.id.item_layout_top;
            ConstraintLayout itemLayoutTop = ViewBindings.findChildViewById(rootView, id);
            if (itemLayoutTop == null) {
                break missingId;
            }

            id = R.id.item_name_bottom;
            TextView itemNameBottom = ViewBindings.findChildViewById(rootView, id);
            if (itemNameBottom == null) {
                break missingId;
            }

            id = R.id.item_name_top;
            TextView itemNameTop = ViewBindings.findChildViewById(rootView, id);
            if (itemNameTop == null) {
                break missingId;
            }

            id = R.id.item_price_bottom;
            TextView itemPriceBottom = ViewBindings.findChildViewById(rootView, id);
            if (itemPriceBottom == null) {
                break missingId;
            }

            id = R.id.item_price_top;
            TextView itemPriceTop = ViewBindings.findChildViewById(rootView, id);
            if (itemPriceTop == null) {
                break missingId;
            }

            id = R.id.item_ranking_no_bottom;
            TextView itemRankingNoBottom = ViewBindings.findChildViewById(rootView, id);
            if (itemRankingNoBottom == null) {
                break missingId;
            }

            id = R.id.item_ranking_no_top;
            TextView itemRankingNoTop = ViewBindings.findChildViewById(rootView, id);
            if (itemRankingNoTop == null) {
                break missingId;
            }

            id = R.id.item_ranking_style_bottom;
            ImageView itemRankingStyleBottom = ViewBindings.findChildViewById(rootView, id);
            if (itemRankingStyleBottom == null) {
                break missingId;
            }

            id = R.id.item_ranking_style_top;
            ImageView itemRankingStyleTop = ViewBindings.findChildViewById(rootView, id);
            if (itemRankingStyleTop == null) {
                break missingId;
            }

            id = R.id.ll_hover_layout_bottom;
            // The hover views are checked with the same null test as the typed lookups, even
            // though View accepts any class.
            View llHoverLayoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (llHoverLayoutBottom == null) {
                break missingId;
            }

            id = R.id.ll_hover_layout_top;
            View llHoverLayoutTop = ViewBindings.findChildViewById(rootView, id);
            if (llHoverLayoutTop == null) {
                break missingId;
            }

            id = R.id.ranking_layout_bottom;
            FrameLayout rankingLayoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (rankingLayoutBottom == null) {
                break missingId;
            }

            id = R.id.ranking_layout_top;
            FrameLayout rankingLayoutTop = ViewBindings.findChildViewById(rootView, id);
            if (rankingLayoutTop == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded. The cast requires the root passed
            // to bind to be a ConstraintLayout.
            return new ContentHomeItemBinding((ConstraintLayout) rootView, itemDiscountBottom,
                    itemDiscountTop, itemImageBottom, itemImageTop, itemLayoutBottom, itemLayoutTop,
                    itemNameBottom, itemNameTop, itemPriceBottom, itemPriceTop, itemRankingNoBottom,
                    itemRankingNoTop, itemRankingStyleBottom, itemRankingStyleTop,
                    llHoverLayoutBottom, llHoverLayoutTop, rankingLayoutBottom, rankingLayoutTop);
        }
        // id holds whichever constant was assigned last before the break, and getResourceName
        // reports it as "package:id/name".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
