/*
 * Gives typed access to the three text views of the dialog_api_exception layout, whose root is a
 * LinearLayout. inflate creates the layout and hands its root to bind. bind finds each text view
 * by id and either returns a complete instance or throws NullPointerException naming the first id
 * it could not find.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class DialogApiExceptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtErrorMessage;

  /**
   * The OK control is typed as AppCompatTextView, not as a button, so any click listener is set on
   * it as on a plain View.
   */
  @NonNull
  public final AppCompatTextView txtOk;

  @NonNull
  public final AppCompatTextView txtTitle;

  private DialogApiExceptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView txtErrorMessage, @NonNull AppCompatTextView txtOk,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.txtErrorMessage = txtErrorMessage;
    this.txtOk = txtOk;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApiExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApiExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_api_exception, parent, false);
    // With attachToParent true, parent must be non-null or addView throws; the root is attached
    // before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApiExceptionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups run in the order txt_error_message, txt_ok, txt_title, which is also the order in
      // which a missing view is detected and reported.
      id = R.id.txt_error_message;
      AppCompatTextView txtErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      id = R.id.txt_ok;
      AppCompatTextView txtOk = ViewBindings.findChildViewById(rootView, id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if rootView came from a layout with
      // another root type.
      return new DialogApiExceptionBinding((LinearLayout) rootView, txtErrorMessage, txtOk,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
