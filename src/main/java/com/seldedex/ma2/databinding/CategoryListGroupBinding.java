/*
 * Gives typed access to the category_list_group layout, whose top view is a LinearLayout. bind
 * uses the root itself as groupView and finds one child, list_title, by id. It then passes both to
 * the private constructor. If list_title is absent, bind throws a NullPointerException carrying
 * that id's resource name instead of returning a binding.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class CategoryListGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken by a cast in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout groupView;

  @NonNull
  public final TextView listTitle;

  private CategoryListGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupView, @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.groupView = groupView;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; if attachToParent is true, the addView below needs it
    // to be non-null.
    View root = inflater.inflate(R.layout.category_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryListGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The root is cast, not looked up, so id is still unset here; only the list_title lookup can
      // break out of the block.
      LinearLayout groupView = (LinearLayout) rootView;

      id = R.id.list_title;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      return new CategoryListGroupBinding((LinearLayout) rootView, groupView, listTitle);
    }
    // Reached only when list_title was not found, so the message always names list_title's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
