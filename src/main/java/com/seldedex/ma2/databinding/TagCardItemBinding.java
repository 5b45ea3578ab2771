/*
 * Binds the tag_card_item layout: a CardView root holding an arrow icon and a text content layout
 * with item-count and tag-combination texts. The inflate overloads inflate the layout and hand the
 * root to bind. bind looks up arrow_icon_popular, card_text_content, item_count_text and
 * tag_combination_text in that order. It returns the holder only if all four exist, and otherwise
 * throws a NullPointerException naming the first id not found. card is not looked up but is the
 * root CardView, so card and getRoot() are one object.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.ma2.R;

public final class TagCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowIconPopular;

  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout cardTextContent;

  @NonNull
  public final TextView itemCountText;

  @NonNull
  public final TextView tagCombinationText;

  private TagCardItemBinding(@NonNull CardView rootView, @NonNull ImageView arrowIconPopular,
      @NonNull CardView card, @NonNull ConstraintLayout cardTextContent,
      @NonNull TextView itemCountText, @NonNull TextView tagCombinationText) {
    this.rootView = rootView;
    this.arrowIconPopular = arrowIconPopular;
    this.card = card;
    this.cardTextContent = cardTextContent;
    this.itemCountText = itemCountText;
    this.tagCombinationText = tagCombinationText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TagCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root the parent's layout params while keeping
    // the card as the returned view.
    View root = inflater.inflate(R.layout.tag_card_item, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagCardItemBinding bind(@NonNull View rootView) {
    // Breaks out to missingId with the id of the first view that is not found.
    int id;
    // Checks run in declaration order, so if both item_count_text and tag_combination_text are
    // absent, the message names item_count_text.
    missingId: {
      id = R.id.arrow_icon_popular;
      ImageView arrowIconPopular = ViewBindings.findChildViewById(rootView, id);
      if (arrowIconPopular == null) {
        break missingId;
      }

      // card is the root itself; the cast throws ClassCastException if the layout root is not a
      // CardView.
      CardView card = (CardView) rootView;

      id = R.id.card_text_content;
      ConstraintLayout cardTextContent = ViewBindings.findChildViewById(rootView, id);
      if (cardTextContent == null) {
        break missingId;
      }

      id = R.id.item_count_text;
      TextView itemCountText = ViewBindings.findChildViewById(rootView, id);
      if (itemCountText == null) {
        break missingId;
      }

      id = R.id.tag_combination_text;
      TextView tagCombinationText = ViewBindings.findChildViewById(rootView, id);
      if (tagCombinationText == null) {
        break missingId;
      }

      return new TagCardItemBinding((CardView) rootView, arrowIconPopular, card, cardTextContent,
          itemCountText, tagCombinationText);
    }
    // Reached only through a break; getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
