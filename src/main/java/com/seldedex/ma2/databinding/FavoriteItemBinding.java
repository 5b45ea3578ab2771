/*
 * Wraps the favorite_item layout so that callers reach its fifteen named child views through final
 * fields instead of repeated ID lookups. Both inflate overloads lead into bind, and bind is the
 * only caller of the private constructor, so every instance holds all fifteen views non-null. The
 * root must be a ConstraintLayout, and every listed ID must exist under it, or bind throws before
 * any instance is made. getRoot hands back that same root for the caller to place in a list or
 * screen.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;

/**
 * Overview: Favorites List
 * Path = app\src\main\res\layout\favorite_item.xml
 */
public final class FavoriteItemBinding implements ViewBinding {
  /**
   * The layout's top view, reachable only through getRoot. bind casts it to ConstraintLayout, so a
   * layout whose top element has another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 購入ボタン
   */
  @NonNull
  public final MaterialButton btnFavoriteItemBuy;

  /**
   * チェックボックス
   */
  @NonNull
  public final AppCompatCheckBox cbFavoriteItem;

  /**
   * 商品イメージ
   */
  @NonNull
  public final ImageView imgFavoriteItem;

  /**
   * 再入荷通知ボタン
   */
  @NonNull
  public final ConstraintLayout llBtnRestockNotice;

  /**
   * チェックボックスレイアウト
   */
  @NonNull
  public final LinearLayout llCheckboxLayout;

  /**
   * ホバーレイアウト
   */
  @NonNull
  public final View llHoverLayout;

  /**
   * 画像レイアウト
   */
  @NonNull
  public final FrameLayout llImageLayout;

  /**
   * 商品レイアウト
   */
  @NonNull
  public final ConstraintLayout llItemFavoriteLayout;

  /**
   * 通知レイアウト
   */
  @NonNull
  public final FrameLayout llNotificationRestockLayout;

  /**
   * 再入荷通知スイッチ
   */
  @NonNull
  public final ImageView switchNotificationRestock;

  /**
   * セールアイテムステータス
   */
  @NonNull
  public final TextView tvSaleOff;

  /**
   * 商品名
   */
  @NonNull
  public final TextView txtFavoriteItemName;

  /**
   * 価格
   */
  @NonNull
  public final TextView txtFavoritePrice;

  /**
   * ステータス
   */
  @NonNull
  public final TextView txtFavoriteStatus;

  /**
   * 購入済みステータス
   */
  @NonNull
  public final TextView txtIsProductBought;

