package com.qualenia.scan

import android.graphics.Bitmap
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualenia.scan.databinding.FragmentMergeBinding
import com.qualenia.scan.databinding.ItemMergePdfBinding
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Joins several PDFs, in the order they are listed, into one PDF in Documents/Scan Qualenia.
 */
class MergePdfFragment : Fragment() {

    data class PdfItem(val uri: Uri, val name: String, val pageCount: Int, val preview: Bitmap?)

    private lateinit var binding: FragmentMergeBinding
    private val pdfItems = mutableListOf<PdfItem>()
    private val adapter = MergeAdapter()

    private val pickPdfs = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) loadPdfs(uris)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMergeBinding.inflate(inflater, container, false)
        binding.rvMergeFiles.layoutManager = LinearLayoutManager(context)
        binding.rvMergeFiles.adapter = adapter
        binding.btnPickMerge.setOnClickListener { pickPdfs.launch("application/pdf") }
        binding.btnProcessMerge.setOnClickListener {
            if (pdfItems.size < 2) Toast.makeText(context, "Pilih minimal 2 file PDF!", Toast.LENGTH_SHORT).show()
            else mergePdfs()
        }
        return binding.root
    }

    /**
     * Each picked file is listed with its name, page count and a preview of page 1. A file that
     * cannot be read as a PDF is left out with a toast.
     */
    private fun loadPdfs(uris: List<Uri>) {
        val resolver = requireContext().contentResolver
        for (uri in uris) {
            try {
                val name = resolver.query(uri, null, null, null, null)?.use {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (it.moveToFirst() && index != -1) it.getString(index) else null
                } ?: uri.lastPathSegment ?: "File PDF"
                resolver.openFileDescriptor(uri, "r")!!.use { pfd ->
                    PdfRenderer(pfd).use { renderer ->
                        pdfItems.add(PdfItem(uri, name, renderer.pageCount, renderer.renderFirstPage(4)))
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(context, "Gagal membaca PDF: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun mergePdfs() {
        binding.btnProcessMerge.isEnabled = false
        binding.btnProcessMerge.text = "Memproses..."
        val items = pdfItems.toList()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ctx = requireContext()
                val merger = PDFMergerUtility()
                val streams = items.map { ctx.contentResolver.openInputStream(it.uri)!! }
                streams.forEach { merger.addSource(it) }
                val fileName = "Gabung_${System.currentTimeMillis()}.pdf"
                val saved = ctx.saveToDocuments(fileName, "application/pdf") { out ->
                    merger.destinationStream = out
                    merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly())
                }
                streams.forEach { it.close() }
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        binding.btnProcessMerge.text = "Gabungkan"
                        binding.btnProcessMerge.isEnabled = true
                        Toast.makeText(ctx, if (saved) "Sukses! $fileName tersimpan." else "Gagal menyimpan PDF.", Toast.LENGTH_LONG).show()
                        if (saved) try { findNavController().navigate(R.id.nav_history) } catch (e: Exception) {}
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        Toast.makeText(context, "Gagal: ${e.message}", Toast.LENGTH_SHORT).show()
                        binding.btnProcessMerge.text = "Gabungkan"
                        binding.btnProcessMerge.isEnabled = true
                    }
                }
            }
        }
    }

    private inner class MergeAdapter : RecyclerView.Adapter<MergeAdapter.Holder>() {
        inner class Holder(val item: ItemMergePdfBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemMergePdfBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val pdf = pdfItems[position]
            holder.item.tvMergeFilename.text = "${position + 1}. ${pdf.name}"
            holder.item.tvPageCount.text = "${pdf.pageCount} halaman"
            holder.item.imgPdfPreview.setImageBitmap(pdf.preview)
        }

        override fun getItemCount() = pdfItems.size
    }
}
