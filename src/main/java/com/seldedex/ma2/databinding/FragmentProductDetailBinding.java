/*
 * Maps the fragment_product_detail layout, rooted at a RelativeLayout, onto seventeen final
 * fields. Twelve are plain views, such as the back and cart buttons, the cart badge, the scroll
 * view, the video player and the loading views, and five are nested bindings built over child
 * views. The inflate overloads produce the root and hand it to bind. bind finds each id in a fixed
 * order and wraps each of the five nested sections with its own bind call as soon as that view is
 * found. It throws on the first id it cannot find, so the private constructor only ever receives
 * non-null references.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.view.appBarCommon.AppBarCommon;

public final class FragmentProductDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, kept after its cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A project view class that bind finds by id like any other child; bind checks only that it
   * exists and that its class fits the assignment.
   */
  @NonNull
  public final AppBarCommon appbarCommon;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout btnCartContainer;

  @NonNull
  public final MaterialButton btnChooseSizeColor;

  @NonNull
  public final ImageView buttonCart;

  @NonNull
  public final TextView cartBadge;

  @NonNull
  public final ConstraintLayout llContentLayout;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * Built by DialogMiniCartProductDetailEmptyBinding.bind over the view with id
   * ll_mini_cart_empty. The other four binding-typed fields below are built the same way from
   * their own ids.
   */
  @NonNull
  public final DialogMiniCartProductDetailEmptyBinding llMiniCartEmpty;

  @NonNull
  public final CardView llProductDetailBottom;

  @NonNull
  public final ProductDetailContentInfoBinding llProductDetailContentInfo;

  @NonNull
  public final ProductDetailContentPhotoBinding llProductDetailContentPhoto;

  @NonNull
  public final ProductDetailContentStyleBinding llProductDetailContentStyle;

  @NonNull
  public final ProductDetailFooterBinding llProductDetailFooter;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final PlayerView playerVisumoVideoZoom;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * Called only from bind, after all seventeen lookups have succeeded. The five binding arguments
   * are the nested binding objects, not the raw views that bind found for them.
   */
  private FragmentProductDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarCommon appbarCommon, @NonNull ImageView btnBack,
      @NonNull FrameLayout btnCartContainer, @NonNull MaterialButton btnChooseSizeColor,
      @NonNull ImageView buttonCart, @NonNull TextView cartBadge,
      @NonNull ConstraintLayout llContentLayout, @NonNull LinearLayout llLoading,
      @NonNull DialogMiniCartProductDetailEmptyBinding llMiniCartEmpty,
      @NonNull CardView llProductDetailBottom,
      @NonNull ProductDetailContentInfoBinding llProductDetailContentInfo,
      @NonNull ProductDetailContentPhotoBinding llProductDetailContentPhoto,
      @NonNull ProductDetailContentStyleBinding llProductDetailContentStyle,
      @NonNull ProductDetailFooterBinding llProductDetailFooter,
      @NonNull NestedScrollView nestedScrollView, @NonNull PlayerView playerVisumoVideoZoom,
      @NonNull ProgressBar progressLoading) {
    this.rootView = rootView;
    this.appbarCommon = appbarCommon;
    this.btnBack = btnBack;
    this.btnCartContainer = btnCartContainer;
    this.btnChooseSizeColor = btnChooseSizeColor;
    this.buttonCart = buttonCart;
    this.cartBadge = cartBadge;
    this.llContentLayout = llContentLayout;
    this.llLoading = llLoading;
    this.llMiniCartEmpty = llMiniCartEmpty;
    this.llProductDetailBottom = llProductDetailBottom;
    this.llProductDetailContentInfo = llProductDetailContentInfo;
    this.llProductDetailContentPhoto = llProductDetailContentPhoto;
    this.llProductDetailContentStyle = llProductDetailContentStyle;
    this.llProductDetailFooter = llProductDetailFooter;
    this.nestedScrollView = nestedScrollView;
    this.playerVisumoVideoZoom = playerVisumoVideoZoom;
    this.progressLoading = progressLoading;
  }

  /**
   * Typed as RelativeLayout because bind casts the root to that class before construction.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and not parent. If
    // attachToParent is true, parent must be non-null, or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so a null result breaks out with id naming that lookup. Each
   * typed local takes the generic result of findChildViewById, so a view with a matching id but a
   * different class, such as something other than a PlayerView under player_visumo_video_zoom,
   * throws ClassCastException at its assignment rather than the missing-id error.
   */
  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar_common;
      AppBarCommon appbarCommon = ViewBindings.findChildViewById(rootView, id);
      if (appbarCommon == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cart_container;
      FrameLayout btnCartContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnCartContainer == null) {
        break missingId;
      }

      id = R.id.btn_choose_size_color;
      MaterialButton btnChooseSizeColor = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseSizeColor == null) {
        break missingId;
      }

      id = R.id.button_cart;
      ImageView buttonCart = ViewBindings.findChildViewById(rootView, id);
      if (buttonCart == null) {
        break missingId;
      }

      id = R.id.cart_badge;
      TextView cartBadge = ViewBindings.findChildViewById(rootView, id);
      if (cartBadge == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      ConstraintLayout llContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_mini_cart_empty;
      View llMiniCartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llMiniCartEmpty == null) {
        break missingId;
      }
      // Wrapped as soon as its lookup passes, so this nested bind runs before
      // ll_product_detail_bottom and later ids are checked, and anything it throws surfaces first.
      DialogMiniCartProductDetailEmptyBinding binding_llMiniCartEmpty = DialogMiniCartProductDetailEmptyBinding.bind(llMiniCartEmpty);

      id = R.id.ll_product_detail_bottom;
      CardView llProductDetailBottom = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailBottom == null) {
        break missingId;
      }

      id = R.id.ll_product_detail_content_info;
      View llProductDetailContentInfo = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailContentInfo == null) {
        break missingId;
      }
      // The same pattern follows for the info, photo and style sections and for the footer: each
      // raw View local is only handed to its binding's bind and is not stored.
      ProductDetailContentInfoBinding binding_llProductDetailContentInfo = ProductDetailContentInfoBinding.bind(llProductDetailContentInfo);

      id = R.id.ll_product_detail_content_photo;
      View llProductDetailContentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailContentPhoto == null) {
        break missingId;
      }
      ProductDetailContentPhotoBinding binding_llProductDetailContentPhoto = ProductDetailContentPhotoBinding.bind(llProductDetailContentPhoto);

      id = R.id.ll_product_detail_content_style;
      View llProductDetailContentStyle = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailContentStyle == null) {
        break missingId;
      }
      ProductDetailContentStyleBinding binding_llProductDetailContentStyle = ProductDetailContentStyleBinding.bind(llProductDetailContentStyle);

      id = R.id.ll_product_detail_footer;
      View llProductDetailFooter = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailFooter == null) {
        break missingId;
      }
      ProductDetailFooterBinding binding_llProductDetailFooter = ProductDetailFooterBinding.bind(llProductDetailFooter);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.player_visumo_video_zoom;
      PlayerView playerVisumoVideoZoom = ViewBindings.findChildViewById(rootView, id);
      if (playerVisumoVideoZoom == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // Reached only when every lookup passed. The cast requires rootView to be a RelativeLayout,
      // and the five nested sections are passed as binding objects rather than raw views.
      return new FragmentProductDetailBinding((RelativeLayout) rootView, appbarCommon, btnBack,
          btnCartContainer, btnChooseSizeColor, buttonCart, cartBadge, llContentLayout, llLoading,
          binding_llMiniCartEmpty, llProductDetailBottom, binding_llProductDetailContentInfo,
          binding_llProductDetailContentPhoto, binding_llProductDetailContentStyle,
          binding_llProductDetailFooter, nestedScrollView, playerVisumoVideoZoom, progressLoading);
    }
    // Example: if appbar_common is found but btn_back is not, id holds R.id.btn_back here, and the
    // exception reads 'Missing required view with ID: ' followed by the package-qualified name
    // ending in ':id/btn_back'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
