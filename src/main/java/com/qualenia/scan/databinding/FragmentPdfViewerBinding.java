/*
 * Binds the fragment_pdf_viewer layout to a close button, a page-count label and a ViewPager2.
 * inflate creates the tree and passes it to bind, which finds all three children by ID and hands
 * them to the private constructor. getRoot returns the FrameLayout root, which callers use as the
 * fragment's view.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qualenia.scan.R;

/**
 * Every instance is built by bind only after all three views are found, so its fields are never
 * null.
 */
public final class FragmentPdfViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCloseViewer;

  @NonNull
  public final TextView tvPageCount;

  @NonNull
  public final ViewPager2 viewPagerPdf;

  private FragmentPdfViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnCloseViewer, @NonNull TextView tvPageCount,
      @NonNull ViewPager2 viewPagerPdf) {
    this.rootView = rootView;
    this.btnCloseViewer = btnCloseViewer;
    this.tvPageCount = tvPageCount;
    this.viewPagerPdf = viewPagerPdf;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root's XML layout params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. The view is added only when the flag is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfViewerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close_viewer;
      ImageButton btnCloseViewer = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseViewer == null) {
        break missingId;
      }

      id = R.id.tv_page_count;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      // The lookup uses the ID exactly as declared, R.id.viewPagerPdf, so its spelling must match
      // the layout.
      id = R.id.viewPagerPdf;
      ViewPager2 viewPagerPdf = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPdf == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentPdfViewerBinding((FrameLayout) rootView, btnCloseViewer, tvPageCount,
          viewPagerPdf);
    }
    // For example, if btn_close_viewer and tv_page_count are found but viewPagerPdf is absent, id
    // is R.id.viewPagerPdf, and its full name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
