/*
 * Binds the fragment_pdf_to_jpg layout to its button and status text. inflate creates the tree and
 * calls bind, which requires both children to exist before building the binding. getRoot then
 * gives the LinearLayout root.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

/**
 * Only bind constructs it, so both public fields are always set.
 */
public final class FragmentPdfToJpgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPickPdfToJpg;

  @NonNull
  public final TextView txtStatusPdfJpg;

  private FragmentPdfToJpgBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPickPdfToJpg, @NonNull TextView txtStatusPdfJpg) {
    this.rootView = rootView;
    this.btnPickPdfToJpg = btnPickPdfToJpg;
    this.txtStatusPdfJpg = txtStatusPdfJpg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfToJpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfToJpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout params are used without attaching; attachment depends only on the flag.
    // A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdf_to_jpg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfToJpgBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The button is checked before the status text, so if both are absent the error names
    // btn_pick_pdf_to_jpg.
    missingId: {
      id = R.id.btn_pick_pdf_to_jpg;
      Button btnPickPdfToJpg = ViewBindings.findChildViewById(rootView, id);
      if (btnPickPdfToJpg == null) {
        break missingId;
      }

      id = R.id.txt_status_pdf_jpg;
      TextView txtStatusPdfJpg = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusPdfJpg == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new FragmentPdfToJpgBinding((LinearLayout) rootView, btnPickPdfToJpg, txtStatusPdfJpg);
    }
    // id holds the first ID whose lookup returned null, turned here into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
