/*
 * Gives typed access to the views of the appbar_common layout. Both inflate overloads end in bind.
 * bind looks up seventeen views by id below the root, wraps the search box in its own
 * SearchBoxBinding, and passes everything to the private constructor. As a result, every public
 * field is set once and never null afterwards. If the layout lacks any of these ids, bind throws a
 * NullPointerException naming the first absent id rather than returning a partly filled object.
 * The top view is reached only through getRoot.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.seldedex.ma2.R;

public final class AppbarCommonBinding implements ViewBinding {
  /**
   * Top view of the layout; it is private and exposed only through getRoot, typed as the
   * LinearLayout that bind casts it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView grlHomeMenuBell;

  @NonNull
  public final ImageView grlHomeMenuMore;

  @NonNull
  public final FrameLayout grlHomeToolbarLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ConstraintLayout llKeywordPopular;

  @NonNull
  public final LinearLayout llKeywordPopularBottom;

  @NonNull
  public final LinearLayout llKeywordSuggest;

  /**
   * Holds a nested binding rather than a view: bind wraps the view found under ll_search_box with
   * SearchBoxBinding.bind, so the search box's own children are reached through this object.
   */
  @NonNull
  public final SearchBoxBinding llSearchBox;

  @NonNull
  public final LinearLayout llSearchLayout;

  @NonNull
  public final TextView promotion;

  @NonNull
  public final RecyclerView rvSearchKeywordPopular;

  @NonNull
  public final RecyclerView rvSearchKeywordSuggest;

  @NonNull
  public final LinearLayout searchActionButton;

  @NonNull
  public final TextView txtLabelKeywordPopular;

  /**
   * Private, so instances come only from bind after each required view has been found; the
   * constructor itself only stores references and checks nothing.
   */
  private AppbarCommonBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView btnCancel, @NonNull ImageView btnClose, @NonNull ImageView grlHomeMenuBell,
      @NonNull ImageView grlHomeMenuMore, @NonNull FrameLayout grlHomeToolbarLayout,
      @NonNull LinearLayout linearLayout2, @NonNull ConstraintLayout llKeywordPopular,
      @NonNull LinearLayout llKeywordPopularBottom, @NonNull LinearLayout llKeywordSuggest,
      @NonNull SearchBoxBinding llSearchBox, @NonNull LinearLayout llSearchLayout,
      @NonNull TextView promotion, @NonNull RecyclerView rvSearchKeywordPopular,
      @NonNull RecyclerView rvSearchKeywordSuggest, @NonNull LinearLayout searchActionButton,
      @NonNull TextView txtLabelKeywordPopular) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.grlHomeMenuBell = grlHomeMenuBell;
    this.grlHomeMenuMore = grlHomeMenuMore;
    this.grlHomeToolbarLayout = grlHomeToolbarLayout;
    this.linearLayout2 = linearLayout2;
    this.llKeywordPopular = llKeywordPopular;
    this.llKeywordPopularBottom = llKeywordPopularBottom;
    this.llKeywordSuggest = llKeywordSuggest;
    this.llSearchBox = llSearchBox;
    this.llSearchLayout = llSearchLayout;
    this.promotion = promotion;
    this.rvSearchKeywordPopular = rvSearchKeywordPopular;
    this.rvSearchKeywordSuggest = rvSearchKeywordSuggest;
    this.searchActionButton = searchActionButton;
    this.txtLabelKeywordPopular = txtLabelKeywordPopular;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout params from the XML therefore have no container to
   * be built against, and the view is left detached, so the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static AppbarCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachToRoot stays false. Attaching is done by hand below, so the inflated view stays the
    // layout's own top view instead of being replaced by the parent.
    View root = inflater.inflate(R.layout.appbar_common, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarCommonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // Lookups run in a fixed order. When several ids are absent, only the first one in this order
    // is reported; for example, btn_cancel is named before promotion.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view of another class under this id throws ClassCastException rather than
      // being treated as missing.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.grl_home_menu_bell;
      ImageView grlHomeMenuBell = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeMenuBell == null) {
        break missingId;
      }

      id = R.id.grl_home_menu_more;
      ImageView grlHomeMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeMenuMore == null) {
        break missingId;
      }

      id = R.id.grl_home_toolbar_layout;
      FrameLayout grlHomeToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (grlHomeToolbarLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_keyword_popular;
      ConstraintLayout llKeywordPopular = ViewBindings.findChildViewById(rootView, id);
      if (llKeywordPopular == null) {
        break missingId;
      }

      id = R.id.ll_keyword_popular_bottom;
      LinearLayout llKeywordPopularBottom = ViewBindings.findChildViewById(rootView, id);
      if (llKeywordPopularBottom == null) {
        break missingId;
      }

      id = R.id.ll_keyword_suggest;
      LinearLayout llKeywordSuggest = ViewBindings.findChildViewById(rootView, id);
      if (llKeywordSuggest == null) {
        break missingId;
      }

      // Looked up as a plain View, because only its presence is checked here; its inner views are
      // left to SearchBoxBinding.bind on the next line.
      id = R.id.ll_search_box;
      View llSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBox == null) {
        break missingId;
      }
      SearchBoxBinding binding_llSearchBox = SearchBoxBinding.bind(llSearchBox);

      id = R.id.ll_search_layout;
      LinearLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLayout == null) {
        break missingId;
      }

      id = R.id.promotion;
      TextView promotion = ViewBindings.findChildViewById(rootView, id);
      if (promotion == null) {
        break missingId;
      }

      id = R.id.rv_search_keyword_popular;
      RecyclerView rvSearchKeywordPopular = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchKeywordPopular == null) {
        break missingId;
      }

      id = R.id.rv_search_keyword_suggest;
      RecyclerView rvSearchKeywordSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchKeywordSuggest == null) {
        break missingId;
      }

      id = R.id.search_action_button;
      LinearLayout searchActionButton = ViewBindings.findChildViewById(rootView, id);
      if (searchActionButton == null) {
        break missingId;
      }

      id = R.id.txt_label_keyword_popular;
      TextView txtLabelKeywordPopular = ViewBindings.findChildViewById(rootView, id);
      if (txtLabelKeywordPopular == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here even after all seventeen lookups succeed.
      return new AppbarCommonBinding((LinearLayout) rootView, appBarLayout, btnCancel, btnClose,
          grlHomeMenuBell, grlHomeMenuMore, grlHomeToolbarLayout, linearLayout2,
          llKeywordPopular, llKeywordPopularBottom, llKeywordSuggest, binding_llSearchBox,
          llSearchLayout, promotion, rvSearchKeywordPopular, rvSearchKeywordSuggest,
          searchActionButton, txtLabelKeywordPopular);
    }
    // Reached only through a break, with id holding the first absent view's id. getResourceName
    // turns that id into package:type/entry form, so a missing btn_cancel yields a message ending
    // in id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
