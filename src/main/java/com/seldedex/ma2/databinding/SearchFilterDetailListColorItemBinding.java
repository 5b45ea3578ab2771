/*
 * Binds the search_filter_detail_list_color_item layout: a ConstraintLayout root with a
 * color_content layout, an image and a name text. The inflate overloads inflate the layout under
 * an optional parent and hand the root to bind. bind checks the three ids in order (color_content,
 * color_image, color_name) and builds the holder only if all exist. Otherwise it throws a
 * NullPointerException for the first id not found; for example, if only color_image is absent, the
 * message names color_image.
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

public final class SearchFilterDetailListColorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout colorContent;

  @NonNull
  public final ImageView colorImage;

  @NonNull
  public final TextView colorName;

  private SearchFilterDetailListColorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout colorContent, @NonNull ImageView colorImage,
      @NonNull TextView colorName) {
    this.rootView = rootView;
    this.colorContent = colorContent;
    this.colorImage = colorImage;
    this.colorName = colorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFilterDetailListColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFilterDetailListColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflated root, not the parent, comes back; the parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.search_filter_detail_list_color_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFilterDetailListColorItemBinding bind(@NonNull View rootView) {
    // Breaks out to missingId with the id of the first view that is not found.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
    missingId: {
      id = R.id.color_content;
      ConstraintLayout colorContent = ViewBindings.findChildViewById(rootView, id);
      if (colorContent == null) {
        break missingId;
      }

      id = R.id.color_image;
      ImageView colorImage = ViewBindings.findChildViewById(rootView, id);
      if (colorImage == null) {
        break missingId;
      }

      id = R.id.color_name;
      TextView colorName = ViewBindings.findChildViewById(rootView, id);
      if (colorName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new SearchFilterDetailListColorItemBinding((ConstraintLayout) rootView, colorContent,
          colorImage, colorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
