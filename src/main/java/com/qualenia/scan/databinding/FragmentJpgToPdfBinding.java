/*
 * Binds the fragment_jpg_to_pdf layout to typed view references. inflate builds the view tree and
 * hands it to bind. bind looks up each required child by ID and passes them to the private
 * constructor, which stores them in final fields. Callers either inflate through this class or
 * call bind on a tree they inflated themselves, then use getRoot as the fragment's view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

/**
 * Instances come only from bind, so every public field is non-null once an instance exists.
 */
public final class FragmentJpgToPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreatePdf;

  @NonNull
  public final Button btnPickJpg;

  @NonNull
  public final RecyclerView recyclerImages;

  @NonNull
  public final TextView txtStatusJpg;

  private FragmentJpgToPdfBinding(@NonNull LinearLayout rootView, @NonNull Button btnCreatePdf,
      @NonNull Button btnPickJpg, @NonNull RecyclerView recyclerImages,
      @NonNull TextView txtStatusJpg) {
    this.rootView = rootView;
    this.btnCreatePdf = btnCreatePdf;
    this.btnPickJpg = btnPickJpg;
    this.recyclerImages = recyclerImages;
    this.txtStatusJpg = txtStatusJpg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentJpgToPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJpgToPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView lets the parent supply layout params while the
    // caller's flag decides attachment. attachToParent set to true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_jpg_to_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJpgToPdfBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // A successful run returns from inside this block, so the code after it runs only after a
    // break.
    missingId: {
      id = R.id.btn_create_pdf;
      Button btnCreatePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePdf == null) {
        break missingId;
      }

      id = R.id.btn_pick_jpg;
      Button btnPickJpg = ViewBindings.findChildViewById(rootView, id);
      if (btnPickJpg == null) {
        break missingId;
      }

      id = R.id.recycler_images;
      RecyclerView recyclerImages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerImages == null) {
        break missingId;
      }

      id = R.id.txt_status_jpg;
      TextView txtStatusJpg = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusJpg == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentJpgToPdfBinding((LinearLayout) rootView, btnCreatePdf, btnPickJpg,
          recyclerImages, txtStatusJpg);
    }
    // id still holds the failed lookup. For example, if btn_create_pdf is found and btn_pick_jpg
    // is missing, id is R.id.btn_pick_jpg, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
