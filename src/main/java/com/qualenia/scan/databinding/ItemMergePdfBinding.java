/*
 * Binds the item_merge_pdf layout, rooted at a CardView, to one ImageView and two TextViews. The
 * inflate overloads and bind form a single path: inflate creates the tree and optionally adds it
 * to a parent. bind then looks up each id and either builds the binding or throws for the first
 * missing view. Fields are final, so a binding keeps pointing at the same views for its lifetime.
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

public final class ItemMergePdfBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgPdfPreview;

  @NonNull
  public final TextView tvMergeFilename;

  @NonNull
  public final TextView tvPageCount;

  private ItemMergePdfBinding(@NonNull CardView rootView, @NonNull ImageView imgPdfPreview,
      @NonNull TextView tvMergeFilename, @NonNull TextView tvPageCount) {
    this.rootView = rootView;
    this.imgPdfPreview = imgPdfPreview;
    this.tvMergeFilename = tvMergeFilename;
    this.tvPageCount = tvPageCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMergePdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must return the new root, not parent, so attachToRoot stays false and attaching
    // is done by addView.
    View root = inflater.inflate(R.layout.item_merge_pdf, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMergePdfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for reporting: with several views absent, the first of img_pdf_preview,
      // tv_merge_filename and tv_page_count that fails is named.
      id = R.id.img_pdf_preview;
      ImageView imgPdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPdfPreview == null) {
        break missingId;
      }

      id = R.id.tv_merge_filename;
      TextView tvMergeFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeFilename == null) {
        break missingId;
      }

      id = R.id.tv_page_count;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a root that is not a CardView.
      return new ItemMergePdfBinding((CardView) rootView, imgPdfPreview, tvMergeFilename,
          tvPageCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
