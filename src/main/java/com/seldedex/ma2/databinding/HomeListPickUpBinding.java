/*
 * Binds home_list_pick_up. bind finds the pick-up RecyclerView and its subtitle TextView under the
 * ConstraintLayout root and stores them with the root in final fields. Both inflate overloads
 * reach bind, so a binding exists only when both views were found.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.home_list_pick_up, included in fragment_home_contents.
 */
public final class HomeListPickUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView grlHomePickUpRecyclerview;

  @NonNull
  public final TextView grlHomePickUpSubtitle;

  private HomeListPickUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView grlHomePickUpRecyclerview, @NonNull TextView grlHomePickUpSubtitle) {
    this.rootView = rootView;
    this.grlHomePickUpRecyclerview = grlHomePickUpRecyclerview;
    this.grlHomePickUpSubtitle = grlHomePickUpSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point the parent, if any, is used only to build layout params for the root.
    // Attaching needs both the true flag and a non-null parent.
    View root = inflater.inflate(R.layout.home_list_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListPickUpBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is looked up first, so if both views are missing the error names
    // grl_home_pick_up_recyclerview. id is overwritten only after that lookup succeeds.
    missingId: {
      id = R.id.grl_home_pick_up_recyclerview;
      RecyclerView grlHomePickUpRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grlHomePickUpRecyclerview == null) {
        break missingId;
      }

      id = R.id.grl_home_pick_up_subtitle;
      TextView grlHomePickUpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (grlHomePickUpSubtitle == null) {
        break missingId;
      }

      return new HomeListPickUpBinding((ConstraintLayout) rootView, grlHomePickUpRecyclerview,
          grlHomePickUpSubtitle);
    }
    // Turns the missing id into its resource name. The NullPointerException carries that name so
    // the absent view can be traced in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
