/*
 * Binds the list_group_header layout, rooted at a LinearLayout, to two ImageViews and a TextView.
 * Callers either inflate through one of the two inflate overloads or hand an existing tree to
 * bind. In both cases bind resolves the three ids in order and throws for the first missing one
 * before any instance exists.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class ListGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final TextView lblListHeader;

  @NonNull
  public final ImageView lblListHeaderIcon;

  private ListGroupHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgArrow,
      @NonNull TextView lblListHeader, @NonNull ImageView lblListHeaderIcon) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.lblListHeader = lblListHeader;
    this.lblListHeaderIcon = lblListHeaderIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is required so the inflater returns the header root and not parent; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.list_group_header, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // If this view is absent, the thrown message ends in id/lblListHeader, the name as written
      // in the layout.
      id = R.id.lblListHeader;
      TextView lblListHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblListHeader == null) {
        break missingId;
      }

      id = R.id.lblListHeaderIcon;
      ImageView lblListHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (lblListHeaderIcon == null) {
        break missingId;
      }

      // ClassCastException here if rootView is not a LinearLayout.
      return new ListGroupHeaderBinding((LinearLayout) rootView, imgArrow, lblListHeader,
          lblListHeaderIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
