/*
 * Gathers the 24 required child views of the R.layout.layout_product_filter tree, rooted at a
 * FrameLayout, into public final fields, so calling code can read the buttons, spinners, text
 * fields, lists and labels without further lookups. The inflate overloads create the tree and hand
 * it to bind, and bind can also be called on a tree inflated elsewhere. Each lookup checks both
 * presence and type, so a layout that drops an ID or changes a view's class fails at bind time
 * rather than later during use.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public final class LayoutProductFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as FrameLayout so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnOptionApply;

  @NonNull
  public final MaterialButton btnOptionReset;

  @NonNull
  public final AppCompatSpinner dropdownCategory;

  @NonNull
  public final AppCompatSpinner dropdownSubCategory;

  @NonNull
  public final EditText edtPriceEnd;

  @NonNull
  public final EditText edtPriceStart;

  @NonNull
  public final EditText edtSearchOption;

  /**
   * These three fields are typed ConstraintLayout, so the matching views in the layout must be
   * ConstraintLayout or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llFilter;

  @NonNull
  public final ConstraintLayout llOptionFilterLayout;

  @NonNull
  public final ConstraintLayout llRangerSlide;

  @NonNull
  public final LinearLayout llSearchLayout;

  @NonNull
  public final RecyclerView rvColor;

  @NonNull
  public final RecyclerView rvSearchKeyword;

  @NonNull
  public final RecyclerView rvSize;

  @NonNull
  public final TextView tvLabelCategory;

  @NonNull
  public final TextView tvLabelColor;

  @NonNull
  public final TextView tvLabelPriceEnd;

  @NonNull
  public final TextView tvLabelPriceStart;

  @NonNull
  public final TextView tvLabelSize;

  @NonNull
  public final TextView tvLabelSubCategory;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTo;

  /**
   * The view with ID v_line_top is bound as a TextView, so it must be a TextView or a subclass in
   * the layout.
   */
  @NonNull
  public final TextView vLineTop;

  /**
   * Bound as a plain View, so any view class carrying this ID satisfies bind.
   */
  @NonNull
  public final View viewDividerSearch;

  /**
   * Private, so instances come only from bind, which passes each argument only after finding it
   * non-null under the root.
   */
  private LayoutProductFilterBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnOptionApply, @NonNull MaterialButton btnOptionReset,
      @NonNull AppCompatSpinner dropdownCategory, @NonNull AppCompatSpinner dropdownSubCategory,
      @NonNull EditText edtPriceEnd, @NonNull EditText edtPriceStart,
      @NonNull EditText edtSearchOption, @NonNull ConstraintLayout llFilter,
      @NonNull ConstraintLayout llOptionFilterLayout, @NonNull ConstraintLayout llRangerSlide,
      @NonNull LinearLayout llSearchLayout, @NonNull RecyclerView rvColor,
      @NonNull RecyclerView rvSearchKeyword, @NonNull RecyclerView rvSize,
      @NonNull TextView tvLabelCategory, @NonNull TextView tvLabelColor,
      @NonNull TextView tvLabelPriceEnd, @NonNull TextView tvLabelPriceStart,
      @NonNull TextView tvLabelSize, @NonNull TextView tvLabelSubCategory,
      @NonNull TextView tvPrice, @NonNull TextView tvTo, @NonNull TextView vLineTop,
      @NonNull View viewDividerSearch) {
    this.rootView = rootView;
    this.btnOptionApply = btnOptionApply;
    this.btnOptionReset = btnOptionReset;
    this.dropdownCategory = dropdownCategory;
    this.dropdownSubCategory = dropdownSubCategory;
    this.edtPriceEnd = edtPriceEnd;
    this.edtPriceStart = edtPriceStart;
    this.edtSearchOption = edtSearchOption;
    this.llFilter = llFilter;
    this.llOptionFilterLayout = llOptionFilterLayout;
    this.llRangerSlide = llRangerSlide;
    this.llSearchLayout = llSearchLayout;
    this.rvColor = rvColor;
    this.rvSearchKeyword = rvSearchKeyword;
    this.rvSize = rvSize;
    this.tvLabelCategory = tvLabelCategory;
    this.tvLabelColor = tvLabelColor;
    this.tvLabelPriceEnd = tvLabelPriceEnd;
    this.tvLabelPriceStart = tvLabelPriceStart;
    this.tvLabelSize = tvLabelSize;
    this.tvLabelSubCategory = tvLabelSubCategory;
    this.tvPrice = tvPrice;
    this.tvTo = tvTo;
    this.vLineTop = vLineTop;
    this.viewDividerSearch = viewDividerSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
   * LayoutParams, and the caller must add the root to a container itself.
   */
  @NonNull
  public static LayoutProductFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams that fit parent while still
    // returning the FrameLayout root itself; with true it would return parent, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.layout_product_filter, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true; the view is added after
      // parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductFilterBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // and only a complete run reaches the return inside it. Lookups go in alphabetical order of ID
    // name, so if several views are missing, the alphabetically first one is reported.
    missingId: {
      id = R.id.btn_option_apply;
      // findChildViewById searches below rootView and returns null when nothing has this ID; the
      // result is cast to the declared type, so a view of another class throws ClassCastException
      // here instead of breaking out.
      MaterialButton btnOptionApply = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionApply == null) {
        break missingId;
      }

      id = R.id.btn_option_reset;
      MaterialButton btnOptionReset = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionReset == null) {
        break missingId;
      }

      id = R.id.dropdown_category;
      // Both dropdowns must be AppCompatSpinner or a subclass at runtime for these assignments to
      // succeed.
      AppCompatSpinner dropdownCategory = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCategory == null) {
        break missingId;
      }

      id = R.id.dropdown_sub_category;
      AppCompatSpinner dropdownSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSubCategory == null) {
        break missingId;
      }

      id = R.id.edt_price_end;
      EditText edtPriceEnd = ViewBindings.findChildViewById(rootView, id);
      if (edtPriceEnd == null) {
        break missingId;
      }

      id = R.id.edt_price_start;
      EditText edtPriceStart = ViewBindings.findChildViewById(rootView, id);
      if (edtPriceStart == null) {
        break missingId;
      }

      id = R.id.edt_search_option;
      EditText edtSearchOption = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchOption == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      ConstraintLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.ll_option_filter_layout;
      ConstraintLayout llOptionFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (llOptionFilterLayout == null) {
        break missingId;
      }

      id = R.id.ll_ranger_slide;
      ConstraintLayout llRangerSlide = ViewBindings.findChildViewById(rootView, id);
      if (llRangerSlide == null) {
        break missingId;
      }

      id = R.id.ll_search_layout;
      // ll_search_layout is the one LinearLayout among the four ll_ containers; the other three
      // are ConstraintLayout.
      LinearLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLayout == null) {
        break missingId;
      }

      id = R.id.rv_color;
      RecyclerView rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.rv_search_keyword;
      RecyclerView rvSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchKeyword == null) {
        break missingId;
      }

      id = R.id.rv_size;
      RecyclerView rvSize = ViewBindings.findChildViewById(rootView, id);
      if (rvSize == null) {
        break missingId;
      }

      id = R.id.tv_label_category;
      TextView tvLabelCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCategory == null) {
        break missingId;
      }

      id = R.id.tv_label_color;
      TextView tvLabelColor = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelColor == null) {
        break missingId;
      }

      id = R.id.tv_label_price_end;
      TextView tvLabelPriceEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPriceEnd == null) {
        break missingId;
      }

      id = R.id.tv_label_price_start;
      TextView tvLabelPriceStart = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPriceStart == null) {
        break missingId;
      }

      id = R.id.tv_label_size;
      TextView tvLabelSize = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSize == null) {
        break missingId;
      }

      id = R.id.tv_label_sub_category;
      TextView tvLabelSubCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSubCategory == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      TextView vLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      id = R.id.view_divider_search;
      // The last lookup; passing it means all 24 children were found.
      View viewDividerSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerSearch == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order;
      // swapping two of the same type, such as the two MaterialButtons or the price EditTexts,
      // would still compile but would bind the wrong views.
      return new LayoutProductFilterBinding((FrameLayout) rootView, btnOptionApply, btnOptionReset,
          dropdownCategory, dropdownSubCategory, edtPriceEnd, edtPriceStart, edtSearchOption,
          llFilter, llOptionFilterLayout, llRangerSlide, llSearchLayout, rvColor, rvSearchKeyword,
          rvSize, tvLabelCategory, tvLabelColor, tvLabelPriceEnd, tvLabelPriceStart, tvLabelSize,
          tvLabelSubCategory, tvPrice, tvTo, vLineTop, viewDividerSearch);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a name of the form
    // package:id/entry, so a layout lacking edt_price_end produces the message Missing required
    // view with ID: followed by a name ending in id/edt_price_end.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
