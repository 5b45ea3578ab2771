/*
 * Binds a `LinearLayout` row holding three favorite items, each wrapped in its own
 * `FavoriteItemBinding`. `inflate` builds the row from `R.layout.layout_item_favorite` and passes
 * the root to `bind`. For each of the three slots in turn, `bind` finds the included view by id
 * and immediately binds it with `FavoriteItemBinding.bind`. The result exposes three nested
 * bindings rather than raw views.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class LayoutItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so an item's views are reached as `itemFirst` followed by that binding's own
   * fields.
   */
  @NonNull
  public final FavoriteItemBinding itemFirst;

  @NonNull
  public final FavoriteItemBinding itemSecond;

  @NonNull
  public final FavoriteItemBinding itemThree;

  private LayoutItemFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull FavoriteItemBinding itemFirst, @NonNull FavoriteItemBinding itemSecond,
      @NonNull FavoriteItemBinding itemThree) {
    this.rootView = rootView;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.itemThree = itemThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null `parent` is required when `attachToParent` is true, since `addView` is called on
   * it.
   */
  @NonNull
  public static LayoutItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFavoriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_first;
      // Found as a plain `View`. Its structure is checked by the nested bind on the next
      // statement.
      View itemFirst = ViewBindings.findChildViewById(rootView, id);
      if (itemFirst == null) {
        break missingId;
      }
      // Runs before the second slot is looked up. An exception from `FavoriteItemBinding.bind`
      // propagates straight out, so it is not replaced by this method's missing-id message.
      FavoriteItemBinding binditemFirst = FavoriteItemBinding.bind(itemFirst);

      // Reassigning `id` before each lookup keeps the error accurate. If `item_second` is absent,
      // the message names `item_second`, not `item_first`.
      id = R.id.item_second;
      View itemSecond = ViewBindings.findChildViewById(rootView, id);
      if (itemSecond == null) {
        break missingId;
      }
      FavoriteItemBinding binditemSecond = FavoriteItemBinding.bind(itemSecond);

      id = R.id.item_three;
      View itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }
      FavoriteItemBinding binditemThree = FavoriteItemBinding.bind(itemThree);

      // The root cast runs only after all three nested bindings succeed, and throws
      // `ClassCastException` if the root is not a `LinearLayout`.
      return new LayoutItemFavoriteBinding((LinearLayout) rootView, binditemFirst, binditemSecond,
          binditemThree);
    }
    // Reached only when one of the three slot views is missing, never for failures inside the
    // nested binds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
