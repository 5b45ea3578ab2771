/*
 * Binds home_list_instagram. bind finds the RecyclerView, the subtitle TextView and the
 * more-button TextView under the ConstraintLayout root and hands them with the root to the private
 * constructor. inflate routes through bind, so a missing view shows up as an exception at inflate
 * time rather than as a null field later.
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
 * Holds the views of R.layout.home_list_instagram, included in fragment_home_contents.
 */
public final class HomeListInstagramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView grlHomeInstagramRecyclerview;

  @NonNull
  public final TextView grlHomeInstagramSubtitle;

  /**
   * If the view under this id is not a TextView, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView homeInstagramButtonMore;

  private HomeListInstagramBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView grlHomeInstagramRecyclerview,
      @NonNull TextView grlHomeInstagramSubtitle, @NonNull TextView homeInstagramButtonMore) {
    this.rootView = rootView;
    this.grlHomeInstagramRecyclerview = grlHomeInstagramRecyclerview;
    this.grlHomeInstagramSubtitle = grlHomeInstagramSubtitle;
    this.homeInstagramButtonMore = homeInstagramButtonMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListInstagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListInstagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_list_instagram, parent, false);
    // A manual attach after a non-attaching inflate keeps the return value as the inflated root. A
    // true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListInstagramBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves it pointing at the missing view. With
    // the subtitle gone, the message names grl_home_instagram_subtitle.
    missingId: {
      id = R.id.grl_home_instagram_recyclerview;
      RecyclerView grlHomeInstagramRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeInstagramRecyclerview == null) {
        break missingId;
      }

      id = R.id.grl_home_instagram_subtitle;
      TextView grlHomeInstagramSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeInstagramSubtitle == null) {
        break missingId;
      }

      id = R.id.home_instagram_button_more;
      TextView homeInstagramButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (homeInstagramButtonMore == null) {
        break missingId;
      }

      return new HomeListInstagramBinding((ConstraintLayout) rootView, grlHomeInstagramRecyclerview,
          grlHomeInstagramSubtitle, homeInstagramButtonMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
