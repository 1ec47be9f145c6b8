package com.qualenia.scan

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.qualenia.scan.databinding.FragmentJpgToPdfBinding
import com.qualenia.scan.databinding.ItemImageSortBinding
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pictures, in an order the user sets by dragging them, become one PDF with a page per picture.
 */
class JpgToPdfFragment : Fragment() {

    private lateinit var binding: FragmentJpgToPdfBinding
    private val imageUris = mutableListOf<Uri>()
    private val adapter = ImageAdapter()

    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) {
            imageUris.addAll(uris)
            adapter.notifyDataSetChanged()
            binding.txtStatusJpg.text = "${imageUris.size} gambar dipilih. Tahan dan geser untuk mengatur urutan."
        }
    }

    /**
     * Dragging a picture moves it one place at a time; the numbers are redrawn when it is dropped.
     */
    private val dragToReorder = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
    ) {
        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = source.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            imageUris.add(to, imageUris.removeAt(from))
            adapter.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            adapter.notifyItemRangeChanged(0, imageUris.size)
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentJpgToPdfBinding.inflate(inflater, container, false)
        binding.recyclerImages.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerImages.adapter = adapter
        dragToReorder.attachToRecyclerView(binding.recyclerImages)
        binding.btnPickJpg.setOnClickListener { pickImages.launch("image/*") }
        binding.btnCreatePdf.setOnClickListener {
            if (imageUris.isEmpty()) Toast.makeText(context, "Pilih gambar dulu!", Toast.LENGTH_SHORT).show()
            else createPdf()
        }
        return binding.root
    }

    private fun createPdf() {
        binding.btnCreatePdf.isEnabled = false
        binding.txtStatusJpg.text = "Membuat PDF..."
        val uris = imageUris.toList()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ctx = requireContext()
                val fileName = "JPG_to_PDF_${System.currentTimeMillis()}.pdf"
                var pages = 0
                val saved = PDDocument().use { document ->
                    for (uri in uris) {
                        val bitmap = ctx.readUprightPicture(uri) ?: continue
                        document.addPictureAsPage(bitmap)
                    }
                    pages = document.numberOfPages
                    ctx.saveToDocuments(fileName, "application/pdf") { document.save(it) }
                }
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        binding.btnCreatePdf.isEnabled = true
                        binding.txtStatusJpg.text = if (saved) "Sukses! $pages halaman: $fileName" else "Gagal menyimpan PDF."
                        if (saved) try { findNavController().navigate(R.id.nav_history) } catch (e: Exception) {}
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        binding.txtStatusJpg.text = "Gagal: ${e.message}"
                        binding.btnCreatePdf.isEnabled = true
                    }
                }
            }
        }
    }

    private inner class ImageAdapter : RecyclerView.Adapter<ImageAdapter.Holder>() {
        inner class Holder(val item: ItemImageSortBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemImageSortBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.item.imgThumb.setImageURI(imageUris[position])
            holder.item.tvPageNumber.text = "${position + 1}"
        }

        override fun getItemCount() = imageUris.size
    }
}
