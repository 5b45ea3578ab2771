/*
 * Gives typed access to sixteen child views of the product_detail_footer layout: a TableLayout,
 * two TableRows, four views typed only as View, and nine TextViews. inflate creates the hierarchy
 * unattached, adds it to a parent only on request, then calls bind. bind resolves each id in
 * declaration order and throws a NullPointerException naming the first missing one. When every
 * view is present, bind passes them all, with the root cast to ConstraintLayout, to the private
 * constructor that fills the final fields.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class ProductDetailFooterBinding implements ViewBinding {
  /**
   * This is the root given to bind. It is exposed only through getRoot, and is the view a caller
   * adds to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableRow firstRow;

  /**
   * This and the next three img_sns fields are typed as plain View, so callers see only View
   * methods on them. bind stores whatever view carries each id without a narrower cast.
   */
  @NonNull
  public final View imgSnsFacebookIcon;

  @NonNull
  public final View imgSnsInstagramIcon;

  @NonNull
  public final View imgSnsLineIcon;

  @NonNull
  public final View imgSnsTwitterIcon;

  @NonNull
  public final TableLayout llLinkSp;

  @NonNull
  public final TableRow secondRow;

  @NonNull
  public final TextView txtCommercialTransactionLaw;

  @NonNull
  public final TextView txtCompanyProfile;

  @NonNull
  public final TextView txtFrequentlyQuestion;

  @NonNull
  public final TextView txtMediaLink;

  @NonNull
  public final TextView txtMediaRelated;

  @NonNull
  public final TextView txtNotice;

  @NonNull
  public final TextView txtPrivacyPolicy;

  @NonNull
  public final TextView txtShoppingGuide;

  @NonNull
  public final TextView txtTermOfService;

  /**
   * The constructor is private and does no checks of its own. Every argument reaching it has
   * already been found non-null by bind.
   */
  private ProductDetailFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableRow firstRow, @NonNull View imgSnsFacebookIcon,
      @NonNull View imgSnsInstagramIcon, @NonNull View imgSnsLineIcon,
      @NonNull View imgSnsTwitterIcon, @NonNull TableLayout llLinkSp, @NonNull TableRow secondRow,
      @NonNull TextView txtCommercialTransactionLaw, @NonNull TextView txtCompanyProfile,
      @NonNull TextView txtFrequentlyQuestion, @NonNull TextView txtMediaLink,
      @NonNull TextView txtMediaRelated, @NonNull TextView txtNotice,
      @NonNull TextView txtPrivacyPolicy, @NonNull TextView txtShoppingGuide,
      @NonNull TextView txtTermOfService) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.imgSnsFacebookIcon = imgSnsFacebookIcon;
    this.imgSnsInstagramIcon = imgSnsInstagramIcon;
    this.imgSnsLineIcon = imgSnsLineIcon;
    this.imgSnsTwitterIcon = imgSnsTwitterIcon;
    this.llLinkSp = llLinkSp;
    this.secondRow = secondRow;
    this.txtCommercialTransactionLaw = txtCommercialTransactionLaw;
    this.txtCompanyProfile = txtCompanyProfile;
    this.txtFrequentlyQuestion = txtFrequentlyQuestion;
    this.txtMediaLink = txtMediaLink;
    this.txtMediaRelated = txtMediaRelated;
    this.txtNotice = txtNotice;
    this.txtPrivacyPolicy = txtPrivacyPolicy;
    this.txtShoppingGuide = txtShoppingGuide;
    this.txtTermOfService = txtTermOfService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no layout params come from a
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off even when attachToParent is true, so the inflater returns the footer root
    // rather than parent. Passing parent still lets that root get layout params from it.
    View root = inflater.inflate(R.layout.product_detail_footer, parent, false);
    // parent must be non-null on this branch. The root is added before bind runs, so the binding
    // wraps an already attached view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailFooterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the id that was just
    // searched, so the code after the block knows which view is missing.
    missingId: {
      id = R.id.firstRow;
      // findChildViewById returns null when no view under rootView has this id, and that null is
      // the only case that breaks out early.
      TableRow firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.img_sns_facebook_icon;
      View imgSnsFacebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSnsFacebookIcon == null) {
        break missingId;
      }

      id = R.id.img_sns_instagram_icon;
      View imgSnsInstagramIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSnsInstagramIcon == null) {
        break missingId;
      }

      id = R.id.img_sns_line_icon;
      View imgSnsLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSnsLineIcon == null) {
        break missingId;
      }

      id = R.id.img_sns_twitter_icon;
      View imgSnsTwitterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSnsTwitterIcon == null) {
        break missingId;
      }

      id = R.id.ll_link_sp;
      // The result is assigned to TableLayout. A view of another type under this id causes
      // ClassCastException here, not the missing-id message.
      TableLayout llLinkSp = ViewBindings.findChildViewById(rootView, id);
      if (llLinkSp == null) {
        break missingId;
      }

      id = R.id.secondRow;
      TableRow secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.txt_commercial_transaction_law;
      TextView txtCommercialTransactionLaw = ViewBindings.findChildViewById(rootView, id);
      if (txtCommercialTransactionLaw == null) {
        break missingId;
      }

      id = R.id.txt_company_profile;
      TextView txtCompanyProfile = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyProfile == null) {
        break missingId;
      }

      id = R.id.txt_frequently_question;
      TextView txtFrequentlyQuestion = ViewBindings.findChildViewById(rootView, id);
      if (txtFrequentlyQuestion == null) {
        break missingId;
      }

      id = R.id.txt_media_link;
      TextView txtMediaLink = ViewBindings.findChildViewById(rootView, id);
      if (txtMediaLink == null) {
        break missingId;
      }

      id = R.id.txt_media_related;
      TextView txtMediaRelated = ViewBindings.findChildViewById(rootView, id);
      if (txtMediaRelated == null) {
        break missingId;
      }

      id = R.id.txt_notice;
      TextView txtNotice = ViewBindings.findChildViewById(rootView, id);
      if (txtNotice == null) {
        break missingId;
      }

      id = R.id.txt_privacy_policy;
      TextView txtPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.txt_shopping_guide;
      TextView txtShoppingGuide = ViewBindings.findChildViewById(rootView, id);
      if (txtShoppingGuide == null) {
        break missingId;
      }

      id = R.id.txt_term_of_service;
      TextView txtTermOfService = ViewBindings.findChildViewById(rootView, id);
      if (txtTermOfService == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast means a root that is not a
      // ConstraintLayout throws ClassCastException even though every child was found.
      return new ProductDetailFooterBinding((ConstraintLayout) rootView, firstRow,
          imgSnsFacebookIcon, imgSnsInstagramIcon, imgSnsLineIcon, imgSnsTwitterIcon, llLinkSp,
          secondRow, txtCommercialTransactionLaw, txtCompanyProfile, txtFrequentlyQuestion,
          txtMediaLink, txtMediaRelated, txtNotice, txtPrivacyPolicy, txtShoppingGuide,
          txtTermOfService);
    }
    // Example: if firstRow and all four icons are found but ll_link_sp is missing, id equals
    // R.id.ll_link_sp. The message then ends with the full resource name ending in id/ll_link_sp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
