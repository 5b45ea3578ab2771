/*
 * Holds direct references to the views of the rowdata_news_list_cell layout: a CardView root
 * holding a title, two description texts, an image and a favorite button with its own layout. The
 * inflate overloads inflate that layout and pass its root to bind. bind looks up each child by id
 * in a fixed order and builds the holder only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing id. contentCellLayout is never looked up, because
 * it is the root CardView itself, so it and getRoot return the same object.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class RowdataNewsListCellBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayoutCompat cellLayout;

  @NonNull
  public final CardView contentCellLayout;

  @NonNull
  public final ConstraintLayout favoriteButtonLayout;

  @NonNull
  public final TextView newsListCellDescription1;

  @NonNull
  public final TextView newsListCellDescription2;

  @NonNull
  public final ImageView newsListCellFavoriteButton;

  @NonNull
  public final ImageView newsListCellImage;

  @NonNull
  public final TextView newsListCellTitle;

  private RowdataNewsListCellBinding(@NonNull CardView rootView,
      @NonNull LinearLayoutCompat cellLayout, @NonNull CardView contentCellLayout,
      @NonNull ConstraintLayout favoriteButtonLayout, @NonNull TextView newsListCellDescription1,
      @NonNull TextView newsListCellDescription2, @NonNull ImageView newsListCellFavoriteButton,
      @NonNull ImageView newsListCellImage, @NonNull TextView newsListCellTitle) {
    this.rootView = rootView;
    this.cellLayout = cellLayout;
    this.contentCellLayout = contentCellLayout;
    this.favoriteButtonLayout = favoriteButtonLayout;
    this.newsListCellDescription1 = newsListCellDescription1;
    this.newsListCellDescription2 = newsListCellDescription2;
    this.newsListCellFavoriteButton = newsListCellFavoriteButton;
    this.newsListCellImage = newsListCellImage;
    this.newsListCellTitle = newsListCellTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowdataNewsListCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowdataNewsListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from that
    // parent. The returned view stays the layout's own root rather than the parent, which is the
    // view bind needs. Attaching is done separately below.
    View root = inflater.inflate(R.layout.rowdata_news_list_cell, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowdataNewsListCellBinding bind(@NonNull View rootView) {
    // Breaks out to missingId with the id of the first view that is not found.
    int id;
    // A full pass returns from inside this block, so the code after it runs only after a break,
    // with id holding the id that failed.
    missingId: {
      id = R.id.cell_layout;
      LinearLayoutCompat cellLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellLayout == null) {
        break missingId;
      }

      // Takes the root itself, not a child; the cast throws ClassCastException if the layout's
      // root is not a CardView.
      CardView contentCellLayout = (CardView) rootView;

      id = R.id.favorite_button_layout;
      ConstraintLayout favoriteButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButtonLayout == null) {
        break missingId;
      }

      id = R.id.news_list_cell_description1;
      TextView newsListCellDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (newsListCellDescription1 == null) {
        break missingId;
      }

      id = R.id.news_list_cell_description2;
      TextView newsListCellDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (newsListCellDescription2 == null) {
        break missingId;
      }

      id = R.id.news_list_cell_favorite_button;
      ImageView newsListCellFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (newsListCellFavoriteButton == null) {
        break missingId;
      }

      id = R.id.news_list_cell_image;
      ImageView newsListCellImage = ViewBindings.findChildViewById(rootView, id);
      if (newsListCellImage == null) {
        break missingId;
      }

      id = R.id.news_list_cell_title;
      TextView newsListCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsListCellTitle == null) {
        break missingId;
      }

      // Casts the same root again for rootView, so getRoot() and contentCellLayout refer to the
      // same CardView.
      return new RowdataNewsListCellBinding((CardView) rootView, cellLayout, contentCellLayout,
          favoriteButtonLayout, newsListCellDescription1, newsListCellDescription2,
          newsListCellFavoriteButton, newsListCellImage, newsListCellTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
