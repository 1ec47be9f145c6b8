/*
 * Binds the about screen, a scroll view whose four social link buttons and version text become
 * final fields. The one-argument inflate calls the three-argument one with no parent. That method
 * inflates fragment_about, optionally attaches it, and calls bind. bind resolves the five ids in
 * turn and builds the holder only once all are found.
 */
package com.qualenia.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualenia.scan.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton btnFacebook;

  @NonNull
  public final ImageButton btnInstagram;

  @NonNull
  public final ImageButton btnTiktok;

  @NonNull
  public final ImageButton btnWhatsapp;

  @NonNull
  public final TextView tvAppVersion;

  private FragmentAboutBinding(@NonNull ScrollView rootView, @NonNull ImageButton btnFacebook,
      @NonNull ImageButton btnInstagram, @NonNull ImageButton btnTiktok,
      @NonNull ImageButton btnWhatsapp, @NonNull TextView tvAppVersion) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnInstagram = btnInstagram;
    this.btnTiktok = btnTiktok;
    this.btnWhatsapp = btnWhatsapp;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The annotation on parent does not stop attachToParent being true with a null parent. That
   * combination throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If btn_tiktok is absent, the break leaves id at R.id.btn_tiktok. btn_whatsapp and
    // tv_app_version are then never looked up, and the error names btn_tiktok.
    missingId: {
      id = R.id.btn_facebook;
      ImageButton btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_instagram;
      ImageButton btnInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btn_tiktok;
      ImageButton btnTiktok = ViewBindings.findChildViewById(rootView, id);
      if (btnTiktok == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      ImageButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      // The root is cast to ScrollView to match getRoot's return type; a root of any other type
      // fails here.
      return new FragmentAboutBinding((ScrollView) rootView, btnFacebook, btnInstagram, btnTiktok,
          btnWhatsapp, tvAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
