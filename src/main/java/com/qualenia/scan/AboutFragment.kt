package com.qualenia.scan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.qualenia.scan.databinding.FragmentAboutBinding

class AboutFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAboutBinding.inflate(inflater, container, false)

        binding.tvAppVersion.text = "Versi ${BuildConfig.VERSION_NAME}"

        binding.btnWhatsapp.setOnClickListener { openLink("https://wa.me/620000000000") }
        binding.btnInstagram.setOnClickListener { openLink("https://www.instagram.com/") }
        binding.btnTiktok.setOnClickListener { openLink("https://www.tiktok.com/") }
        binding.btnFacebook.setOnClickListener { openLink("https://www.facebook.com/") }

        return binding.root
    }

    private fun openLink(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(context, "Tidak ada aplikasi untuk membuka tautan", Toast.LENGTH_SHORT).show()
        }
    }
}
