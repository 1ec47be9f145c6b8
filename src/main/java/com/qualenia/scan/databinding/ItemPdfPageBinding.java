/*
 * Binds the item_pdf_page layout, rooted at a FrameLayout, to its single ImageView. Both inflate
 * overloads end in bind, which throws a NullPointerException naming the id when that ImageView is
 * absent, so a returned binding always holds it.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class ItemPdfPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPdfPageRender;

  private ItemPdfPageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPdfPageRender) {
    this.rootView = rootView;
    this.imgPdfPageRender = imgPdfPageRender;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value the FrameLayout root instead of parent, which the cast in bind
    // relies on.
    View root = inflater.inflate(R.layout.item_pdf_page, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With only one lookup, a break can only mean img_pdf_page_render is missing.
      id = R.id.img_pdf_page_render;
      ImageView imgPdfPageRender = ViewBindings.findChildViewById(rootView, id);
      if (imgPdfPageRender == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new ItemPdfPageBinding((FrameLayout) rootView, imgPdfPageRender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
