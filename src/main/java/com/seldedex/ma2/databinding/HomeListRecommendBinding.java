/*
 * Holds typed references to the four named child views of the home_list_recommend layout, whose
 * root is a ConstraintLayout. Both inflate overloads build the view tree and pass its root to
 * bind, which looks up each required child by ID in a fixed order and throws on the first one
 * missing. The constructor is private and bind calls it only after every lookup succeeds, so every
 * field of an instance is set.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class HomeListRecommendBinding implements ViewBinding {
  /**
   * The layout's own root, returned by getRoot; it is the view bind was given, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView grlHomeRecommendError;

  @NonNull
  public final LinearLayout grlHomeRecommendLayout;

  @NonNull
  public final RecyclerView grlHomeRecommendRecyclerview;

  @NonNull
  public final TextView grlHomeRecommendSubtitle;

  private HomeListRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView grlHomeRecommendError, @NonNull LinearLayout grlHomeRecommendLayout,
      @NonNull RecyclerView grlHomeRecommendRecyclerview,
      @NonNull TextView grlHomeRecommendSubtitle) {
    this.rootView = rootView;
    this.grlHomeRecommendError = grlHomeRecommendError;
    this.grlHomeRecommendLayout = grlHomeRecommendLayout;
    this.grlHomeRecommendRecyclerview = grlHomeRecommendRecyclerview;
    this.grlHomeRecommendSubtitle = grlHomeRecommendSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeListRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, since inflating with it true would return the parent
    // rather than the layout root; attaching is done by hand below instead, while passing the
    // parent still gives the root fitting layout params.
    View root = inflater.inflate(R.layout.home_list_recommend, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListRecommendBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.grl_home_recommend_error;
      TextView grlHomeRecommendError = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRecommendError == null) {
        break missingId;
      }

      id = R.id.grl_home_recommend_layout;
      LinearLayout grlHomeRecommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRecommendLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_recommend_recyclerview;
      RecyclerView grlHomeRecommendRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRecommendRecyclerview == null) {
        break missingId;
      }

      id = R.id.grl_home_recommend_subtitle;
      TextView grlHomeRecommendSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRecommendSubtitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root view is not a ConstraintLayout.
      return new HomeListRecommendBinding((ConstraintLayout) rootView, grlHomeRecommendError,
          grlHomeRecommendLayout, grlHomeRecommendRecyclerview, grlHomeRecommendSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
