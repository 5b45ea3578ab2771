/*
 * Wraps the favorite_recommend_item layout and exposes its image, item container, hover overlay
 * and three text views as final fields. inflate builds the view tree and passes it to bind. bind
 * finds all six children by ID before calling the private constructor, so an instance never holds
 * a null view. A missing ID or a root that is not a ConstraintLayout stops binding with an
 * exception.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Overview: Favorites List
 * Path = app\src\main\res\layout\favorite_recommend_item.xml
 */
public final class FavoriteRecommendItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Recommend Item Image
   */
  @NonNull
  public final ImageView imgRecommendItem;

  /**
   * Recommend Item Layout
   */
  @NonNull
  public final ConstraintLayout llFavoriteRecommendItem;

  /**
   * Hover Layout
   */
  @NonNull
  public final View llHoverLayout;

  /**
   * Recommend Item Discount
   */
  @NonNull
  public final TextView txtRecommendItemDiscount;

  /**
   * Recommend Item Name
   */
  @NonNull
  public final TextView txtRecommendItemName;

  /**
   * Recommend Item Price
   */
  @NonNull
  public final TextView txtRecommendItemPrice;

  /**
   * Called only from bind. Three parameters are TextViews, so their order must match the call
   * there, or the discount, name and price fields would point at each other's views.
   */
  private FavoriteRecommendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgRecommendItem, @NonNull ConstraintLayout llFavoriteRecommendItem,
      @NonNull View llHoverLayout, @NonNull TextView txtRecommendItemDiscount,
      @NonNull TextView txtRecommendItemName, @NonNull TextView txtRecommendItemPrice) {
    this.rootView = rootView;
    this.imgRecommendItem = imgRecommendItem;
    this.llFavoriteRecommendItem = llFavoriteRecommendItem;
    this.llHoverLayout = llHoverLayout;
    this.txtRecommendItemDiscount = txtRecommendItemDiscount;
    this.txtRecommendItemName = txtRecommendItemName;
    this.txtRecommendItemPrice = txtRecommendItemPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the item root, not the parent, reaches bind; attachment
    // happens in the next step when requested.
    View root = inflater.inflate(R.layout.favorite_recommend_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for the six IDs in order and returns a binding only when every one is found.
   */
  @NonNull
  public static FavoriteRecommendItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks out of this block and reaches the throw with id naming that view. For
    // example, if txt_recommend_item_name is absent, the first four views have been found, id
    // equals R.id.txt_recommend_item_name, and the price lookup is skipped.
    missingId: {
      id = R.id.img_recommend_item;
      ImageView imgRecommendItem = ViewBindings.findChildViewById(rootView, id);
      if (imgRecommendItem == null) {
        break missingId;
      }

      id = R.id.ll_favorite_recommend_item;
      ConstraintLayout llFavoriteRecommendItem = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteRecommendItem == null) {
        break missingId;
      }

      // ll_hover_layout is the same ID constant that FavoriteItemBinding looks up. The search is
      // limited to this rootView, so the ID resolves to this layout's own view.
      id = R.id.ll_hover_layout;
      View llHoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHoverLayout == null) {
        break missingId;
      }

      id = R.id.txt_recommend_item_discount;
      TextView txtRecommendItemDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtRecommendItemDiscount == null) {
        break missingId;
      }

      id = R.id.txt_recommend_item_name;
      TextView txtRecommendItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtRecommendItemName == null) {
        break missingId;
      }

      id = R.id.txt_recommend_item_price;
      TextView txtRecommendItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtRecommendItemPrice == null) {
        break missingId;
      }

      // The root cast follows the lookups, so a missing child is reported before a wrong root
      // type.
      return new FavoriteRecommendItemBinding((ConstraintLayout) rootView, imgRecommendItem,
          llFavoriteRecommendItem, llHoverLayout, txtRecommendItemDiscount, txtRecommendItemName,
          txtRecommendItemPrice);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
