/*
 * Binds the fragment_scan_excel layout to two buttons, an image preview and a status text. inflate
 * builds the view tree and calls bind, which finds each child by ID in a fixed order. bind gives
 * the views to the private constructor only when all four exist. Callers use getRoot, a
 * LinearLayout, as the fragment's view.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

/**
 * Only bind creates instances, after all four lookups succeed, so every public field is set.
 */
public final class FragmentScanExcelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConvertExcel;

  @NonNull
  public final Button btnPickImage;

  @NonNull
  public final ImageView imgExcelPreview;

  @NonNull
  public final TextView txtStatusExcel;

  private FragmentScanExcelBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConvertExcel, @NonNull Button btnPickImage,
      @NonNull ImageView imgExcelPreview, @NonNull TextView txtStatusExcel) {
    this.rootView = rootView;
    this.btnConvertExcel = btnConvertExcel;
    this.btnPickImage = btnPickImage;
    this.imgExcelPreview = imgExcelPreview;
    this.txtStatusExcel = txtStatusExcel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanExcelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's XML layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanExcelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout params. addView below attaches
    // the view only when the flag is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_scan_excel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanExcelBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each lookup stores its ID in id first, so leaving the block early keeps the ID of the
    // missing view.
    missingId: {
      id = R.id.btn_convert_excel;
      Button btnConvertExcel = ViewBindings.findChildViewById(rootView, id);
      if (btnConvertExcel == null) {
        break missingId;
      }

      id = R.id.btn_pick_image;
      Button btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.img_excel_preview;
      // The view with this ID must be an ImageView, or the assignment's cast throws
      // ClassCastException.
      ImageView imgExcelPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgExcelPreview == null) {
        break missingId;
      }

      id = R.id.txt_status_excel;
      TextView txtStatusExcel = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusExcel == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout.
      return new FragmentScanExcelBinding((LinearLayout) rootView, btnConvertExcel, btnPickImage,
          imgExcelPreview, txtStatusExcel);
    }
    // For example, if both buttons and the preview are found but txt_status_excel is missing, id
    // equals R.id.txt_status_excel, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
