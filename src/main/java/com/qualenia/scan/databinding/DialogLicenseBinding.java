/*
 * Gives the license dialog's card layout typed access to its action button, two text inputs,
 * status image, input wrapper, and title and description texts. inflate builds dialog_license,
 * unattached by default, and passes the root to bind. bind looks up all seven children in a fixed
 * order and builds the holder only if each one exists. Otherwise it throws, naming the first
 * missing child.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualenia.scan.R;

public final class DialogLicenseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnActionLicense;

  @NonNull
  public final TextInputEditText etHwid;

  @NonNull
  public final TextInputEditText etNama;

  @NonNull
  public final ImageView imgLicenseStatus;

  @NonNull
  public final TextInputLayout layoutInputNama;

  @NonNull
  public final TextView tvLicenseDesc;

  @NonNull
  public final TextView tvLicenseTitle;

  private DialogLicenseBinding(@NonNull CardView rootView, @NonNull Button btnActionLicense,
      @NonNull TextInputEditText etHwid, @NonNull TextInputEditText etNama,
      @NonNull ImageView imgLicenseStatus, @NonNull TextInputLayout layoutInputNama,
      @NonNull TextView tvLicenseDesc, @NonNull TextView tvLicenseTitle) {
    this.rootView = rootView;
    this.btnActionLicense = btnActionLicense;
    this.etHwid = etHwid;
    this.etNama = etNama;
    this.imgLicenseStatus = imgLicenseStatus;
    this.layoutInputNama = layoutInputNama;
    this.tvLicenseDesc = tvLicenseDesc;
    this.tvLicenseTitle = tvLicenseTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout parameters from. The root's
   * layout width and height attributes are then not applied until the card is added somewhere.
   */
  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps attachment in one place, so the root is
    // never added to the parent twice.
    View root = inflater.inflate(R.layout.dialog_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLicenseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical order of id. If several views are missing, the exception names
    // the earliest, so btn_action_license is reported before et_hwid.
    missingId: {
      id = R.id.btn_action_license;
      Button btnActionLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnActionLicense == null) {
        break missingId;
      }

      id = R.id.et_hwid;
      TextInputEditText etHwid = ViewBindings.findChildViewById(rootView, id);
      if (etHwid == null) {
        break missingId;
      }

      id = R.id.et_nama;
      TextInputEditText etNama = ViewBindings.findChildViewById(rootView, id);
      if (etNama == null) {
        break missingId;
      }

      id = R.id.img_license_status;
      ImageView imgLicenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgLicenseStatus == null) {
        break missingId;
      }

      id = R.id.layout_input_nama;
      TextInputLayout layoutInputNama = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputNama == null) {
        break missingId;
      }

      id = R.id.tv_license_desc;
      TextView tvLicenseDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseDesc == null) {
        break missingId;
      }

      id = R.id.tv_license_title;
      TextView tvLicenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseTitle == null) {
        break missingId;
      }

      // The cast requires the dialog_license root to be a CardView. Any other root type fails with
      // ClassCastException before a holder is returned.
      return new DialogLicenseBinding((CardView) rootView, btnActionLicense, etHwid, etNama,
          imgLicenseStatus, layoutInputNama, tvLicenseDesc, tvLicenseTitle);
    }
    // getResourceName turns the stored int back into a package:type/entry name. If the id is
    // unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
