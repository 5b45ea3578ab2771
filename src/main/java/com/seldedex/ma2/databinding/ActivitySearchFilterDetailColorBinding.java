/*
 * Collects the views of the activity_search_filter_detail_color layout into one typed object: the
 * header, the list and both buttons. Inflating goes through bind, which looks up five children by
 * id in the order apply_button, close_button, recycler_view, reset_button, title. It throws a
 * NullPointerException naming the first id not found. Otherwise it returns an instance whose final
 * fields and ConstraintLayout root cannot be reassigned.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.activity_search_filter_detail_color: the header, the colour grid
 * and the reset and apply buttons.
 */
public final class ActivitySearchFilterDetailColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final TextView title;

  private ActivitySearchFilterDetailColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyButton, @NonNull ImageView closeButton,
      @NonNull RecyclerView recyclerView, @NonNull Button resetButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.resetButton = resetButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchFilterDetailColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchFilterDetailColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards gives the same result for
    // both values of attachToParent. The inflated root is returned either way, so bind receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_search_filter_detail_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchFilterDetailColorBinding bind(@NonNull View rootView) {
    int id;
    // Only the first missing view is reported: if both recycler_view and title are absent, the
    // lookup stops at recycler_view and the message names it.
    missingId: {
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout.
      return new ActivitySearchFilterDetailColorBinding((ConstraintLayout) rootView, applyButton,
          closeButton, recyclerView, resetButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
