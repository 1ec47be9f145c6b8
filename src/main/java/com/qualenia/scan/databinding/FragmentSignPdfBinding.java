/*
 * Wraps the view tree inflated from the fragment_sign_pdf layout, rooted at a FrameLayout, and
 * exposes thirteen of its child views as typed final fields. Callers either use one of the two
 * inflate overloads or pass an existing tree to bind, and both paths end in bind. bind resolves
 * every view by id before the constructor runs. So a binding is either complete or never built:
 * bind throws on the first absent id instead of leaving a field null.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualenia.scan.R;

public final class FragmentSignPdfBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, so callers get the FrameLayout type without casting; the
   * cast in bind guarantees that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAddSignature;

  @NonNull
  public final MaterialButton btnAddText;

  @NonNull
  public final ImageButton btnNextPage;

  @NonNull
  public final MaterialButton btnPickPdfSign;

  @NonNull
  public final ImageButton btnPrevPage;

  @NonNull
  public final MaterialButton btnSaveSignedPdf;

  @NonNull
  public final MaterialButton btnUndo;

  @NonNull
  public final FrameLayout containerPdfSign;

  @NonNull
  public final ImageView imgPdfPage;

  @NonNull
  public final LinearLayout layoutPageNav;

  @NonNull
  public final FrameLayout stickerContainer;

  @NonNull
  public final TextView tvPageIndicator;

  @NonNull
  public final TextView txtHintSign;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private FragmentSignPdfBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnAddSignature,
      @NonNull MaterialButton btnAddText, @NonNull ImageButton btnNextPage,
      @NonNull MaterialButton btnPickPdfSign, @NonNull ImageButton btnPrevPage,
      @NonNull MaterialButton btnSaveSignedPdf, @NonNull MaterialButton btnUndo,
      @NonNull FrameLayout containerPdfSign, @NonNull ImageView imgPdfPage,
      @NonNull LinearLayout layoutPageNav, @NonNull FrameLayout stickerContainer,
      @NonNull TextView tvPageIndicator, @NonNull TextView txtHintSign) {
    this.rootView = rootView;
    this.btnAddSignature = btnAddSignature;
    this.btnAddText = btnAddText;
    this.btnNextPage = btnNextPage;
    this.btnPickPdfSign = btnPickPdfSign;
    this.btnPrevPage = btnPrevPage;
    this.btnSaveSignedPdf = btnSaveSignedPdf;
    this.btnUndo = btnUndo;
    this.containerPdfSign = containerPdfSign;
    this.imgPdfPage = imgPdfPage;
    this.layoutPageNav = layoutPageNav;
    this.stickerContainer = stickerContainer;
    this.tvPageIndicator = tvPageIndicator;
    this.txtHintSign = txtHintSign;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's own layout_* attributes get no layout params; use the
   * three-argument form when the view will live in a known container.
   */
  @NonNull
  public static FragmentSignPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root; true would return parent, and
    // bind would then search the wrong tree. A non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_sign_pdf, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ids up under rootView in a fixed order and stops at the first miss, so when several
   * views are absent only the first in that order is reported.
   */
  @NonNull
  public static FragmentSignPdfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is written before each lookup, so on a break it still names the view not found; if
      // btn_add_text is absent, id holds R.id.btn_add_text when the block is left.
      id = R.id.btn_add_signature;
      MaterialButton btnAddSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSignature == null) {
        break missingId;
      }

      id = R.id.btn_add_text;
      MaterialButton btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btn_next_page;
      ImageButton btnNextPage = ViewBindings.findChildViewById(rootView, id);
      if (btnNextPage == null) {
        break missingId;
      }

      id = R.id.btn_pick_pdf_sign;
      MaterialButton btnPickPdfSign = ViewBindings.findChildViewById(rootView, id);
      if (btnPickPdfSign == null) {
        break missingId;
      }

      id = R.id.btn_prev_page;
      ImageButton btnPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevPage == null) {
        break missingId;
      }

      id = R.id.btn_save_signed_pdf;
      MaterialButton btnSaveSignedPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSignedPdf == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      MaterialButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.container_pdf_sign;
      FrameLayout containerPdfSign = ViewBindings.findChildViewById(rootView, id);
      if (containerPdfSign == null) {
        break missingId;
      }

      id = R.id.img_pdf_page;
      ImageView imgPdfPage = ViewBindings.findChildViewById(rootView, id);
      if (imgPdfPage == null) {
        break missingId;
      }

      id = R.id.layout_page_nav;
      LinearLayout layoutPageNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageNav == null) {
        break missingId;
      }

      id = R.id.sticker_container;
      FrameLayout stickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickerContainer == null) {
        break missingId;
      }

      id = R.id.tv_page_indicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_hint_sign;
      TextView txtHintSign = ViewBindings.findChildViewById(rootView, id);
      if (txtHintSign == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new FragmentSignPdfBinding((FrameLayout) rootView, btnAddSignature, btnAddText,
          btnNextPage, btnPickPdfSign, btnPrevPage, btnSaveSignedPdf, btnUndo, containerPdfSign,
          imgPdfPage, layoutPageNav, stickerContainer, tvPageIndicator, txtHintSign);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/btn_undo, so the message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
