/*
 * Binds the fragment_login layout to typed fields for its back button include, login button, mail
 * and password fields, show-password icon, two text links and progress layout. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up the eight children by id
 * in a fixed order and throws a NullPointerException naming the first one absent. The included
 * back button layout is found as a plain View and wrapped by LayoutBackButtonBinding.bind before
 * the remaining lookups run, so the finished instance holds a nested binding in place of the raw
 * view.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Holds the views of R.layout.fragment_login. back_button_layout is an included
 * layout_back_button and is wrapped in its own binding.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding made from the included layout, not a View.
   */
  @NonNull
  public final LayoutBackButtonBinding backButtonLayout;

  @NonNull
  public final TextView grlLoginButtonLogin;

  @NonNull
  public final EditText grlLoginEdittextMailAddress;

  @NonNull
  public final EditText grlLoginEdittextPassword;

  @NonNull
  public final ImageView grlLoginImgShowPass;

  @NonNull
  public final TextView grlLoginTextviewForgetPassword;

  @NonNull
  public final TextView grlLoginTextviewRegistration;

  @NonNull
  public final FrameLayout progressLayout;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBackButtonBinding backButtonLayout, @NonNull TextView grlLoginButtonLogin,
      @NonNull EditText grlLoginEdittextMailAddress, @NonNull EditText grlLoginEdittextPassword,
      @NonNull ImageView grlLoginImgShowPass, @NonNull TextView grlLoginTextviewForgetPassword,
      @NonNull TextView grlLoginTextviewRegistration, @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.grlLoginButtonLogin = grlLoginButtonLogin;
    this.grlLoginEdittextMailAddress = grlLoginEdittextMailAddress;
    this.grlLoginEdittextPassword = grlLoginEdittextPassword;
    this.grlLoginImgShowPass = grlLoginImgShowPass;
    this.grlLoginTextviewForgetPassword = grlLoginTextviewForgetPassword;
    this.grlLoginTextviewRegistration = grlLoginTextviewRegistration;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind casts to ConstraintLayout;
    // when attachToParent is true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button_layout;
      // Looked up as a plain View because it is only passed on to LayoutBackButtonBinding.bind,
      // not stored.
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception thrown by the nested bind leaves this
      // method directly. If a later view here turns out to be missing, the nested binding is
      // discarded.
      LayoutBackButtonBinding binding_backButtonLayout = LayoutBackButtonBinding.bind(backButtonLayout);

      // Each lookup from here on follows the same pattern: id is set first so that a break leaves
      // it naming the missing view. For example, if the password field is absent, the message
      // names grl_login_edittext_password.
      id = R.id.grl_login_button_login;
      TextView grlLoginButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (grlLoginButtonLogin == null) {
        break missingId;
      }

      id = R.id.grl_login_edittext_mail_address;
      EditText grlLoginEdittextMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (grlLoginEdittextMailAddress == null) {
        break missingId;
      }

      id = R.id.grl_login_edittext_password;
      EditText grlLoginEdittextPassword = ViewBindings.findChildViewById(rootView, id);
      if (grlLoginEdittextPassword == null) {
        break missingId;
      }

      id = R.id.grl_login_img_show_pass;
      ImageView grlLoginImgShowPass = ViewBindings.findChildViewById(rootView, id);
      if (grlLoginImgShowPass == null) {
        break missingId;
      }

      id = R.id.grl_login_textview_forget_password;
      TextView grlLoginTextviewForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (grlLoginTextviewForgetPassword == null) {
        break missingId;
      }

      id = R.id.grl_login_textview_registration;
      TextView grlLoginTextviewRegistration = ViewBindings.findChildViewById(rootView, id);
      if (grlLoginTextviewRegistration == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentLoginBinding((ConstraintLayout) rootView, binding_backButtonLayout,
          grlLoginButtonLogin, grlLoginEdittextMailAddress, grlLoginEdittextPassword,
          grlLoginImgShowPass, grlLoginTextviewForgetPassword, grlLoginTextviewRegistration,
          progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
