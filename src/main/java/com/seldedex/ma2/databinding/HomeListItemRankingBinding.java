/*
 * Binds home_list_item_ranking, whose only required child is the ranking RecyclerView under a
 * ConstraintLayout root. bind accepts any root whose tree contains the list id, such as the root
 * of an included copy of this layout. It fails with the id's resource name when the list is
 * missing.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the list of R.layout.home_list_item_ranking, included in fragment_home_contents and
 * product_detail_content_style.
 */
public final class HomeListItemRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView grlHomeItemRankingRecyclerview;

  private HomeListItemRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView grlHomeItemRankingRecyclerview) {
    this.rootView = rootView;
    this.grlHomeItemRankingRecyclerview = grlHomeItemRankingRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListItemRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root instead of the
    // parent, which bind needs for its ConstraintLayout cast. The parent is added to only when the
    // flag is true.
    View root = inflater.inflate(R.layout.home_list_item_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListItemRankingBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup. On a miss, the break skips construction and leaves id set for the
    // message below.
    missingId: {
      id = R.id.grl_home_item_ranking_recyclerview;
      RecyclerView grlHomeItemRankingRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeItemRankingRecyclerview == null) {
        break missingId;
      }

      return new HomeListItemRankingBinding((ConstraintLayout) rootView,
          grlHomeItemRankingRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
