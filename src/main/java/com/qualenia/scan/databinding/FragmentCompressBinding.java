/*
 * Binds the compress screen, a linear layout with a PDF pick button, a compress button, a preview
 * image and a file info text. inflate creates fragment_compress and passes its root to bind. bind
 * resolves the four children by id and returns the holder, or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class FragmentCompressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCompressAction;

  @NonNull
  public final ImageButton btnPickPdf;

  @NonNull
  public final ImageView imgPdfPreview;

  @NonNull
  public final TextView tvFileInfo;

  /**
   * Private, so bind is the only path that builds an instance, and only after each child was
   * found.
   */
  private FragmentCompressBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCompressAction, @NonNull ImageButton btnPickPdf,
      @NonNull ImageView imgPdfPreview, @NonNull TextView tvFileInfo) {
    this.rootView = rootView;
    this.btnCompressAction = btnCompressAction;
    this.btnPickPdf = btnPickPdf;
    this.imgPdfPreview = imgPdfPreview;
    this.tvFileInfo = tvFileInfo;
  }

  /**
   * Returns the same object bind received, typed as the layout's LinearLayout root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters while the
    // addView below handles attaching. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_compress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // btn_compress_action is checked before btn_pick_pdf, so when both are absent the message
    // names btn_compress_action.
    missingId: {
      id = R.id.btn_compress_action;
      ImageButton btnCompressAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCompressAction == null) {
        break missingId;
      }

      id = R.id.btn_pick_pdf;
      ImageButton btnPickPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPickPdf == null) {
        break missingId;
      }

      id = R.id.img_pdf_preview;
      ImageView imgPdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPdfPreview == null) {
        break missingId;
      }

      id = R.id.tv_file_info;
      TextView tvFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      return new FragmentCompressBinding((LinearLayout) rootView, btnCompressAction, btnPickPdf,
          imgPdfPreview, tvFileInfo);
    }
    // id was last set to the failing lookup, so getResourceName yields that view's name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
