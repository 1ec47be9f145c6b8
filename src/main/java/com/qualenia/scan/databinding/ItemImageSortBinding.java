/*
 * Binds the item_image_sort layout, rooted at a CardView, to an ImageView and a TextView.
 * Inflation with or without a parent ends in bind, which looks up both ids in turn and throws a
 * NullPointerException naming the first one not found, so a built binding never holds null.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class ItemImageSortBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final TextView tvPageNumber;

  private ItemImageSortBinding(@NonNull CardView rootView, @NonNull ImageView imgThumb,
      @NonNull TextView tvPageNumber) {
    this.rootView = rootView;
    this.imgThumb = imgThumb;
    this.tvPageNumber = tvPageNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root rather than parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.item_image_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If img_thumb is found but tv_page_number is not, id has moved on to R.id.tv_page_number
      // before the break, so the message names the second view.
      id = R.id.img_thumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.tv_page_number;
      TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CardView.
      return new ItemImageSortBinding((CardView) rootView, imgThumb, tvPageNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
