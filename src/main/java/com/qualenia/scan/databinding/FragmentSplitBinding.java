/*
 * Binds the fragment_split layout, whose root is a LinearLayout, to four typed fields: two
 * buttons, an image view and a text view. Both inflate overloads funnel into bind, which looks
 * each view up by id and throws before construction if any is absent, so a returned binding has no
 * null fields.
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

public final class FragmentSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPickSplit;

  @NonNull
  public final Button btnProcessSplit;

  @NonNull
  public final ImageView imgSplitPreview;

  @NonNull
  public final TextView txtStatusSplit;

  private FragmentSplitBinding(@NonNull LinearLayout rootView, @NonNull Button btnPickSplit,
      @NonNull Button btnProcessSplit, @NonNull ImageView imgSplitPreview,
      @NonNull TextView txtStatusSplit) {
    this.rootView = rootView;
    this.btnPickSplit = btnPickSplit;
    this.btnProcessSplit = btnProcessSplit;
    this.imgSplitPreview = imgSplitPreview;
    this.txtStatusSplit = txtStatusSplit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the new layout root; a non-null parent contributes only
    // layout params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.fragment_split, parent, false);
    // Requires parent to be non-null when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so with both btn_pick_split and txt_status_split absent only
      // btn_pick_split is reported.
      id = R.id.btn_pick_split;
      Button btnPickSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnPickSplit == null) {
        break missingId;
      }

      id = R.id.btn_process_split;
      Button btnProcessSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnProcessSplit == null) {
        break missingId;
      }

      id = R.id.img_split_preview;
      ImageView imgSplitPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgSplitPreview == null) {
        break missingId;
      }

      id = R.id.txt_status_split;
      TextView txtStatusSplit = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusSplit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentSplitBinding((LinearLayout) rootView, btnPickSplit, btnProcessSplit,
          imgSplitPreview, txtStatusSplit);
    }
    // The id left from the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
