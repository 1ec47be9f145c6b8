/*
 * Binds the history screen, a frame layout with a grid for history items and a text view for the
 * empty case. inflate builds fragment_history and calls bind. bind finds grid_history and then
 * txt_empty_history, and returns the holder only when both exist.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView gridHistory;

  @NonNull
  public final TextView txtEmptyHistory;

  private FragmentHistoryBinding(@NonNull FrameLayout rootView, @NonNull GridView gridHistory,
      @NonNull TextView txtEmptyHistory) {
    this.rootView = rootView;
    this.gridHistory = gridHistory;
    this.txtEmptyHistory = txtEmptyHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null or addView throws NullPointerException.
   * With false, the parent only lends layout parameters.
   */
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Suppose only txt_empty_history is missing. The grid lookup succeeds, the second check breaks
    // out, and the error ends with "id/txt_empty_history".
    missingId: {
      id = R.id.grid_history;
      GridView gridHistory = ViewBindings.findChildViewById(rootView, id);
      if (gridHistory == null) {
        break missingId;
      }

      id = R.id.txt_empty_history;
      TextView txtEmptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyHistory == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, the type getRoot returns; a root of any other type fails
      // with ClassCastException.
      return new FragmentHistoryBinding((FrameLayout) rootView, gridHistory, txtEmptyHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
