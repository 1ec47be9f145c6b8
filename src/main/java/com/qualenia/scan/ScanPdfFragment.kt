/*
 * Turns a camera photo into a one-page PDF. The button makes a temporary JPEG in the cache, passes
 * its FileProvider URI to the camera through TakePicture and keeps that URI in tempCameraUri. On
 * success photoToPdf reads the photo upright, adds it as a page and saves it with saveToDocuments
 * on the IO dispatcher. It then reports on the main thread and moves to the history screen. The
 * button stays disabled from the start of the work until a result comes back.
 */
package com.qualenia.scan

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.qualenia.scan.databinding.FragmentScanBinding
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The first screen: a camera photo becomes a one-page PDF in Documents/Scan Qualenia.
 */
class ScanPdfFragment : Fragment() {

    private lateinit var binding: FragmentScanBinding
    /**
     * Replaced on each camera launch; it is the file the camera writes into.
     */
    private var tempCameraUri: Uri? = null

    /**
     * TakePicture reports only success or failure, so the target URI is kept to read the photo.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && tempCameraUri != null) photoToPdf(tempCameraUri!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentScanBinding.inflate(inflater, container, false)
        binding.btnScanAction.setOnClickListener { openCamera() }
        return binding.root
    }

    private fun openCamera() {
        try {
            // createTempFile picks a new name each time, so a later photo never overwrites an
            // earlier one.
            val photoFile = File.createTempFile("scan_pdf_", ".jpg", requireContext().cacheDir)
            // The authority must match the FileProvider the app declares, or getUriForFile throws
            // and the catch below shows the message.
            val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", photoFile)
            // The URI is stored before launching so the result callback can find it.
            tempCameraUri = uri
            takePicture.launch(uri)
        } catch (e: Exception) {
            Toast.makeText(context, "Gagal buka kamera: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun photoToPdf(uri: Uri) {
        binding.btnScanAction.isEnabled = false
        binding.textScanResult.text = "Membuat PDF..."
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ctx = requireContext()
                val bitmap = ctx.readUprightPicture(uri)
                    ?: throw IllegalStateException("Foto tidak terbaca")
                // The name uses milliseconds since the epoch, so saves in different milliseconds
                // get different names.
                val fileName = "Scan_${System.currentTimeMillis()}.pdf"
                // use closes the document after saveToDocuments returns, and saved holds its true
                // or false.
                val saved = PDDocument().use { document ->
                    document.addPictureAsPage(bitmap)
                    ctx.saveToDocuments(fileName, "application/pdf") { document.save(it) }
                }
                withContext(Dispatchers.Main) {
                    // UI updates are skipped if the fragment is no longer attached when the work
                    // ends.
                    if (isAdded) {
                        binding.btnScanAction.isEnabled = true
                        if (!saved) {
                            binding.textScanResult.text = "Gagal menyimpan PDF."
                            // Leaves only the withContext block: a failed save keeps the user on
                            // this screen.
                            return@withContext
                        }
                        binding.textScanResult.text = "Tersimpan: Documents/Scan Qualenia/$fileName"
                        Toast.makeText(ctx, "PDF tersimpan", Toast.LENGTH_SHORT).show()
                        // A navigation failure is ignored, since the PDF is already saved.
                        try { findNavController().navigate(R.id.nav_history) } catch (e: Exception) {}
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        binding.textScanResult.text = "Gagal: ${e.message}"
                        binding.btnScanAction.isEnabled = true
                    }
                }
            }
        }
    }
}
