/*
 * Binds the views of the fragment_search_filter_particulars layout to typed final fields, so
 * callers can reach them without repeated lookups. A caller gets an instance in one of two ways:
 * through inflate, which builds the layout from R.layout.fragment_search_filter_particulars and
 * hands its root to bind, or by calling bind directly on a root inflated elsewhere. bind resolves
 * each required child by its R.id value and builds the object only once all of them are found.
 * Otherwise it throws a NullPointerException naming the first absent ID. The object holds nothing
 * but these references, which stay fixed for its lifetime.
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

import com.seldedex.ma2.R;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. Every child reference
 * is public final and is set once by the private constructor. Any change to the layout's IDs or
 * view types must therefore be carried into the fields, the constructor and bind together.
 */
public final class FragmentSearchFilterParticularsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, private and exposed only through getRoot. bind requires it to be
   * a ConstraintLayout because it is cast to that type when the instance is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each child field holds the view whose layout ID is its name in snake case, such as
   * arrow_category for arrowCategory. bind never passes null for any of them, so callers need no
   * null checks.
   */
  @NonNull
  public final ImageView arrowCategory;

  @NonNull
  public final ImageView arrowColor;

  @NonNull
  public final ImageView arrowDiscount;

  @NonNull
  public final ImageView arrowHowToDisp;

  @NonNull
  public final ImageView arrowPriceType;

  @NonNull
  public final ImageView arrowSellType;

  @NonNull
  public final ImageView arrowSize;

  @NonNull
  public final ImageView arrowSort;

  @NonNull
  public final ImageView arrowSubCategory;

  @NonNull
  public final ConstraintLayout bottomButtonContainer;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final ConstraintLayout categoryContent;

  @NonNull
  public final ConstraintLayout colorContent;

  @NonNull
  public final ConstraintLayout discountContent;

  @NonNull
  public final ConstraintLayout howToDispContent;

  /**
   * Typed only as View, so whatever view class carries the overlay_view ID in the layout satisfies
   * bind.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final SwitchCompat priceDownItem;

  @NonNull
  public final ConstraintLayout priceDownItemContent;

  @NonNull
  public final ConstraintLayout priceRangeContent;

  /**
   * priceRangeMax and priceRangeMin are separate EditText references; this class neither reads nor
   * checks their text, so any parsing or min-versus-max rule belongs to the caller.
   */
  @NonNull
  public final EditText priceRangeMax;

  @NonNull
  public final EditText priceRangeMin;

  @NonNull
  public final ConstraintLayout priceTypeContent;

  @NonNull
  public final NestedScrollView scrollableContentContainer;

  /**
   * Held as a bare reference; no adapter or layout manager is set here, so the caller supplies
   * them before any items can appear.
   */
  @NonNull
  public final RecyclerView searchKeywordSuggest;

  @NonNull
  public final ConstraintLayout sellTypeContent;

  @NonNull
  public final ConstraintLayout settingHeaderContent;

  @NonNull
  public final ConstraintLayout sizeContent;

  @NonNull
  public final ConstraintLayout sortContent;

  /**
   * stock and priceDownItem are SwitchCompat widgets whose checked state this class never reads or
   * sets; callers own that state.
   */
  @NonNull
  public final SwitchCompat stock;

  @NonNull
  public final ConstraintLayout stockContent;

  @NonNull
  public final ConstraintLayout subCategoryContent;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final EditText suggestEditText;

  @NonNull
  public final TextView textCategory;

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
  public final TextView textPriceType;

  @NonNull
  public final TextView textSellType;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView textSort;

  @NonNull
  public final TextView textSubCategory;

  @NonNull
  public final TextView titleColor;

  @NonNull
  public final TextView titleSize;

  /**
   * Private so that bind, after it has verified every child, is the only way to create an
   * instance. It stores each argument into the matching field and relies on bind having rejected
   * nulls.
   */
  private FragmentSearchFilterParticularsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowCategory, @NonNull ImageView arrowColor,
      @NonNull ImageView arrowDiscount, @NonNull ImageView arrowHowToDisp,
      @NonNull ImageView arrowPriceType, @NonNull ImageView arrowSellType,
      @NonNull ImageView arrowSize, @NonNull ImageView arrowSort,
      @NonNull ImageView arrowSubCategory, @NonNull ConstraintLayout bottomButtonContainer,
      @NonNull Button buttonApply, @NonNull Button buttonReset, @NonNull ConstraintLayout categoryContent,
      @NonNull ConstraintLayout colorContent, @NonNull ConstraintLayout discountContent,
      @NonNull ConstraintLayout howToDispContent, @NonNull View overlayView,
      @NonNull SwitchCompat priceDownItem, @NonNull ConstraintLayout priceDownItemContent,
      @NonNull ConstraintLayout priceRangeContent, @NonNull EditText priceRangeMax,
      @NonNull EditText priceRangeMin, @NonNull ConstraintLayout priceTypeContent,
      @NonNull NestedScrollView scrollableContentContainer,
      @NonNull RecyclerView searchKeywordSuggest, @NonNull ConstraintLayout sellTypeContent,
      @NonNull ConstraintLayout settingHeaderContent, @NonNull ConstraintLayout sizeContent,
      @NonNull ConstraintLayout sortContent, @NonNull SwitchCompat stock,
      @NonNull ConstraintLayout stockContent, @NonNull ConstraintLayout subCategoryContent,
      @NonNull TextView subTitle, @NonNull EditText suggestEditText, @NonNull TextView textCategory,
      @NonNull TextView textColor, @NonNull TextView textDiscount, @NonNull TextView textHowToDisp,
      @NonNull TextView textItemCount, @NonNull TextView textItemCountUnit,
      @NonNull TextView textPriceRangeConnect, @NonNull TextView textPriceType,
      @NonNull TextView textSellType, @NonNull TextView textSize, @NonNull TextView textSort,
      @NonNull TextView textSubCategory, @NonNull TextView titleColor, @NonNull TextView titleSize) {
    this.rootView = rootView;
    this.arrowCategory = arrowCategory;
    this.arrowColor = arrowColor;
    this.arrowDiscount = arrowDiscount;
    this.arrowHowToDisp = arrowHowToDisp;
    this.arrowPriceType = arrowPriceType;
    this.arrowSellType = arrowSellType;
    this.arrowSize = arrowSize;
    this.arrowSort = arrowSort;
    this.arrowSubCategory = arrowSubCategory;
    this.bottomButtonContainer = bottomButtonContainer;
    this.buttonApply = buttonApply;
    this.buttonReset = buttonReset;
    this.categoryContent = categoryContent;
    this.colorContent = colorContent;
    this.discountContent = discountContent;
    this.howToDispContent = howToDispContent;
    this.overlayView = overlayView;
    this.priceDownItem = priceDownItem;
    this.priceDownItemContent = priceDownItemContent;
    this.priceRangeContent = priceRangeContent;
    this.priceRangeMax = priceRangeMax;
    this.priceRangeMin = priceRangeMin;
    this.priceTypeContent = priceTypeContent;
    this.scrollableContentContainer = scrollableContentContainer;
    this.searchKeywordSuggest = searchKeywordSuggest;
    this.sellTypeContent = sellTypeContent;
    this.settingHeaderContent = settingHeaderContent;
    this.sizeContent = sizeContent;
    this.sortContent = sortContent;
    this.stock = stock;
    this.stockContent = stockContent;
    this.subCategoryContent = subCategoryContent;
    this.subTitle = subTitle;
    this.suggestEditText = suggestEditText;
    this.textCategory = textCategory;
    this.textColor = textColor;
    this.textDiscount = textDiscount;
    this.textHowToDisp = textHowToDisp;
    this.textItemCount = textItemCount;
    this.textItemCountUnit = textItemCountUnit;
    this.textPriceRangeConnect = textPriceRangeConnect;
    this.textPriceType = textPriceType;
    this.textSellType = textSellType;
    this.textSize = textSize;
    this.textSort = textSort;
    this.textSubCategory = textSubCategory;
    this.titleColor = titleColor;
    this.titleSize = titleSize;
  }

  /**
   * Returns the same root that bind received, so a fragment returning it from its view creation
   * hands over the whole inflated hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment. Without a parent, the root's layout_
   * attributes do not become layout parameters until the caller adds the root to a container.
   */
  @NonNull
  public static FragmentSearchFilterParticularsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchFilterParticularsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, passing parent only so the root gets layout
    // parameters suited to it. Attaching is done explicitly below, so the returned root is the
    // layout's own ConstraintLayout rather than the parent, which the inflater returns when it
    // attaches.
    View root = inflater.inflate(R.layout.fragment_search_filter_particulars, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a child is missing, the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on a root inflated anywhere, for example by a fragment, as long as that root is a
   * ConstraintLayout containing every required ID.
   */
  @NonNull
  public static FragmentSearchFilterParticularsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by ID.
    int id;
    // The labeled block gives all lookups one shared failure path: a break jumps past the return
    // to the code after the block. id is declared outside the block, so it still holds the value
    // set just before the failing lookup.
    missingId: {
      // Setting id before each lookup is what makes the error report exact. For example, if
      // arrow_category is absent, the break happens at the first check with id equal to
      // R.id.arrow_category.
      id = R.id.arrow_category;
      // The lookup result is generic and is cast on assignment, so a view of another class under
      // this ID raises a ClassCastException rather than the missing-view error.
      ImageView arrowCategory = ViewBindings.findChildViewById(rootView, id);
      if (arrowCategory == null) {
        break missingId;
      }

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

      id = R.id.arrow_price_type;
      ImageView arrowPriceType = ViewBindings.findChildViewById(rootView, id);
      if (arrowPriceType == null) {
        break missingId;
      }

      id = R.id.arrow_sell_type;
      ImageView arrowSellType = ViewBindings.findChildViewById(rootView, id);
      if (arrowSellType == null) {
        break missingId;
      }

      id = R.id.arrow_size;
      ImageView arrowSize = ViewBindings.findChildViewById(rootView, id);
      if (arrowSize == null) {
        break missingId;
      }

      id = R.id.arrow_sort;
      ImageView arrowSort = ViewBindings.findChildViewById(rootView, id);
      if (arrowSort == null) {
        break missingId;
      }

      id = R.id.arrow_sub_category;
      ImageView arrowSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (arrowSubCategory == null) {
        break missingId;
      }

      id = R.id.bottom_button_container;
      ConstraintLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.button_apply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      // Worked case: if button_apply is absent, the ten lookups before it pass, id becomes
      // R.id.button_apply, the lookup returns null, and this break sends control to the
      // resource-name lookup after the block.
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_reset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.category_content;
      ConstraintLayout categoryContent = ViewBindings.findChildViewById(rootView, id);
      if (categoryContent == null) {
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

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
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

      id = R.id.price_type_content;
      ConstraintLayout priceTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (priceTypeContent == null) {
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

      id = R.id.sell_type_content;
      ConstraintLayout sellTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (sellTypeContent == null) {
        break missingId;
      }

      id = R.id.setting_header_content;
      ConstraintLayout settingHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (settingHeaderContent == null) {
        break missingId;
      }

      id = R.id.size_content;
      ConstraintLayout sizeContent = ViewBindings.findChildViewById(rootView, id);
      if (sizeContent == null) {
        break missingId;
      }

      id = R.id.sort_content;
      ConstraintLayout sortContent = ViewBindings.findChildViewById(rootView, id);
      if (sortContent == null) {
        break missingId;
      }

      // stock is checked before stock_content, following the alphabetical order used for all
      // lookups. When several IDs are missing, only the earliest in that order is named in the
      // exception.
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

      id = R.id.sub_category_content;
      ConstraintLayout subCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryContent == null) {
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

      id = R.id.text_category;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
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

      id = R.id.text_price_type;
      TextView textPriceType = ViewBindings.findChildViewById(rootView, id);
      if (textPriceType == null) {
        break missingId;
      }

      id = R.id.text_sell_type;
      TextView textSellType = ViewBindings.findChildViewById(rootView, id);
      if (textSellType == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.text_sort;
      TextView textSort = ViewBindings.findChildViewById(rootView, id);
      if (textSort == null) {
        break missingId;
      }

      id = R.id.text_sub_category;
      TextView textSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (textSubCategory == null) {
        break missingId;
      }

      id = R.id.title_color;
      TextView titleColor = ViewBindings.findChildViewById(rootView, id);
      if (titleColor == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required child exists with the expected type.
      id = R.id.title_size;
      TextView titleSize = ViewBindings.findChildViewById(rootView, id);
      if (titleSize == null) {
        break missingId;
      }

      // Reached only when no break occurred. The cast requires the root itself to be a
      // ConstraintLayout, which none of the child lookups above checks.
      return new FragmentSearchFilterParticularsBinding((ConstraintLayout) rootView, arrowCategory,
          arrowColor, arrowDiscount, arrowHowToDisp, arrowPriceType, arrowSellType, arrowSize,
          arrowSort, arrowSubCategory, bottomButtonContainer, buttonApply, buttonReset,
          categoryContent, colorContent, discountContent, howToDispContent, overlayView,
          priceDownItem, priceDownItemContent, priceRangeContent, priceRangeMax, priceRangeMin,
          priceTypeContent, scrollableContentContainer, searchKeywordSuggest, sellTypeContent,
          settingHeaderContent, sizeContent, sortContent, stock, stockContent, subCategoryContent,
          subTitle, suggestEditText, textCategory, textColor, textDiscount, textHowToDisp,
          textItemCount, textItemCountUnit, textPriceRangeConnect, textPriceType, textSellType,
          textSize, textSort, textSubCategory, titleColor, titleSize);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message ends with a name such as <package>:id/button_apply
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a partly bound object. Nothing here
    // catches it, so it also propagates out of both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
