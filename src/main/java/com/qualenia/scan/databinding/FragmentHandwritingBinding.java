/*
 * Binds the handwriting screen: pick and process buttons, a preview image, a progress bar, a
 * result text, and image buttons for copy, save and share. inflate builds fragment_handwriting and
 * feeds the root to bind. bind resolves the eight children by id in a fixed order and builds the
 * holder only when all eight exist. The first missing child ends the lookups and is reported by
 * resource name in a NullPointerException.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class FragmentHandwritingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCopyHand;

  @NonNull
  public final Button btnPickHand;

  @NonNull
  public final Button btnProcessHand;

  @NonNull
  public final ImageButton btnSaveWordHand;

  @NonNull
  public final ImageButton btnShareHand;

  @NonNull
  public final ImageView imgHandPreview;

  @NonNull
  public final ProgressBar progressHand;

  @NonNull
  public final TextView tvResultHand;

  /**
   * Arguments arrive in the order bind looks them up; each is a required reference that bind has
   * already found.
   */
  private FragmentHandwritingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCopyHand, @NonNull Button btnPickHand,
      @NonNull Button btnProcessHand, @NonNull ImageButton btnSaveWordHand,
      @NonNull ImageButton btnShareHand, @NonNull ImageView imgHandPreview,
      @NonNull ProgressBar progressHand, @NonNull TextView tvResultHand) {
    this.rootView = rootView;
    this.btnCopyHand = btnCopyHand;
    this.btnPickHand = btnPickHand;
    this.btnProcessHand = btnProcessHand;
    this.btnSaveWordHand = btnSaveWordHand;
    this.btnShareHand = btnShareHand;
    this.imgHandPreview = imgHandPreview;
    this.progressHand = progressHand;
    this.tvResultHand = tvResultHand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandwritingBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form returns a detached root; the caller adds it, for example as a fragment's
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandwritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below, and with a null
    // parent it would fail at addView.
    View root = inflater.inflate(R.layout.fragment_handwriting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandwritingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Suppose progress_hand is missing. The six earlier lookups succeed, the break fires with id
    // set to R.id.progress_hand, tv_result_hand is never searched, and the message ends with
    // "id/progress_hand".
    missingId: {
      id = R.id.btn_copy_hand;
      ImageButton btnCopyHand = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyHand == null) {
        break missingId;
      }

      id = R.id.btn_pick_hand;
      Button btnPickHand = ViewBindings.findChildViewById(rootView, id);
      if (btnPickHand == null) {
        break missingId;
      }

      id = R.id.btn_process_hand;
      Button btnProcessHand = ViewBindings.findChildViewById(rootView, id);
      if (btnProcessHand == null) {
        break missingId;
      }

      id = R.id.btn_save_word_hand;
      ImageButton btnSaveWordHand = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveWordHand == null) {
        break missingId;
      }

      id = R.id.btn_share_hand;
      ImageButton btnShareHand = ViewBindings.findChildViewById(rootView, id);
      if (btnShareHand == null) {
        break missingId;
      }

      id = R.id.img_hand_preview;
      ImageView imgHandPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgHandPreview == null) {
        break missingId;
      }

      id = R.id.progress_hand;
      ProgressBar progressHand = ViewBindings.findChildViewById(rootView, id);
      if (progressHand == null) {
        break missingId;
      }

      id = R.id.tv_result_hand;
      TextView tvResultHand = ViewBindings.findChildViewById(rootView, id);
      if (tvResultHand == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other root type throws
      // ClassCastException.
      return new FragmentHandwritingBinding((LinearLayout) rootView, btnCopyHand, btnPickHand,
          btnProcessHand, btnSaveWordHand, btnShareHand, imgHandPreview, progressHand,
          tvResultHand);
    }
    // Resolving the name needs the id to exist in rootView's resources; otherwise
    // Resources.NotFoundException replaces the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
