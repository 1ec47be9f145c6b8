/*
 * Lets the user pick a PDF through the system content picker, previews its first page scaled to
 * the screen width, and on request saves every page as a JPEG under Pictures/Scan Qualenia. The
 * picker callback stores the chosen Uri, starts the preview and enables the convert button, so
 * conversion can only start after a file is chosen. Both rendering paths run on the IO dispatcher
 * and switch to the Main dispatcher for any view or Toast work. After a run it opens the history
 * destination, or re-enables the button if that navigation throws.
 */
package com.qualenia.scan

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfToJpgFragment : Fragment() {
    
    private lateinit var imgPreview: ImageView
    private lateinit var btnPick: Button
    private lateinit var btnConvert: Button
    /**
     * Stays null until the picker returns a file, so the convert click handler does nothing before
     * then.
     */
    private var selectedUri: Uri? = null

    /**
     * The launcher is registered while the fragment is being constructed. A cancelled pick gives
     * null, which leaves the previous selection and button state as they were.
     */
    private val pickPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            selectedUri = uri
            showPreview(uri)
            btnConvert.isEnabled = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_split, container, false)
        
        imgPreview = view.findViewById(R.id.img_split_preview)
        btnPick = view.findViewById(R.id.btn_pick_split)
        btnConvert = view.findViewById(R.id.btn_process_split)
        
        btnPick.text = "Pilih File PDF"
        btnConvert.text = "Simpan JPG"
        btnConvert.isEnabled = false
        
        btnPick.setOnClickListener { pickPdf.launch("application/pdf") }
        // The safe call means a click with no selection does nothing.
        btnConvert.setOnClickListener { selectedUri?.let { convertPdfToJpg(it) } }
        
        return view
    }

    private fun showPreview(uri: Uri) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val pfd = requireContext().contentResolver.openFileDescriptor(uri, "r")
                val renderer = PdfRenderer(pfd!!)
                // Only page 0 is rendered for the preview, whatever the page count.
                val page = renderer.openPage(0)
                
                // Logika Pintar: Resolusi sedang agar muat di layar HP tanpa berat
                val screenWidth = resources.displayMetrics.widthPixels
                // The page is scaled to fill the screen width and keep its aspect ratio. For
                // example, a 1080 px screen and a 612x792 page give a factor of about 1.765 and a
                // height of 1397 px.
                val scaleFactor = screenWidth.toFloat() / page.width
                val targetHeight = (page.height * scaleFactor).toInt()
                
                val bitmap = Bitmap.createBitmap(screenWidth, targetHeight, Bitmap.Config.ARGB_8888)
                // Page areas with no content are left as they are in the bitmap. Filling it with
                // white first stops those areas showing as transparent.
                bitmap.eraseColor(android.graphics.Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                
                page.close()
                renderer.close()
                pfd.close()

                withContext(Dispatchers.Main) {
                    imgPreview.setImageBitmap(bitmap)
                    // Reset filter warna dan latar agar gambar pas
                    imgPreview.clearColorFilter()
                    imgPreview.background = null 
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // The coroutine can finish after the fragment has been detached, so context
                    // and views are used only while isAdded is true.
                    if (isAdded) {
                        Toast.makeText(context, "Gagal: ${e.message}", Toast.LENGTH_SHORT).show()
                        btnConvert.isEnabled = false
                    }
                }
            }
        }
    }

    private fun convertPdfToJpg(uri: Uri) {
        // Disabling the button for the whole run stops a second conversion starting over the
        // first.
        btnConvert.isEnabled = false
        btnConvert.text = "Memproses..."
        
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val ctx = requireContext()
                val pfd = ctx.contentResolver.openFileDescriptor(uri, "r")
                val renderer = PdfRenderer(pfd!!)
                val folderName = "Scan Qualenia"
                var successCount = 0

                // A PDF with no pages skips the loop and reports 0 images.
                for (i in 0 until renderer.pageCount) {
                    val page = renderer.openPage(i)
                    
                    // Rasio 1:2 agar JPG jernih maksimal (tidak pecah)
                    val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(android.graphics.Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    
                    // The 1-based page number and the current time in milliseconds keep names from
                    // clashing across repeated runs.
                    val fileName = "Page_${i + 1}_${System.currentTimeMillis()}.jpg"
                    var outputStream: OutputStream? = null
                    var fileToScan: File? = null

                    // On Android Q and later the image is inserted through MediaStore with a
                    // relative path. Older versions write straight into the public Pictures
                    // folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName)
                        }
                        val resolver = ctx.contentResolver
                        val dest = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        outputStream = if (dest != null) resolver.openOutputStream(dest) else null
                    } else {
                        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
                        if (!dir.exists()) dir.mkdirs()
                        val f = File(dir, fileName)
                        outputStream = FileOutputStream(f)
                        fileToScan = f
                    }

                    // If the MediaStore insert or stream open returned null, the page is skipped
                    // and not counted.
                    if (outputStream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream) // Kualitas 90% (Jernih & Ringan)
                        outputStream.close()
                        successCount++
                        if (fileToScan != null) {
                            // Only files written directly are handed to the media scanner.
                            // MediaStore inserts are already in the media index.
                            MediaScannerConnection.scanFile(ctx, arrayOf(fileToScan.path), arrayOf("image/jpeg"), null)
                        }
                    }
                    page.close()
                    bitmap.recycle()
                }
                renderer.close()
                pfd.close()

                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        Toast.makeText(ctx, "Selesai! $successCount gambar disimpan.", Toast.LENGTH_LONG).show()
                        // If navigation throws, the fragment stays on screen, so the button is
                        // restored for another save.
                        try { findNavController().navigate(R.id.nav_history) } catch (e: Exception) {
                            btnConvert.isEnabled = true
                            btnConvert.text = "Simpan Lagi"
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        Toast.makeText(context, "Gagal: ${e.message}", Toast.LENGTH_SHORT).show()
                        btnConvert.isEnabled = true
                        btnConvert.text = "Coba Lagi"
                    }
                }
            }
        }
    }
}
