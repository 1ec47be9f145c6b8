/*
 * Binds the convert menu, a frame layout with three buttons for the conversion options. inflate
 * builds fragment_convert_menu and calls bind. bind finds btn_menu_jpg_pdf, btn_menu_jpg_text and
 * btn_menu_pdf_jpg in that order, and returns the holder only when all three exist.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class FragmentConvertMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnMenuJpgPdf;

  @NonNull
  public final Button btnMenuJpgText;

  @NonNull
  public final Button btnMenuPdfJpg;

  private FragmentConvertMenuBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnMenuJpgPdf, @NonNull Button btnMenuJpgText,
      @NonNull Button btnMenuPdfJpg) {
    this.rootView = rootView;
    this.btnMenuJpgPdf = btnMenuJpgPdf;
    this.btnMenuJpgText = btnMenuJpgText;
    this.btnMenuPdfJpg = btnMenuPdfJpg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvertMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached;
    // the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConvertMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_convert_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvertMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives one shared failure path. Each null check breaks to the code after
    // the block, where id names the button that was missing.
    missingId: {
      id = R.id.btn_menu_jpg_pdf;
      Button btnMenuJpgPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuJpgPdf == null) {
        break missingId;
      }

      id = R.id.btn_menu_jpg_text;
      Button btnMenuJpgText = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuJpgText == null) {
        break missingId;
      }

      id = R.id.btn_menu_pdf_jpg;
      Button btnMenuPdfJpg = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuPdfJpg == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, matching getRoot; any other root type throws
      // ClassCastException.
      return new FragmentConvertMenuBinding((FrameLayout) rootView, btnMenuJpgPdf, btnMenuJpgText,
          btnMenuPdfJpg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
