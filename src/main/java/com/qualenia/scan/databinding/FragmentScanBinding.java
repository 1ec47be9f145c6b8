/*
 * Binds the fragment_scan layout to one action button and two text views. inflate builds the tree
 * and calls bind, which finds each child by ID and builds the binding only when all three exist.
 * getRoot gives the FrameLayout root for the fragment.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

/**
 * Constructed only in bind, so all public fields are non-null.
 */
public final class FragmentScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnScanAction;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView textScanResult;

  private FragmentScanBinding(@NonNull FrameLayout rootView, @NonNull Button btnScanAction,
      @NonNull TextView textHome, @NonNull TextView textScanResult) {
    this.rootView = rootView;
    this.btnScanAction = btnScanAction;
    this.textHome = textHome;
    this.textScanResult = textScanResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, then adds the view only when the flag is
    // true. A true flag with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in a fixed order, and a break leaves id naming the first view that was not
    // found.
    missingId: {
      id = R.id.btn_scan_action;
      Button btnScanAction = ViewBindings.findChildViewById(rootView, id);
      if (btnScanAction == null) {
        break missingId;
      }

      id = R.id.text_home;
      TextView textHome = ViewBindings.findChildViewById(rootView, id);
      if (textHome == null) {
        break missingId;
      }

      id = R.id.text_scan_result;
      TextView textScanResult = ViewBindings.findChildViewById(rootView, id);
      if (textScanResult == null) {
        break missingId;
      }

      // A root of another type than FrameLayout makes this cast throw ClassCastException.
      return new FragmentScanBinding((FrameLayout) rootView, btnScanAction, textHome,
          textScanResult);
    }
    // For example, with btn_scan_action present and text_home absent, the message names
    // R.id.text_home, even if text_scan_result is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
