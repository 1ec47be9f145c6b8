/*
 * Gives typed access to the fragment_merge layout's two buttons and its RecyclerView. inflate
 * builds the view tree from the layout and passes it to bind, which finds each child by ID and
 * gives them to the private constructor. A caller can also inflate the layout elsewhere and call
 * bind on that tree. Either way, getRoot returns the FrameLayout root.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

/**
 * Every instance comes from bind after all three lookups succeed, so no field is null.
 */
public final class FragmentMergeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPickMerge;

  @NonNull
  public final Button btnProcessMerge;

  @NonNull
  public final RecyclerView rvMergeFiles;

  private FragmentMergeBinding(@NonNull FrameLayout rootView, @NonNull Button btnPickMerge,
      @NonNull Button btnProcessMerge, @NonNull RecyclerView rvMergeFiles) {
    this.rootView = rootView;
    this.btnPickMerge = btnPickMerge;
    this.btnProcessMerge = btnProcessMerge;
    this.rvMergeFiles = rvMergeFiles;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's XML layout params stay unresolved.
   */
  @NonNull
  public static FragmentMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only when the flag is true. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMergeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's ID.
    missingId: {
      id = R.id.btn_pick_merge;
      Button btnPickMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnPickMerge == null) {
        break missingId;
      }

      id = R.id.btn_process_merge;
      Button btnProcessMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnProcessMerge == null) {
        break missingId;
      }

      id = R.id.rv_merge_files;
      RecyclerView rvMergeFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvMergeFiles == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new FragmentMergeBinding((FrameLayout) rootView, btnPickMerge, btnProcessMerge,
          rvMergeFiles);
    }
    // For example, with both buttons present and rv_merge_files absent, the message names
    // R.id.rv_merge_files by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
