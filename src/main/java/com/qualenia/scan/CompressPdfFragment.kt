package com.qualenia.scan

import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.qualenia.scan.databinding.FragmentCompressBinding
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Writes a smaller copy of a PDF into Documents/Scan Qualenia: every image on its pages is
 * re-encoded as JPEG at a lower quality.
 */
class CompressPdfFragment : Fragment() {

    private lateinit var binding: FragmentCompressBinding
    private var selectedUri: Uri? = null
    private var fileName = ""
    private var originalSize = 0L

    private val pickPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) showFile(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCompressBinding.inflate(inflater, container, false)
        binding.btnPickPdf.setOnClickListener { pickPdf.launch("application/pdf") }
        binding.btnCompressAction.setOnClickListener {
            val uri = selectedUri
            if (uri == null) Toast.makeText(context, "Pilih file PDF dulu!", Toast.LENGTH_SHORT).show()
            else compress(uri)
        }
        return binding.root
    }

    private fun showFile(uri: Uri) {
        try {
            val resolver = requireContext().contentResolver
            resolver.query(uri, null, null, null, null)?.use {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                if (it.moveToFirst()) {
                    if (nameIndex != -1) fileName = it.getString(nameIndex)
                    if (sizeIndex != -1) originalSize = it.getLong(sizeIndex)
                }
            }
            resolver.openFileDescriptor(uri, "r")!!.use { pfd ->
                PdfRenderer(pfd).use { binding.imgPdfPreview.setImageBitmap(it.renderFirstPage(1)) }
            }
            selectedUri = uri
            binding.tvFileInfo.text = "$fileName\nUkuran: ${readableSize(originalSize)}"
        } catch (e: Exception) {
            Toast.makeText(context, "Gagal membaca PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun compress(uri: Uri) {
        binding.btnCompressAction.isEnabled = false
        binding.tvFileInfo.text = "Sedang mengompres..."
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ctx = requireContext()
                val outName = "Kompres_${System.currentTimeMillis()}.pdf"
                val compressed = ByteArrayOutputStream()
                ctx.contentResolver.openInputStream(uri)!!.use { input ->
                    PDDocument.load(input).use { document ->
                        for (page in document.pages) {
                            val resources = page.resources ?: continue
                            for (name in resources.xObjectNames) {
                                val image = resources.getXObject(name) as? PDImageXObject ?: continue
                                resources.put(name, JPEGFactory.createFromImage(document, image.image, JPEG_QUALITY))
                            }
                        }
                        document.save(compressed)
                    }
                }
                val saved = ctx.saveToDocuments(outName, "application/pdf") { compressed.writeTo(it) }
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        binding.btnCompressAction.isEnabled = true
                        if (!saved) {
                            binding.tvFileInfo.text = "Gagal menyimpan PDF."
                            return@withContext
                        }
                        binding.tvFileInfo.text = "$outName\nSebelum: ${readableSize(originalSize)}\nSesudah: ${readableSize(compressed.size().toLong())}"
                        Toast.makeText(ctx, "Sukses! PDF terkompres tersimpan.", Toast.LENGTH_LONG).show()
                        try { findNavController().navigate(R.id.nav_history) } catch (e: Exception) {}
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        binding.tvFileInfo.text = "Gagal: ${e.message}"
                        binding.btnCompressAction.isEnabled = true
                    }
                }
            }
        }
    }

    private companion object {
        const val JPEG_QUALITY = 0.5f
    }
}

