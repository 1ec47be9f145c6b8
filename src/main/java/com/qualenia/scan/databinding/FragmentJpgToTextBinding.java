/*
 * Binds the fragment_jpg_to_text layout, which has a ConstraintLayout root, to thirteen typed
 * child views. inflate builds the tree and calls bind. bind finds each child by ID in a fixed
 * order and stops at the first absent one, so a partial binding is never built. The private
 * constructor only copies the found views into final fields, and getRoot returns the root for use
 * as the fragment's view.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualenia.scan.R;

/**
 * Only bind creates instances, and it does so only when all thirteen lookups succeed, so no public
 * field is ever null.
 */
public final class FragmentJpgToTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCameraOcr;

  @NonNull
  public final ImageButton btnCopyText;

  @NonNull
  public final ImageButton btnFixAi;

  @NonNull
  public final Button btnGalleryOcr;

  @NonNull
  public final ImageButton btnSaveWord;

  @NonNull
  public final ImageButton btnShareText;

  /**
   * Typed as the Material edit text, so callers can read or set the edited result without casting.
   */
  @NonNull
  public final TextInputEditText etResultText;

  @NonNull
  public final ImageView imgPreviewOcr;

  @NonNull
  public final ImageView imgWatermark;

  /**
   * The wrapping Material layout is bound separately from the edit text, so callers can reach both
   * the field and its container.
   */
  @NonNull
  public final TextInputLayout inputLayoutResult;

  /**
   * Both button rows are bound as LinearLayouts, so a caller can work on a row as a whole instead
   * of on each button.
   */
  @NonNull
  public final LinearLayout layoutActionButtons;

  @NonNull
  public final LinearLayout layoutInputButtons;

  @NonNull
  public final TextView tvStatusOcr;

  private FragmentJpgToTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCameraOcr, @NonNull ImageButton btnCopyText,
      @NonNull ImageButton btnFixAi, @NonNull Button btnGalleryOcr,
      @NonNull ImageButton btnSaveWord, @NonNull ImageButton btnShareText,
      @NonNull TextInputEditText etResultText, @NonNull ImageView imgPreviewOcr,
      @NonNull ImageView imgWatermark, @NonNull TextInputLayout inputLayoutResult,
      @NonNull LinearLayout layoutActionButtons, @NonNull LinearLayout layoutInputButtons,
      @NonNull TextView tvStatusOcr) {
    this.rootView = rootView;
    this.btnCameraOcr = btnCameraOcr;
    this.btnCopyText = btnCopyText;
    this.btnFixAi = btnFixAi;
    this.btnGalleryOcr = btnGalleryOcr;
    this.btnSaveWord = btnSaveWord;
    this.btnShareText = btnShareText;
    this.etResultText = etResultText;
    this.imgPreviewOcr = imgPreviewOcr;
    this.imgWatermark = imgWatermark;
    this.inputLayoutResult = inputLayoutResult;
    this.layoutActionButtons = layoutActionButtons;
    this.layoutInputButtons = layoutInputButtons;
    this.tvStatusOcr = tvStatusOcr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's XML layout params are not applied to any
   * container.
   */
  @NonNull
  public static FragmentJpgToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJpgToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps parent-based layout params while
    // the flag alone decides attachment. A true flag requires a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_jpg_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJpgToTextBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the view that was not
    // found. Reaching the end of the block means every view exists.
    missingId: {
      id = R.id.btn_camera_ocr;
      Button btnCameraOcr = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraOcr == null) {
        break missingId;
      }

      id = R.id.btn_copy_text;
      ImageButton btnCopyText = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyText == null) {
        break missingId;
      }

      id = R.id.btn_fix_ai;
      ImageButton btnFixAi = ViewBindings.findChildViewById(rootView, id);
      if (btnFixAi == null) {
        break missingId;
      }

      id = R.id.btn_gallery_ocr;
      Button btnGalleryOcr = ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryOcr == null) {
        break missingId;
      }

      id = R.id.btn_save_word;
      ImageButton btnSaveWord = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveWord == null) {
        break missingId;
      }

      id = R.id.btn_share_text;
      ImageButton btnShareText = ViewBindings.findChildViewById(rootView, id);
      if (btnShareText == null) {
        break missingId;
      }

      id = R.id.et_result_text;
      // The found view must actually be a TextInputEditText. The assignment casts it, and a plain
      // view with this ID throws ClassCastException.
      TextInputEditText etResultText = ViewBindings.findChildViewById(rootView, id);
      if (etResultText == null) {
        break missingId;
      }

      id = R.id.img_preview_ocr;
      ImageView imgPreviewOcr = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviewOcr == null) {
        break missingId;
      }

      id = R.id.img_watermark;
      ImageView imgWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imgWatermark == null) {
        break missingId;
      }

      id = R.id.input_layout_result;
      TextInputLayout inputLayoutResult = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutResult == null) {
        break missingId;
      }

      id = R.id.layout_action_buttons;
      LinearLayout layoutActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionButtons == null) {
        break missingId;
      }

      id = R.id.layout_input_buttons;
      LinearLayout layoutInputButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputButtons == null) {
        break missingId;
      }

      id = R.id.tv_status_ocr;
      TextView tvStatusOcr = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusOcr == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentJpgToTextBinding((ConstraintLayout) rootView, btnCameraOcr, btnCopyText,
          btnFixAi, btnGalleryOcr, btnSaveWord, btnShareText, etResultText, imgPreviewOcr,
          imgWatermark, inputLayoutResult, layoutActionButtons, layoutInputButtons, tvStatusOcr);
    }
    // For example, if the first six buttons are found but et_result_text is absent, id equals
    // R.id.et_result_text. Its package-qualified resource name then completes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