  /**
   * Private so that instances come only from bind, after every view has been found. The argument
   * order must match the call in bind. Several parameters share a type (five TextViews, two
   * ImageViews, two FrameLayouts and two ConstraintLayouts besides the root), so swapping two of
   * them would still compile but would wire the wrong view to a field.
   */
  private FavoriteItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFavoriteItemBuy, @NonNull AppCompatCheckBox cbFavoriteItem,
      @NonNull ImageView imgFavoriteItem, @NonNull ConstraintLayout llBtnRestockNotice,
      @NonNull LinearLayout llCheckboxLayout, @NonNull View llHoverLayout,
      @NonNull FrameLayout llImageLayout, @NonNull ConstraintLayout llItemFavoriteLayout,
      @NonNull FrameLayout llNotificationRestockLayout,
      @NonNull ImageView switchNotificationRestock, @NonNull TextView tvSaleOff,
      @NonNull TextView txtFavoriteItemName, @NonNull TextView txtFavoritePrice,
      @NonNull TextView txtFavoriteStatus, @NonNull TextView txtIsProductBought) {
    this.rootView = rootView;
    this.btnFavoriteItemBuy = btnFavoriteItemBuy;
    this.cbFavoriteItem = cbFavoriteItem;
    this.imgFavoriteItem = imgFavoriteItem;
    this.llBtnRestockNotice = llBtnRestockNotice;
    this.llCheckboxLayout = llCheckboxLayout;
    this.llHoverLayout = llHoverLayout;
    this.llImageLayout = llImageLayout;
    this.llItemFavoriteLayout = llItemFavoriteLayout;
    this.llNotificationRestockLayout = llNotificationRestockLayout;
    this.switchNotificationRestock = switchNotificationRestock;
    this.tvSaleOff = tvSaleOff;
    this.txtFavoriteItemName = txtFavoriteItemName;
    this.txtFavoritePrice = txtFavoritePrice;
    this.txtFavoriteStatus = txtFavoriteStatus;
    this.txtIsProductBought = txtIsProductBought;
  }

  /**
   * Returns the root stored by bind and never re-inflates it, so repeated calls give the same view
   * instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. The parent only supplies
    // layout params here. If the inflater attached the view, it would return the parent, and bind
    // would then search the wrong root.
    View root = inflater.inflate(R.layout.favorite_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each ID in a fixed order and returns a binding only when all fifteen are found. The
   * first missing ID ends the search and leads to an exception instead of a partial binding.
   */
  @NonNull
  public static FavoriteItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this labeled block. That skips the return and falls through
    // to the throw, with id still holding the ID that was not found. For example, if the first
    // five views are found but ll_hover_layout is not, id equals R.id.ll_hover_layout and the
    // remaining nine lookups never run.
    missingId: {
      // id is reassigned before each lookup, so after a break it always names the view that was
      // being searched for.
      id = R.id.btn_favorite_item_buy;
      MaterialButton btnFavoriteItemBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteItemBuy == null) {
        break missingId;
      }

      id = R.id.cb_favorite_item;
      AppCompatCheckBox cbFavoriteItem = ViewBindings.findChildViewById(rootView, id);
      if (cbFavoriteItem == null) {
        break missingId;
      }

      id = R.id.img_favorite_item;
      ImageView imgFavoriteItem = ViewBindings.findChildViewById(rootView, id);
      if (imgFavoriteItem == null) {
        break missingId;
      }

      id = R.id.ll_btn_restock_notice;
      ConstraintLayout llBtnRestockNotice = ViewBindings.findChildViewById(rootView, id);
      if (llBtnRestockNotice == null) {
        break missingId;
      }

      id = R.id.ll_checkbox_layout;
      LinearLayout llCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.ll_hover_layout;
      // Typed as a plain View, so any widget carrying this ID is accepted. The typed lookups above
      // and below would fail on assignment if their ID pointed at an incompatible widget.
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.ll_image_layout;
      FrameLayout llImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (llImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_item_favorite_layout;
      ConstraintLayout llItemFavoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (llItemFavoriteLayout == null) {
        break missingId;
      }

      id = R.id.ll_notification_restock_layout;
      FrameLayout llNotificationRestockLayout = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationRestockLayout == null) {
        break missingId;
      }

      id = R.id.switch_notification_restock;
      ImageView switchNotificationRestock = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationRestock == null) {
        break missingId;
      }

      id = R.id.tv_sale_off;
      TextView tvSaleOff = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleOff == null) {
        break missingId;
      }

      id = R.id.txt_favorite_item_name;
      TextView txtFavoriteItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoriteItemName == null) {
        break missingId;
      }

      id = R.id.txt_favorite_price;
      TextView txtFavoritePrice = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoritePrice == null) {
        break missingId;
      }

      id = R.id.txt_favorite_status;
      TextView txtFavoriteStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtFavoriteStatus == null) {
        break missingId;
      }

      id = R.id.txt_is_product_bought;
      TextView txtIsProductBought = ViewBindings.findChildViewById(rootView, id);
      if (txtIsProductBought == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      return new FavoriteItemBinding((ConstraintLayout) rootView, btnFavoriteItemBuy,
          cbFavoriteItem, imgFavoriteItem, llBtnRestockNotice, llCheckboxLayout, llHoverLayout,
          llImageLayout, llItemFavoriteLayout, llNotificationRestockLayout, switchNotificationRestock,
          tvSaleOff, txtFavoriteItemName, txtFavoritePrice, txtFavoriteStatus, txtIsProductBought);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message tells
    // the maintainer which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull promise of bind. A mismatched
    // layout then fails at binding time instead of at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
