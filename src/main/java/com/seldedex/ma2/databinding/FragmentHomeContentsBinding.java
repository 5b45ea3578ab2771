/*
 * Binds the fragment_home_contents layout, whose top view is a ConstraintLayout, to an object that
 * exposes its required views and five nested bindings for included sections. inflate creates the
 * tree with LayoutInflater and passes it to bind. bind walks a fixed sequence of id lookups and
 * builds each nested binding as soon as its root view is found. It returns a populated instance
 * only when every lookup succeeds. The first missing id stops the sequence and is reported by name
 * in a NullPointerException, so the later views are never searched. Fields are final, so an
 * instance's references do not change once built.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Fields are assigned once, in the private constructor. bind is the only path that creates an
 * instance, and it does so only after every lookup has returned non-null, so no field is ever null
 * in a returned object.
 */
public final class FragmentHomeContentsBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so binding a tree with another root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerBanner;

  @NonNull
  public final RelativeLayout grlHomeBanner;

  @NonNull
  public final TextView grlHomeBannerError;

  @NonNull
  public final Button grlHomeLoginButton;

  @NonNull
  public final LinearLayout grlHomeLoginLayout;

  @NonNull
  public final LinearLayout grlHomeLoginStatusLayout;

  @NonNull
  public final LinearLayout grlHomeLogoutLayout;

  @NonNull
  public final TextView grlHomeNewItemError;

  @NonNull
  public final LinearLayout grlHomeNewItemLayout;

  @NonNull
  public final RecyclerView grlHomeNewItemRecyclerview;

  @NonNull
  public final TextView grlHomeNewItemSubtitle;

  @NonNull
  public final TextView grlHomePoint;

  @NonNull
  public final TextView grlHomePointDescription;

  @NonNull
  public final TextView grlHomePointText;

  @NonNull
  public final TextView grlHomeRankingError;

  @NonNull
  public final LinearLayout grlHomeRankingLayout;

  @NonNull
  public final RecyclerView grlHomeRankingRecyclerview;

  @NonNull
  public final TextView grlHomeRankingSubtitle;

  @NonNull
  public final SwipeRefreshLayout grlHomeRefreshLayout;

  @NonNull
  public final Button grlHomeRegistrationButton;

  /**
   * The four grlHomeSns icon fields are held as plain View. Only View methods are available on
   * them without a cast, and any view class under those ids satisfies the lookup.
   */
  @NonNull
  public final View grlHomeSnsFacebookIcon;

  @NonNull
  public final View grlHomeSnsInstagramIcon;

  @NonNull
  public final View grlHomeSnsLineIcon;

  @NonNull
  public final View grlHomeSnsTwitterIcon;

  /**
   * The five fields from here on are bindings rather than views. For each one, bind finds the
   * included section's root view by id and passes it to the matching binding class's bind, so that
   * section's inner views are reached through this object.
   */
  @NonNull
  public final HomeListInstagramBinding homeListInstagram;

  @NonNull
  public final HomeListItemRankingBinding homeListItemRanking;

  @NonNull
  public final HomeListPickUpBinding homeListPickUp;

  /**
   * The field and id are named recommend layout, while the binding type is
   * HomeListRecommendBinding. Renaming one without the others breaks the lookup in bind.
   */
  @NonNull
  public final HomeListRecommendBinding homeListRecommendLayout;

  @NonNull
  public final HomeListSaleBinding homeListSale;

  @NonNull
  public final TextView homeMediaLink;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * Parameter order must match the argument order used in bind. Many parameters share a type, such
   * as TextView, LinearLayout and RecyclerView, so swapping two would still compile but would wire
   * the wrong view to a field.
   */
  private FragmentHomeContentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerBanner, @NonNull RelativeLayout grlHomeBanner,
      @NonNull TextView grlHomeBannerError, @NonNull Button grlHomeLoginButton,
      @NonNull LinearLayout grlHomeLoginLayout, @NonNull LinearLayout grlHomeLoginStatusLayout,
      @NonNull LinearLayout grlHomeLogoutLayout, @NonNull TextView grlHomeNewItemError,
      @NonNull LinearLayout grlHomeNewItemLayout,
      @NonNull RecyclerView grlHomeNewItemRecyclerview,
      @NonNull TextView grlHomeNewItemSubtitle, @NonNull TextView grlHomePoint,
      @NonNull TextView grlHomePointDescription, @NonNull TextView grlHomePointText,
      @NonNull TextView grlHomeRankingError, @NonNull LinearLayout grlHomeRankingLayout,
      @NonNull RecyclerView grlHomeRankingRecyclerview,
      @NonNull TextView grlHomeRankingSubtitle,
      @NonNull SwipeRefreshLayout grlHomeRefreshLayout, @NonNull Button grlHomeRegistrationButton,
      @NonNull View grlHomeSnsFacebookIcon, @NonNull View grlHomeSnsInstagramIcon,
      @NonNull View grlHomeSnsLineIcon, @NonNull View grlHomeSnsTwitterIcon,
      @NonNull HomeListInstagramBinding homeListInstagram,
      @NonNull HomeListItemRankingBinding homeListItemRanking,
      @NonNull HomeListPickUpBinding homeListPickUp,
      @NonNull HomeListRecommendBinding homeListRecommendLayout,
      @NonNull HomeListSaleBinding homeListSale, @NonNull TextView homeMediaLink,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progressLayout) {
    this.rootView = rootView;
    this.containerBanner = containerBanner;
    this.grlHomeBanner = grlHomeBanner;
    this.grlHomeBannerError = grlHomeBannerError;
    this.grlHomeLoginButton = grlHomeLoginButton;
    this.grlHomeLoginLayout = grlHomeLoginLayout;
    this.grlHomeLoginStatusLayout = grlHomeLoginStatusLayout;
    this.grlHomeLogoutLayout = grlHomeLogoutLayout;
    this.grlHomeNewItemError = grlHomeNewItemError;
    this.grlHomeNewItemLayout = grlHomeNewItemLayout;
    this.grlHomeNewItemRecyclerview = grlHomeNewItemRecyclerview;
    this.grlHomeNewItemSubtitle = grlHomeNewItemSubtitle;
    this.grlHomePoint = grlHomePoint;
    this.grlHomePointDescription = grlHomePointDescription;
    this.grlHomePointText = grlHomePointText;
    this.grlHomeRankingError = grlHomeRankingError;
    this.grlHomeRankingLayout = grlHomeRankingLayout;
    this.grlHomeRankingRecyclerview = grlHomeRankingRecyclerview;
    this.grlHomeRankingSubtitle = grlHomeRankingSubtitle;
    this.grlHomeRefreshLayout = grlHomeRefreshLayout;
    this.grlHomeRegistrationButton = grlHomeRegistrationButton;
    this.grlHomeSnsFacebookIcon = grlHomeSnsFacebookIcon;
    this.grlHomeSnsInstagramIcon = grlHomeSnsInstagramIcon;
    this.grlHomeSnsLineIcon = grlHomeSnsLineIcon;
    this.grlHomeSnsTwitterIcon = grlHomeSnsTwitterIcon;
    this.homeListInstagram = homeListInstagram;
    this.homeListItemRanking = homeListItemRanking;
    this.homeListPickUp = homeListPickUp;
    this.homeListRecommendLayout = homeListRecommendLayout;
    this.homeListSale = homeListSale;
    this.homeMediaLink = homeMediaLink;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own ConstraintLayout instead of
    // parent, which is the view bind expects. parent, when given, still provides layout params.
    View root = inflater.inflate(R.layout.fragment_home_contents, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeContentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every failed lookup breaks out of this block with id still set to the id that failed. For
    // example, if grl_home_point is absent, the eleven lookups before it succeed, the lookups
    // after it never run, and the exception names grl_home_point. Two missing views always report
    // only the earlier one in this order.
    missingId: {
      id = R.id.container_banner;
      ConstraintLayout containerBanner = ViewBindings.findChildViewById(rootView, id);
      if (containerBanner == null) {
        break missingId;
      }

      id = R.id.grl_home_banner;
      RelativeLayout grlHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeBanner == null) {
        break missingId;
      }

      id = R.id.grl_home_banner_error;
      TextView grlHomeBannerError = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeBannerError == null) {
        break missingId;
      }

      id = R.id.grl_home_login_button;
      Button grlHomeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeLoginButton == null) {
        break missingId;
      }

      id = R.id.grl_home_login_layout;
      LinearLayout grlHomeLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeLoginLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_login_status_layout;
      LinearLayout grlHomeLoginStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeLoginStatusLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_logout_layout;
      LinearLayout grlHomeLogoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeLogoutLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_new_item_error;
      TextView grlHomeNewItemError = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeNewItemError == null) {
        break missingId;
      }

      id = R.id.grl_home_new_item_layout;
      LinearLayout grlHomeNewItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeNewItemLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_new_item_recyclerview;
      RecyclerView grlHomeNewItemRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeNewItemRecyclerview == null) {
        break missingId;
      }

      id = R.id.grl_home_new_item_subtitle;
      TextView grlHomeNewItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeNewItemSubtitle == null) {
        break missingId;
      }

      id = R.id.grl_home_point;
      TextView grlHomePoint = ViewBindings.findChildViewById(rootView, id);
      if (grlHomePoint == null) {
        break missingId;
      }

      id = R.id.grl_home_point_description;
      TextView grlHomePointDescription = ViewBindings.findChildViewById(rootView, id);
      if (grlHomePointDescription == null) {
        break missingId;
      }

      id = R.id.grl_home_point_text;
      TextView grlHomePointText = ViewBindings.findChildViewById(rootView, id);
      if (grlHomePointText == null) {
        break missingId;
      }

      id = R.id.grl_home_ranking_error;
      TextView grlHomeRankingError = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRankingError == null) {
        break missingId;
      }

      id = R.id.grl_home_ranking_layout;
      LinearLayout grlHomeRankingLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRankingLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_ranking_recyclerview;
      RecyclerView grlHomeRankingRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRankingRecyclerview == null) {
        break missingId;
      }

      id = R.id.grl_home_ranking_subtitle;
      TextView grlHomeRankingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRankingSubtitle == null) {
        break missingId;
      }

      id = R.id.grl_home_refresh_layout;
      // The refresh layout is required like every other view, so a layout variant without
      // grl_home_refresh_layout cannot be bound.
      SwipeRefreshLayout grlHomeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.grl_home_registration_button;
      Button grlHomeRegistrationButton = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeRegistrationButton == null) {
        break missingId;
      }

      // The lookup is typed as View, so the only check is that some view carries this id; the same
      // holds for the next three icons.
      id = R.id.grl_home_sns_facebook_icon;
      View grlHomeSnsFacebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSnsFacebookIcon == null) {
        break missingId;
      }

      id = R.id.grl_home_sns_instagram_icon;
      View grlHomeSnsInstagramIcon = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSnsInstagramIcon == null) {
        break missingId;
      }

      id = R.id.grl_home_sns_line_icon;
      View grlHomeSnsLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSnsLineIcon == null) {
        break missingId;
      }

      id = R.id.grl_home_sns_twitter_icon;
      View grlHomeSnsTwitterIcon = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeSnsTwitterIcon == null) {
        break missingId;
      }

      id = R.id.home_list_instagram;
      // The included section's root is looked up as a plain View, because its type matters only to
      // the nested binding built from it.
      View homeListInstagram = ViewBindings.findChildViewById(rootView, id);
      if (homeListInstagram == null) {
        break missingId;
      }
      // The nested binding is created right after its root is found and before the remaining
      // lookups. Any exception from it propagates out of bind, and no later view is searched.
      HomeListInstagramBinding binding_homeListInstagram = HomeListInstagramBinding.bind(homeListInstagram);

      id = R.id.home_list_item_ranking;
      View homeListItemRanking = ViewBindings.findChildViewById(rootView, id);
      if (homeListItemRanking == null) {
        break missingId;
      }
      HomeListItemRankingBinding binding_homeListItemRanking = HomeListItemRankingBinding.bind(homeListItemRanking);

      id = R.id.home_list_pick_up;
      View homeListPickUp = ViewBindings.findChildViewById(rootView, id);
      if (homeListPickUp == null) {
        break missingId;
      }
      HomeListPickUpBinding binding_homeListPickUp = HomeListPickUpBinding.bind(homeListPickUp);

      // This id's root view is handed to HomeListRecommendBinding, whose name differs from the
      // id's.
      id = R.id.home_list_recommend_layout;
      View homeListRecommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeListRecommendLayout == null) {
        break missingId;
      }
      HomeListRecommendBinding binding_homeListRecommendLayout = HomeListRecommendBinding.bind(homeListRecommendLayout);

      id = R.id.home_list_sale;
      View homeListSale = ViewBindings.findChildViewById(rootView, id);
      if (homeListSale == null) {
        break missingId;
      }
      HomeListSaleBinding binding_homeListSale = HomeListSaleBinding.bind(homeListSale);

      // Lookups for plain views resume after the five included sections; the last three ids still
      // have to be present.
      id = R.id.home_media_link;
      TextView homeMediaLink = ViewBindings.findChildViewById(rootView, id);
      if (homeMediaLink == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The arguments follow the constructor's
      // parameter order exactly, with the five nested bindings passed in place of their root
      // views.
      return new FragmentHomeContentsBinding((ConstraintLayout) rootView, containerBanner,
          grlHomeBanner, grlHomeBannerError, grlHomeLoginButton, grlHomeLoginLayout,
          grlHomeLoginStatusLayout, grlHomeLogoutLayout, grlHomeNewItemError, grlHomeNewItemLayout,
          grlHomeNewItemRecyclerview, grlHomeNewItemSubtitle, grlHomePoint, grlHomePointDescription,
          grlHomePointText, grlHomeRankingError, grlHomeRankingLayout, grlHomeRankingRecyclerview,
          grlHomeRankingSubtitle, grlHomeRefreshLayout, grlHomeRegistrationButton,
          grlHomeSnsFacebookIcon, grlHomeSnsInstagramIcon, grlHomeSnsLineIcon,
          grlHomeSnsTwitterIcon, binding_homeListInstagram, binding_homeListItemRanking,
          binding_homeListPickUp, binding_homeListRecommendLayout, binding_homeListSale,
          homeMediaLink, progressBar, progressLayout);
    }
    // getResourceName turns the numeric id held in id into its full resource name, so the
    // exception message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
