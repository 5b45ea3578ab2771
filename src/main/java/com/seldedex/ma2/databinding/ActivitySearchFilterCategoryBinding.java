/*
 * Binds the activity_search_filter_category layout to typed fields for its close button and title.
 * The inflate overloads create the view tree and defer to bind, which finds close_button and then
 * title by id. The first absent one ends the search and is reported by resource name in a
 * NullPointerException; on success the instance wraps the ConstraintLayout root.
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
 * Holds the views of R.layout.activity_search_filter_category. The fragment container
 * fragment_container below the header is reached by id, not through this class.
 */
public final class ActivitySearchFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView title;

  private ActivitySearchFilterCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added to the parent by hand
    // below, which needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.activity_search_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchFilterCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      // If a view with this id exists but is not an ImageView, the assignment throws
      // ClassCastException rather than the missing-id message.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivitySearchFilterCategoryBinding((ConstraintLayout) rootView, closeButton,
          title);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
