/*
 * Binds the item_history layout, rooted at a CardView, to five typed fields: one ImageButton, two
 * ImageViews and two TextViews. The three-argument inflate accepts a parent without attaching, so
 * a caller can give the view layout params from its future container without adding it yet. Every
 * path to an instance goes through bind, which checks each id and throws on the first missing one.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class ItemHistoryBinding implements ViewBinding {
  /**
   * getRoot returns this as a CardView; the cast in bind ensures the root really is one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDeleteFile;

  @NonNull
  public final ImageView imgFilePreview;

  @NonNull
  public final ImageView imgTypeBadge;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvFilesize;

  private ItemHistoryBinding(@NonNull CardView rootView, @NonNull ImageButton btnDeleteFile,
      @NonNull ImageView imgFilePreview, @NonNull ImageView imgTypeBadge,
      @NonNull TextView tvFilename, @NonNull TextView tvFilesize) {
    this.rootView = rootView;
    this.btnDeleteFile = btnDeleteFile;
    this.imgFilePreview = imgFilePreview;
    this.imgTypeBadge = imgTypeBadge;
    this.tvFilename = tvFilename;
    this.tvFilesize = tvFilesize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the result is the card itself, not parent; attaching, when asked, is left
    // to addView.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup; if img_type_badge is the first absent view, the block
      // is left with id equal to R.id.img_type_badge, and the message names that view.
      id = R.id.btn_delete_file;
      ImageButton btnDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFile == null) {
        break missingId;
      }

      id = R.id.img_file_preview;
      ImageView imgFilePreview = ViewBindings.findChildViewById(rootView, id);
      if (imgFilePreview == null) {
        break missingId;
      }

      id = R.id.img_type_badge;
      ImageView imgTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgTypeBadge == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_filesize;
      TextView tvFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesize == null) {
        break missingId;
      }

      // ClassCastException here if the given root is not a CardView.
      return new ItemHistoryBinding((CardView) rootView, btnDeleteFile, imgFilePreview,
          imgTypeBadge, tvFilename, tvFilesize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
