/*
 * Wraps the favorite_option_product layout, exposing its fourteen named children (two buttons,
 * three spinners, their labels and row containers, a title row and a divider) as final fields.
 * inflate creates the view tree and hands it to bind. bind finds every child by ID and passes them
 * to the private constructor, so a returned instance never holds a null view. The root must be a
 * ConstraintLayout containing all fourteen IDs, or bind throws before anything is constructed.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Overview: Favorites List Options
 * Path = app\src\main\res\layout\favorite_option_product.xml
 */
public final class FavoriteOptionProductBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is exposed only through getRoot, and bind requires its type to
   * be ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Apply Button
   */
  @NonNull
  public final MaterialButton btnOptionApply;

  /**
   * Reset Button
   */
  @NonNull
  public final MaterialButton btnOptionReset;

  /**
   * Purchased Spinner
   */
  @NonNull
  public final AppCompatSpinner dropdownPurchased;

  /**
   * Restock Notification Spinner
   */
  @NonNull
  public final AppCompatSpinner dropdownRestockNotification;

  /**
   * Stock Status Spinner
   */
  @NonNull
  public final AppCompatSpinner dropdownStockStatus;

  /**
   * Favorite Option Title Layout
   */
  @NonNull
  public final LinearLayout llFavoriteOptionTitle;

  /**
   * Purchased Layout
   */
  @NonNull
  public final ConstraintLayout llPurchased;

  /**
   * Restock Notification Layout
   */
  @NonNull
  public final ConstraintLayout llRestockNotification;

  /**
   * Stock Status layout
   */
  @NonNull
  public final ConstraintLayout llStockStatus;

  /**
   * Option Label
   */
  @NonNull
  public final TextView txtOptionLabel;

  /**
   * Purchased Label
   */
  @NonNull
  public final TextView txtPurchasedLabel;

  /**
   * Restock Notification Label
   */
  @NonNull
  public final TextView txtRestockNotificationLabel;

  /**
   * Stock Status Label
   */
  @NonNull
  public final TextView txtStockStatusLabel;

  /**
   * View-Divider
   */
  @NonNull
  public final View viewDivider;

  /**
   * Only bind calls this, once all lookups have succeeded. The argument list must stay in step
   * with that call: the four TextViews, three spinners, three ConstraintLayouts and two buttons
   * each share a type, so reordering would compile but attach labels or spinners to the wrong
   * fields.
   */
  private FavoriteOptionProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOptionApply, @NonNull MaterialButton btnOptionReset,
      @NonNull AppCompatSpinner dropdownPurchased,
      @NonNull AppCompatSpinner dropdownRestockNotification,
      @NonNull AppCompatSpinner dropdownStockStatus, @NonNull LinearLayout llFavoriteOptionTitle,
      @NonNull ConstraintLayout llPurchased, @NonNull ConstraintLayout llRestockNotification,
      @NonNull ConstraintLayout llStockStatus, @NonNull TextView txtOptionLabel,
      @NonNull TextView txtPurchasedLabel, @NonNull TextView txtRestockNotificationLabel,
      @NonNull TextView txtStockStatusLabel, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnOptionApply = btnOptionApply;
    this.btnOptionReset = btnOptionReset;
    this.dropdownPurchased = dropdownPurchased;
    this.dropdownRestockNotification = dropdownRestockNotification;
    this.dropdownStockStatus = dropdownStockStatus;
    this.llFavoriteOptionTitle = llFavoriteOptionTitle;
    this.llPurchased = llPurchased;
    this.llRestockNotification = llRestockNotification;
    this.llStockStatus = llStockStatus;
    this.txtOptionLabel = txtOptionLabel;
    this.txtPurchasedLabel = txtPurchasedLabel;
    this.txtRestockNotificationLabel = txtRestockNotificationLabel;
    this.txtStockStatusLabel = txtStockStatusLabel;
    this.viewDivider = viewDivider;
  }

  /**
   * Gives back the exact root passed into bind; nothing is created here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteOptionProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteOptionProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below. Inflating with attachToRoot true would return the
    // parent, and bind would then look up IDs from the wrong view.
    View root = inflater.inflate(R.layout.favorite_option_product, parent, false);
    // A null parent with attachToParent true fails at addView, so a parent is required whenever
    // attachment is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs the fourteen lookups in declaration order and constructs the binding only if none
   * returns null.
   */
  @NonNull
  public static FavoriteOptionProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from this block means one lookup returned null. Control then reaches the throw with
    // id set to that lookup's ID. For example, if dropdown_stock_status is absent, the two buttons
    // and the first two spinners have been found, id equals R.id.dropdown_stock_status, and the
    // other nine IDs are never checked.
    missingId: {
      // id is updated before every search so the error path can name whichever ID failed.
      id = R.id.btn_option_apply;
      MaterialButton btnOptionApply = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionApply == null) {
        break missingId;
      }

      id = R.id.btn_option_reset;
      MaterialButton btnOptionReset = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionReset == null) {
        break missingId;
      }

      id = R.id.dropdown_purchased;
      AppCompatSpinner dropdownPurchased = ViewBindings.findChildViewById(rootView, id);
      if (dropdownPurchased == null) {
        break missingId;
      }

      id = R.id.dropdown_restock_notification;
      AppCompatSpinner dropdownRestockNotification = ViewBindings.findChildViewById(rootView, id);
      if (dropdownRestockNotification == null) {
        break missingId;
      }

      id = R.id.dropdown_stock_status;
      AppCompatSpinner dropdownStockStatus = ViewBindings.findChildViewById(rootView, id);
      if (dropdownStockStatus == null) {
        break missingId;
      }

      id = R.id.ll_favorite_option_title;
      LinearLayout llFavoriteOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteOptionTitle == null) {
        break missingId;
      }

      id = R.id.ll_purchased;
      ConstraintLayout llPurchased = ViewBindings.findChildViewById(rootView, id);
      if (llPurchased == null) {
        break missingId;
      }

      id = R.id.ll_restock_notification;
      ConstraintLayout llRestockNotification = ViewBindings.findChildViewById(rootView, id);
      if (llRestockNotification == null) {
        break missingId;
      }

      id = R.id.ll_stock_status;
      ConstraintLayout llStockStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStockStatus == null) {
        break missingId;
      }

      id = R.id.txt_option_label;
      TextView txtOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtOptionLabel == null) {
        break missingId;
      }

      id = R.id.txt_purchased_label;
      TextView txtPurchasedLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtPurchasedLabel == null) {
        break missingId;
      }

      id = R.id.txt_restock_notification_label;
      TextView txtRestockNotificationLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtRestockNotificationLabel == null) {
        break missingId;
      }

      id = R.id.txt_stock_status_label;
      TextView txtStockStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtStockStatusLabel == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // A plain View type, so the divider may be any widget class without a cast failure at this
      // assignment.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child is reported ahead of any root-type mismatch.
      return new FavoriteOptionProductBinding((ConstraintLayout) rootView, btnOptionApply,
          btnOptionReset, dropdownPurchased, dropdownRestockNotification, dropdownStockStatus,
          llFavoriteOptionTitle, llPurchased, llRestockNotification, llStockStatus,
          txtOptionLabel, txtPurchasedLabel, txtRestockNotificationLabel, txtStockStatusLabel,
          viewDivider);
    }
    // Converts the failing numeric ID to its resource name so the exception text identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers relying on the @NonNull result see a layout
    // mismatch right away.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
