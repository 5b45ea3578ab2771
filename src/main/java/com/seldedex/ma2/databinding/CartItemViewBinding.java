/*
 * Gives typed access to the views of the cart_item_view layout, whose top view is a
 * ConstraintLayout. The inflate overloads create the view tree and then call bind. bind finds
 * nineteen views by id in a fixed order and passes them with the root to the private constructor,
 * so the binding exists only when every field refers to a real view. The first absent id stops
 * bind with a NullPointerException that carries that id's resource name. Callers reach the whole
 * tree through getRoot and individual views through the public final fields.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

public final class CartItemViewBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed through getRoot and cast to ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnUpdate;

  /**
   * Typed as AppCompatSpinner, so the view under dropdown_number_of_product must be that class or
   * a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatSpinner dropdownNumberOfProduct;

  @NonNull
  public final ImageView imgItemImage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout llItemInfo;

  @NonNull
  public final ConstraintLayout llPresentLayout;

  @NonNull
  public final ConstraintLayout llSpinnerAndDelete;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView txtItemColor;

  @NonNull
  public final TextView txtItemName;

  @NonNull
  public final TextView txtItemNamePresent;

  @NonNull
  public final TextView txtItemPrice;

  @NonNull
  public final TextView txtItemSize;

  @NonNull
  public final TextView txtNoteOnlyAFewLeft;

  @NonNull
  public final TextView txtNoteTotalItem;

  @NonNull
  public final TextView txtPresent;

  @NonNull
  public final TextView txtQuantityPresent;

  /**
   * Declared as a plain View, so any view class under view_divider satisfies the lookup; only its
   * presence is required.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private, so every instance comes from bind with all nineteen views already found; nothing is
   * checked or copied here.
   */
  private CartItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnUpdate, @NonNull AppCompatSpinner dropdownNumberOfProduct,
      @NonNull ImageView imgItemImage, @NonNull LinearLayout linearLayout,
      @NonNull ConstraintLayout llItemInfo, @NonNull ConstraintLayout llPresentLayout,
      @NonNull ConstraintLayout llSpinnerAndDelete, @NonNull TextView textView3,
      @NonNull TextView txtItemColor, @NonNull TextView txtItemName,
      @NonNull TextView txtItemNamePresent, @NonNull TextView txtItemPrice,
      @NonNull TextView txtItemSize, @NonNull TextView txtNoteOnlyAFewLeft,
      @NonNull TextView txtNoteTotalItem, @NonNull TextView txtPresent,
      @NonNull TextView txtQuantityPresent, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnUpdate = btnUpdate;
    this.dropdownNumberOfProduct = dropdownNumberOfProduct;
    this.imgItemImage = imgItemImage;
    this.linearLayout = linearLayout;
    this.llItemInfo = llItemInfo;
    this.llPresentLayout = llPresentLayout;
    this.llSpinnerAndDelete = llSpinnerAndDelete;
    this.textView3 = textView3;
    this.txtItemColor = txtItemColor;
    this.txtItemName = txtItemName;
    this.txtItemNamePresent = txtItemNamePresent;
    this.txtItemPrice = txtItemPrice;
    this.txtItemSize = txtItemSize;
    this.txtNoteOnlyAFewLeft = txtNoteOnlyAFewLeft;
    this.txtNoteTotalItem = txtNoteTotalItem;
    this.txtPresent = txtPresent;
    this.txtQuantityPresent = txtQuantityPresent;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the returned root is detached and
   * must be added to a container by the caller.
   */
  @NonNull
  public static CartItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the XML layout
    // params without adding it. The manual addView below then decides attachment, and the returned
    // binding always wraps the layout's own top view.
    View root = inflater.inflate(R.layout.cart_item_view, parent, false);
    // addView is called on parent unguarded, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartItemViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // id is reassigned before each lookup, so on a break it names exactly the view that failed.
    // Because lookups stop at the first gap, a layout missing both btn_update and view_divider
    // reports only btn_update.
    missingId: {
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.dropdown_number_of_product;
      // The generic result of findChildViewById is cast at this assignment; a view of another
      // class under this id throws ClassCastException instead of the missing-view error.
      AppCompatSpinner dropdownNumberOfProduct = ViewBindings.findChildViewById(rootView, id);
      if (dropdownNumberOfProduct == null) {
        break missingId;
      }

      id = R.id.img_item_image;
      ImageView imgItemImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemImage == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll_item_info;
      ConstraintLayout llItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (llItemInfo == null) {
        break missingId;
      }

      id = R.id.ll_present_layout;
      ConstraintLayout llPresentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPresentLayout == null) {
        break missingId;
      }

      id = R.id.ll_spinner_and_delete;
      ConstraintLayout llSpinnerAndDelete = ViewBindings.findChildViewById(rootView, id);
      if (llSpinnerAndDelete == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.txt_item_color;
      TextView txtItemColor = ViewBindings.findChildViewById(rootView, id);
      if (txtItemColor == null) {
        break missingId;
      }

      id = R.id.txt_item_name;
      TextView txtItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtItemName == null) {
        break missingId;
      }

      id = R.id.txt_item_name_present;
      TextView txtItemNamePresent = ViewBindings.findChildViewById(rootView, id);
      if (txtItemNamePresent == null) {
        break missingId;
      }

      id = R.id.txt_item_price;
      TextView txtItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtItemPrice == null) {
        break missingId;
      }

      id = R.id.txt_item_size;
      TextView txtItemSize = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSize == null) {
        break missingId;
      }

      id = R.id.txt_note_only_a_few_left;
      TextView txtNoteOnlyAFewLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtNoteOnlyAFewLeft == null) {
        break missingId;
      }

      id = R.id.txt_note_total_item;
      TextView txtNoteTotalItem = ViewBindings.findChildViewById(rootView, id);
      if (txtNoteTotalItem == null) {
        break missingId;
      }

      id = R.id.txt_present;
      TextView txtPresent = ViewBindings.findChildViewById(rootView, id);
      if (txtPresent == null) {
        break missingId;
      }

      id = R.id.txt_quantity_present;
      TextView txtQuantityPresent = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantityPresent == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout is the only check on the top view's type and
      // throws ClassCastException if the layout's root is anything else.
      return new CartItemViewBinding((ConstraintLayout) rootView, btnDelete, btnUpdate,
          dropdownNumberOfProduct, imgItemImage, linearLayout, llItemInfo, llPresentLayout,
          llSpinnerAndDelete, textView3, txtItemColor, txtItemName, txtItemNamePresent,
          txtItemPrice, txtItemSize, txtNoteOnlyAFewLeft, txtNoteTotalItem, txtPresent,
          txtQuantityPresent, viewDivider);
    }
    // Only a break reaches this point. The resource name of the last id set is added to the
    // message, so a missing txt_item_price gives a message ending in id/txt_item_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
