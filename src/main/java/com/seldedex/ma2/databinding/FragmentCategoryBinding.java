/*
 * Wraps the fragment_category layout and exposes its toolbar, toolbar title and expandable
 * category list as final fields. inflate builds the tree and hands it to bind. bind finds all
 * three children by ID before calling the private constructor, so a binding never holds a null
 * view. A missing ID or a non-ConstraintLayout root stops binding with an exception.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

/**
 * Overview: Category Fragment
 * Path = app\src\main\res\layout\fragment_category.xml
 */
public final class FragmentCategoryBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Expandable Category list view
   */
  @NonNull
  public final ExpandableListView expandableListView;

  /**
   * Toolbar title
   */
  @NonNull
  public final TextView title;

  /**
   * Toolbar
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Only bind calls this, after all three lookups succeed.
   */
  private FragmentCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableListView expandableListView, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.expandableListView = expandableListView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; addView below attaches the root when asked, so
    // bind still receives the fragment's root.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks to the throw with id holding that view's ID. For example, if toolbar
    // is missing, the list and title have been found and the message names the toolbar ID.
    missingId: {
      id = R.id.expandable_list_view;
      ExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      // title and toolbar are generic ID names, but the lookup searches only beneath this
      // rootView, so views with these IDs in other layouts are not picked up.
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

      return new FragmentCategoryBinding((ConstraintLayout) rootView, expandableListView, title,
          toolbar);
    }
    // Converts the missing numeric ID to its resource name, so the NullPointerException states
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
