/*
 * Gives typed access to a view tree built from the fragment_others layout, keeping sixteen of its
 * descendant views in final fields so callers do not repeat id lookups. Both inflate overloads end
 * in bind, and bind is the only caller of the private constructor, so every instance has had each
 * required child found first. bind checks the ids in a fixed order and stops at the first one it
 * cannot find, throwing with that id's resource name. When all are found, it casts the root to
 * LinearLayout and passes every reference to the constructor, and none of them change afterwards.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class FragmentOthersBinding implements ViewBinding {
  /**
   * The exact view passed to bind, kept after its cast to LinearLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a raw view: this is the binding that LayoutBackButtonBinding.bind builds over the child
   * found with id back_button_layout, so its own fields reach into that subtree.
   */
  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final ScrollView homeScrollView;

  /**
   * Declared as a plain View, so bind only checks that some view with this id exists, with no
   * narrower type and no nested binding.
   */
  @NonNull
  public final View llLoadingLayout;

  @NonNull
  public final LinearLayoutCompat othersMenuAboutReturnsAndExchanges;

  @NonNull
  public final LinearLayoutCompat othersMenuAboutTheApp;

  @NonNull
  public final LinearLayoutCompat othersMenuFaq;

  @NonNull
  public final LinearLayoutCompat othersMenuHowToUse;

  @NonNull
  public final LinearLayoutCompat othersMenuLogout;

  @NonNull
  public final LinearLayoutCompat othersMenuNotationBasedOnTheSpecifiedTransactions;

  @NonNull
  public final LinearLayoutCompat othersMenuOtherContact;

  @NonNull
  public final LinearLayoutCompat othersMenuPrivacyPolicy;

  @NonNull
  public final LinearLayoutCompat othersMenuTermsOfUse;

  @NonNull
  public final LinearLayoutCompat othersMenuUnsubsribe;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  private FragmentOthersBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutBackButtonBinding backButtonLayout, @NonNull ScrollView homeScrollView,
      @NonNull View llLoadingLayout, @NonNull LinearLayoutCompat othersMenuAboutReturnsAndExchanges,
      @NonNull LinearLayoutCompat othersMenuAboutTheApp, @NonNull LinearLayoutCompat othersMenuFaq,
      @NonNull LinearLayoutCompat othersMenuHowToUse, @NonNull LinearLayoutCompat othersMenuLogout,
      @NonNull LinearLayoutCompat othersMenuNotationBasedOnTheSpecifiedTransactions,
      @NonNull LinearLayoutCompat othersMenuOtherContact,
      @NonNull LinearLayoutCompat othersMenuPrivacyPolicy,
      @NonNull LinearLayoutCompat othersMenuTermsOfUse,
      @NonNull LinearLayoutCompat othersMenuUnsubsribe, @NonNull ProgressBar progressLoading,
      @NonNull TextView title, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.homeScrollView = homeScrollView;
    this.llLoadingLayout = llLoadingLayout;
    this.othersMenuAboutReturnsAndExchanges = othersMenuAboutReturnsAndExchanges;
    this.othersMenuAboutTheApp = othersMenuAboutTheApp;
    this.othersMenuFaq = othersMenuFaq;
    this.othersMenuHowToUse = othersMenuHowToUse;
    this.othersMenuLogout = othersMenuLogout;
    this.othersMenuNotationBasedOnTheSpecifiedTransactions = othersMenuNotationBasedOnTheSpecifiedTransactions;
    this.othersMenuOtherContact = othersMenuOtherContact;
    this.othersMenuPrivacyPolicy = othersMenuPrivacyPolicy;
    this.othersMenuTermsOfUse = othersMenuTermsOfUse;
    this.othersMenuUnsubsribe = othersMenuUnsubsribe;
    this.progressLoading = progressLoading;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Typed as LinearLayout because bind casts the root to that class before construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build the root's layout parameters from, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. parent, when given, is used only to build layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_others, parent, false);
    // Attaching is done by hand after inflation, so bind still receives the layout root whichever
    // way attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a LinearLayout, because the cast at the end throws ClassCastException
   * even after all sixteen lookups pass. Each typed local takes the generic result of
   * findChildViewById, so a view with the right id but a different class fails at its assignment
   * instead of producing the missing-id error.
   */
  @NonNull
  public static FragmentOthersBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break out of this labeled block leaves id naming the
    // lookup that returned null. Only the earliest absent id is ever reported, even if later ones
    // are absent too.
    missingId: {
      id = R.id.back_button_layout;
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      // The nested bind runs right after its own lookup and before the later ids are checked, so
      // anything it throws surfaces ahead of a missing-id error further down.
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.ll_loading_layout;
      View llLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingLayout == null) {
        break missingId;
      }

      id = R.id.others_menu_about_returns_and_exchanges;
      LinearLayoutCompat othersMenuAboutReturnsAndExchanges = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuAboutReturnsAndExchanges == null) {
        break missingId;
      }

      id = R.id.others_menu_about_the_app;
      LinearLayoutCompat othersMenuAboutTheApp = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuAboutTheApp == null) {
        break missingId;
      }

      id = R.id.others_menu_faq;
      LinearLayoutCompat othersMenuFaq = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuFaq == null) {
        break missingId;
      }

      id = R.id.others_menu_how_to_use;
      LinearLayoutCompat othersMenuHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuHowToUse == null) {
        break missingId;
      }

      id = R.id.others_menu_logout;
      LinearLayoutCompat othersMenuLogout = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuLogout == null) {
        break missingId;
      }

      id = R.id.others_menu_notation_based_on_the_specified_transactions;
      LinearLayoutCompat othersMenuNotationBasedOnTheSpecifiedTransactions = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuNotationBasedOnTheSpecifiedTransactions == null) {
        break missingId;
      }

      id = R.id.others_menu_other_contact;
      LinearLayoutCompat othersMenuOtherContact = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuOtherContact == null) {
        break missingId;
      }

      id = R.id.others_menu_privacy_policy;
      LinearLayoutCompat othersMenuPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.others_menu_terms_of_use;
      LinearLayoutCompat othersMenuTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuTermsOfUse == null) {
        break missingId;
      }

      id = R.id.others_menu_unsubsribe;
      LinearLayoutCompat othersMenuUnsubsribe = ViewBindings.findChildViewById(rootView, id);
      if (othersMenuUnsubsribe == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new FragmentOthersBinding((LinearLayout) rootView, binding_backButtonLayout,
          homeScrollView, llLoadingLayout, othersMenuAboutReturnsAndExchanges,
          othersMenuAboutTheApp, othersMenuFaq, othersMenuHowToUse, othersMenuLogout,
          othersMenuNotationBasedOnTheSpecifiedTransactions, othersMenuOtherContact,
          othersMenuPrivacyPolicy, othersMenuTermsOfUse, othersMenuUnsubsribe, progressLoading,
          title, toolbar);
    }
    // getResourceName gives the package-qualified form package:id/entry. For example, if
    // home_scroll_view is the first absent id, the message ends with ':id/home_scroll_view'.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means that every normal exit from bind returns a fully
    // populated binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
