/*
 * Binds the fragment_summarize layout, rooted at a LinearLayout, to five typed fields, including a
 * ProgressBar and a text view. The one-argument inflate delegates with a null parent and no
 * attach. The three-argument form inflates, optionally adds the view to its parent, then calls
 * bind. bind resolves each id and throws a NullPointerException naming the first missing one, so
 * no binding is ever built with a null view.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class FragmentSummarizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPickSum;

  @NonNull
  public final Button btnProcessSum;

  @NonNull
  public final ImageView imgSumPreview;

  @NonNull
  public final ProgressBar progressSum;

  @NonNull
  public final TextView tvResultSum;

  private FragmentSummarizeBinding(@NonNull LinearLayout rootView, @NonNull Button btnPickSum,
      @NonNull Button btnProcessSum, @NonNull ImageView imgSumPreview,
      @NonNull ProgressBar progressSum, @NonNull TextView tvResultSum) {
    this.rootView = rootView;
    this.btnPickSum = btnPickSum;
    this.btnProcessSum = btnProcessSum;
    this.imgSumPreview = imgSumPreview;
    this.progressSum = progressSum;
    this.tvResultSum = tvResultSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummarizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummarizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself; true would return the
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_summarize, parent, false);
    // addView is called on parent directly, so a true flag with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSummarizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in a fixed order; if btn_process_sum and progress_sum are both absent, the
      // message names btn_process_sum.
      id = R.id.btn_pick_sum;
      Button btnPickSum = ViewBindings.findChildViewById(rootView, id);
      if (btnPickSum == null) {
        break missingId;
      }

      id = R.id.btn_process_sum;
      Button btnProcessSum = ViewBindings.findChildViewById(rootView, id);
      if (btnProcessSum == null) {
        break missingId;
      }

      id = R.id.img_sum_preview;
      ImageView imgSumPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgSumPreview == null) {
        break missingId;
      }

      id = R.id.progress_sum;
      ProgressBar progressSum = ViewBindings.findChildViewById(rootView, id);
      if (progressSum == null) {
        break missingId;
      }

      id = R.id.tv_result_sum;
      TextView tvResultSum = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSum == null) {
        break missingId;
      }

      // A root of another view type throws ClassCastException here, even after all five children
      // were found.
      return new FragmentSummarizeBinding((LinearLayout) rootView, btnPickSum, btnProcessSum,
          imgSumPreview, progressSum, tvResultSum);
    }
    // id still holds the failed lookup's id because every assignment comes before its null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
