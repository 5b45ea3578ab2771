/*
 * Wraps the product_detail_tab layout in an object that holds typed references to its
 * RelativeLayout root and 23 descendant views, so callers reach each view through a field instead
 * of searching by id. Control runs from inflate to bind to the private constructor, and bind is
 * the only place instances are made. bind looks up every view in a fixed order and either returns
 * a fully filled binding or throws, so no instance ever has a null field. All references are final
 * and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

import jp.co.daldeto.unisizesdk.UnisizeBanner;

public final class ProductDetailTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is set once in the constructor from a lookup in bind that had to
   * succeed, so it holds a non-null view from this binding's own tree; two bindings of the same
   * layout hold separate views.
   */
  @NonNull
  public final UnisizeBanner exWebView;

  @NonNull
  public final LinearLayout llLayoutVisibleByInfo;

  @NonNull
  public final LinearLayout llLayoutVisibleBySize;

  @NonNull
  public final LinearLayout llProductDetailSizeBox;

  @NonNull
  public final ConstraintLayout llProductDetailTab;

  @NonNull
  public final LinearLayout llProductDetailTabButton;

  @NonNull
  public final LinearLayout llProductDetailTabContent;

  @NonNull
  public final LinearLayout llSizeGuide;

  @NonNull
  public final ConstraintLayout llTabProductInfo;

  @NonNull
  public final ConstraintLayout llTabProductSize;

  @NonNull
  public final LinearLayout productDetailTableSize;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TableLayout tableSize;

  @NonNull
  public final TableLayout tableSizeLabel;

  @NonNull
  public final TextView txtProductInfo;

  @NonNull
  public final TextView txtSizeFittingGuide;

  @NonNull
  public final TextView txtTabInfo;

  @NonNull
  public final TextView txtTabSize;

  @NonNull
  public final TextView txtTableSizeInfo;

  @NonNull
  public final TextView txtTableSizeModelData;

  @NonNull
  public final TextView txtTableSizePreInfo;

  @NonNull
  public final View viewTableSizeShadowLeft;

  @NonNull
  public final View viewTableSizeShadowRight;

  /**
   * Only bind calls this constructor, passing the views in the order they were found; it stores
   * them without checks because bind has already rejected any missing one.
   */
  private ProductDetailTabBinding(@NonNull RelativeLayout rootView,
      @NonNull UnisizeBanner exWebView, @NonNull LinearLayout llLayoutVisibleByInfo,
      @NonNull LinearLayout llLayoutVisibleBySize, @NonNull LinearLayout llProductDetailSizeBox,
      @NonNull ConstraintLayout llProductDetailTab,
      @NonNull LinearLayout llProductDetailTabButton,
      @NonNull LinearLayout llProductDetailTabContent, @NonNull LinearLayout llSizeGuide,
      @NonNull ConstraintLayout llTabProductInfo, @NonNull ConstraintLayout llTabProductSize,
      @NonNull LinearLayout productDetailTableSize, @NonNull HorizontalScrollView scrollView,
      @NonNull TableLayout tableSize, @NonNull TableLayout tableSizeLabel,
      @NonNull TextView txtProductInfo, @NonNull TextView txtSizeFittingGuide,
      @NonNull TextView txtTabInfo, @NonNull TextView txtTabSize,
      @NonNull TextView txtTableSizeInfo, @NonNull TextView txtTableSizeModelData,
      @NonNull TextView txtTableSizePreInfo, @NonNull View viewTableSizeShadowLeft,
      @NonNull View viewTableSizeShadowRight) {
    this.rootView = rootView;
    this.exWebView = exWebView;
    this.llLayoutVisibleByInfo = llLayoutVisibleByInfo;
    this.llLayoutVisibleBySize = llLayoutVisibleBySize;
    this.llProductDetailSizeBox = llProductDetailSizeBox;
    this.llProductDetailTab = llProductDetailTab;
    this.llProductDetailTabButton = llProductDetailTabButton;
    this.llProductDetailTabContent = llProductDetailTabContent;
    this.llSizeGuide = llSizeGuide;
    this.llTabProductInfo = llTabProductInfo;
    this.llTabProductSize = llTabProductSize;
    this.productDetailTableSize = productDetailTableSize;
    this.scrollView = scrollView;
    this.tableSize = tableSize;
    this.tableSizeLabel = tableSizeLabel;
    this.txtProductInfo = txtProductInfo;
    this.txtSizeFittingGuide = txtSizeFittingGuide;
    this.txtTabInfo = txtTabInfo;
    this.txtTabSize = txtTabSize;
    this.txtTableSizeInfo = txtTableSizeInfo;
    this.txtTableSizeModelData = txtTableSizeModelData;
    this.txtTableSizePreInfo = txtTableSizePreInfo;
    this.viewTableSizeShadowLeft = viewTableSizeShadowLeft;
    this.viewTableSizeShadowRight = viewTableSizeShadowRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root as RelativeLayout, narrowing the View return type of the ViewBinding
    // interface, so callers can use RelativeLayout members without a cast.
    return rootView;
  }

  @NonNull
  public static ProductDetailTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no container supplies layout params for
    // the root; the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent even though attachToRoot is always false, so the inflater can build layout
    // params for the root from the parent's type while the actual attach is left to the check
    // below; with a null parent no such params are built.
    View root = inflater.inflate(R.layout.product_detail_tab, parent, false);
    // Attaching calls parent.addView, so attachToParent true needs a non-null parent, or a
    // NullPointerException is thrown before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ProductDetailTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A successful pass returns from inside this labeled block, so the lines after it run only
    // after a break and always see id set to the view that failed.
    missingId: {
      // id is assigned before each lookup rather than after, which lets the code after the block
      // name the failed view without tracking which lookup broke out.
      id = R.id.exWebView;
      UnisizeBanner exWebView = ViewBindings.findChildViewById(rootView, id);
      if (exWebView == null) {
        break missingId;
      }

      id = R.id.ll_layout_visible_by_info;
      LinearLayout llLayoutVisibleByInfo = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutVisibleByInfo == null) {
        break missingId;
      }

      id = R.id.ll_layout_visible_by_size;
      LinearLayout llLayoutVisibleBySize = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutVisibleBySize == null) {
        break missingId;
      }

      id = R.id.ll_product_detail_size_box;
      LinearLayout llProductDetailSizeBox = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailSizeBox == null) {
        break missingId;
      }

      id = R.id.ll_product_detail_tab;
      ConstraintLayout llProductDetailTab = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailTab == null) {
        break missingId;
      }

      id = R.id.ll_product_detail_tab_button;
      LinearLayout llProductDetailTabButton = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailTabButton == null) {
        break missingId;
      }

      id = R.id.ll_product_detail_tab_content;
      LinearLayout llProductDetailTabContent = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailTabContent == null) {
        break missingId;
      }

      id = R.id.ll_size_guide;
      LinearLayout llSizeGuide = ViewBindings.findChildViewById(rootView, id);
      if (llSizeGuide == null) {
        break missingId;
      }

      id = R.id.ll_tab_product_info;
      ConstraintLayout llTabProductInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTabProductInfo == null) {
        break missingId;
      }

      id = R.id.ll_tab_product_size;
      ConstraintLayout llTabProductSize = ViewBindings.findChildViewById(rootView, id);
      if (llTabProductSize == null) {
        break missingId;
      }

      id = R.id.product_detail_table_size;
      LinearLayout productDetailTableSize = ViewBindings.findChildViewById(rootView, id);
      if (productDetailTableSize == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.table_size;
      TableLayout tableSize = ViewBindings.findChildViewById(rootView, id);
      if (tableSize == null) {
        break missingId;
      }

      id = R.id.table_size_label;
      TableLayout tableSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tableSizeLabel == null) {
        break missingId;
      }

      id = R.id.txt_product_info;
      TextView txtProductInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtProductInfo == null) {
        break missingId;
      }

      id = R.id.txt_size_fitting_guide;
      TextView txtSizeFittingGuide = ViewBindings.findChildViewById(rootView, id);
      if (txtSizeFittingGuide == null) {
        break missingId;
      }

      id = R.id.txt_tab_info;
      TextView txtTabInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtTabInfo == null) {
        break missingId;
      }

      id = R.id.txt_tab_size;
      TextView txtTabSize = ViewBindings.findChildViewById(rootView, id);
      if (txtTabSize == null) {
        break missingId;
      }

      id = R.id.txt_table_size_info;
      TextView txtTableSizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtTableSizeInfo == null) {
        break missingId;
      }

      id = R.id.txt_table_size_model_data;
      TextView txtTableSizeModelData = ViewBindings.findChildViewById(rootView, id);
      if (txtTableSizeModelData == null) {
        break missingId;
      }

      id = R.id.txt_table_size_pre_info;
      TextView txtTableSizePreInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtTableSizePreInfo == null) {
        break missingId;
      }

      id = R.id.view_table_size_shadow_left;
      View viewTableSizeShadowLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewTableSizeShadowLeft == null) {
        break missingId;
      }

      id = R.id.view_table_size_shadow_right;
      View viewTableSizeShadowRight = ViewBindings.findChildViewById(rootView, id);
      if (viewTableSizeShadowRight == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after every lookup has succeeded, so a
      // root of another type passes all lookups and then fails here with a ClassCastException.
      return new ProductDetailTabBinding((RelativeLayout) rootView, exWebView, llLayoutVisibleByInfo,
          llLayoutVisibleBySize, llProductDetailSizeBox, llProductDetailTab,
          llProductDetailTabButton, llProductDetailTabContent, llSizeGuide, llTabProductInfo,
          llTabProductSize, productDetailTableSize, scrollView, tableSize, tableSizeLabel,
          txtProductInfo, txtSizeFittingGuide, txtTabInfo, txtTabSize, txtTableSizeInfo,
          txtTableSizeModelData, txtTableSizePreInfo, viewTableSizeShadowLeft,
          viewTableSizeShadowRight);
    }
    // getResourceName turns the numeric id into its full resource name; for example, if the first
    // seven lookups succeed and ll_size_guide is absent, id holds R.id.ll_size_guide, the lookups
    // after it never run, and the message ends in a name of the form package:id/ll_size_guide.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that catch by type must catch
    // that class rather than an inflation or resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
