package com.qualenia.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.qualenia.scan.databinding.FragmentHistoryBinding
import com.qualenia.scan.databinding.ItemHistoryBinding
import java.io.File

/**
 * The files the other screens saved, in Documents/Scan Qualenia and Pictures/Scan Qualenia,
 * newest first.
 */
class HistoryFragment : Fragment() {

    private lateinit var binding: FragmentHistoryBinding
    private val files = mutableListOf<File>()
    private val adapter = HistoryAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        binding.gridHistory.adapter = adapter
        loadFiles()
        return binding.root
    }

    private fun loadFiles() {
        files.clear()
        files += listOf(Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_PICTURES)
            .flatMap { File(Environment.getExternalStoragePublicDirectory(it), "Scan Qualenia").listFiles()?.toList().orEmpty() }
            .filter { it.isFile }
            .sortedByDescending { it.lastModified() }
        refresh()
    }

    private fun refresh() {
        adapter.notifyDataSetChanged()
        binding.txtEmptyHistory.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openFile(file: File) {
        try {
            val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", file)
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Tidak ada aplikasi untuk membuka file ini", Toast.LENGTH_SHORT).show()
        }
    }

    private fun deleteFile(file: File) {
        if (file.delete()) {
            files.remove(file)
            refresh()
            Toast.makeText(context, "${file.name} dihapus", Toast.LENGTH_SHORT).show()
        } else Toast.makeText(context, "Gagal menghapus ${file.name}", Toast.LENGTH_SHORT).show()
    }

    private fun mimeType(file: File) = when (file.extension.lowercase()) {
        "pdf" -> "application/pdf"
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        else -> "*/*"
    }

    /** A picture itself, or page 1 of a PDF, scaled down; null for other files. */
    private fun preview(file: File): Bitmap? = try {
        when (mimeType(file)) {
            "application/pdf" -> ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
                PdfRenderer(pfd).use { it.renderFirstPage(3) }
            }
            "image/jpeg", "image/png" -> BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = 4 })
            else -> null
        }
    } catch (e: Exception) {
        null
    }

    private inner class HistoryAdapter : BaseAdapter() {
        override fun getCount() = files.size

        override fun getItem(position: Int) = files[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = convertView?.let { ItemHistoryBinding.bind(it) }
                ?: ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val file = files[position]
            item.tvFilename.text = file.name
            item.tvFilesize.text = readableSize(file.length())
            val bitmap = preview(file)
            if (bitmap != null) item.imgFilePreview.setImageBitmap(bitmap)
            else item.imgFilePreview.setImageResource(android.R.drawable.ic_menu_agenda)
            // The badge's colour tells the type: red PDF, blue picture, green spreadsheet.
            val badge = when (mimeType(file)) {
                "application/pdf" -> 0xFFD32F2F.toInt()
                "image/jpeg", "image/png" -> 0xFF1976D2.toInt()
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> 0xFF2E7D32.toInt()
                else -> Color.GRAY
            }
            item.imgTypeBadge.setImageDrawable(ColorDrawable(badge))
            item.root.setOnClickListener { openFile(file) }
            item.btnDeleteFile.setOnClickListener { deleteFile(file) }
            return item.root
        }
    }
}
