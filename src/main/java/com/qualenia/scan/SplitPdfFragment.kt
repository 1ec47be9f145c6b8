/*
 * Lets the user pick a PDF, copies it into the app cache, shows its first page as a preview, and
 * then saves each page as its own one-page PDF in a Documents subfolder. Picking a file shows its
 * display name and starts a coroutine that copies and renders the PDF. That coroutine stores the
 * cached file in a shared field and turns on the process button only after the preview is drawn.
 * The process button checks that file before splitting it with PDFBox on an IO coroutine. Each
 * page goes through MediaStore on Android 10 and later, or to a plain file that is then
 * media-scanned on older versions, and the status text reports each stage.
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
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.multipdf.Splitter
import com.tom_roush.pdfbox.pdmodel.PDDocument

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplitPdfFragment : Fragment() {

    private lateinit var btnPick: Button
    private lateinit var btnProcess: Button
    private lateinit var txtStatus: TextView
    private lateinit var imgPreview: ImageView

    // Simpan file sementara di sini
    private var tempPdfFile: File? = null

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started; a null uri (picker cancelled) leaves the current file and
     * preview untouched.
     */
    private val pickPdfLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            displayFileName(uri)
            processFileAndPreview(uri) // Panggil fungsi proses
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_split, container, false)
        // PDFBox on Android needs its resources loaded before PDDocument.load in processSplit can
        // run.
        PDFBoxResourceLoader.init(requireContext().applicationContext)

        btnPick = root.findViewById(R.id.btn_pick_split)
        btnProcess = root.findViewById(R.id.btn_process_split)
        txtStatus = root.findViewById(R.id.txt_status_split)
        imgPreview = root.findViewById(R.id.img_split_preview)

        // Nonaktifkan dulu tombol process sebelum file dipilih
        btnProcess.isEnabled = false
        // Half alpha is the disabled look; it goes back to 1.0 when the preview succeeds, when the
        // split fails, or when navigation after a split fails.
        btnProcess.alpha = 0.5f

        btnPick.setOnClickListener {
            pickPdfLauncher.launch("application/pdf")
        }

        btnProcess.setOnClickListener {
            // The field is only set by the preview coroutine, so a tap before the copy finishes
            // finds it null and only shows the toast.
            if (tempPdfFile != null && tempPdfFile!!.exists()) {
                processSplit()
            } else {
                Toast.makeText(context, "File belum siap, tunggu sebentar...", Toast.LENGTH_SHORT).show()
            }
        }

        return root
    }

    // Kopi File + Tampilkan Gambar Halaman 1
    private fun processFileAndPreview(uri: Uri) {
        txtStatus.text = "Memuat Preview..."

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 1. Kopi URI ke File Cache
                val tempFile = File(requireContext().cacheDir, "split_temp.pdf")
                // FileOutputStream on the next line creates or truncates the fixed-name cache
                // file, so each pick overwrites the last copy; if this stream is null, the copy is
                // skipped and the file stays empty.
                val inputStream: InputStream? = requireContext().contentResolver.openInputStream(uri)
                val outputStream = FileOutputStream(tempFile)

                // use closes both streams even when copyTo throws.
                outputStream.use { out -> inputStream?.use { it.copyTo(out) } }

                // Set before rendering, so it keeps pointing at the copy even if the preview then
                // fails, while the process button stays disabled.
                tempPdfFile = tempFile // Simpan reference

                // 2. Render Halaman 1 menjadi Gambar (Preview)
                val fileDesc = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY)
                val renderer = PdfRenderer(fileDesc)

                if (renderer.pageCount > 0) {
                    val page = renderer.openPage(0) // Buka Hal 1

                    // Buat Bitmap Kosong sesuai ukuran PDF (Scale agar pas di layar)
                    val screenWidth = resources.displayMetrics.widthPixels
                    // Keeps the page's aspect ratio at full screen width, e.g. a 1080 px screen
                    // and a 612×792 page give 1080 / 612 × 792 ≈ 1397.6, truncated to 1397.
                    val height = (screenWidth.toFloat() / page.width * page.height).toInt()

                    val bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888)
                    // render draws onto the existing pixels, so the white fill is what shows
                    // wherever the page itself draws nothing.
                    bitmap.eraseColor(android.graphics.Color.WHITE) // Background Putih

                    // Gambar PDF ke Bitmap
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                    // The page is closed before its renderer, and the descriptor last, so each
                    // resource is released after everything that uses it.
                    page.close()
                    renderer.close()
                    fileDesc.close()

                    // 3. Tampilkan di UI
                    withContext(Dispatchers.Main) {
                        // Views may only be changed on the main thread, hence the switch to
                        // Dispatchers.Main before this block.
                        imgPreview.setImageBitmap(bitmap)
                        imgPreview.background = null // Hapus background placeholder
                        imgPreview.clearColorFilter()

                        // Aktifkan Tombol Split SEKARANG
                        btnProcess.isEnabled = true
                        btnProcess.alpha = 1.0f
                        txtStatus.text = "Preview Siap. Klik Pisahkan."
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // On failure the process button keeps its earlier state, so a failed first
                    // preview leaves it disabled.
                    imgPreview.setImageResource(android.R.drawable.stat_notify_error)
                    txtStatus.text = "Preview Gagal: ${e.localizedMessage}"
                }
            }
        }
    }

    private fun processSplit() {
        txtStatus.text = "Sedang memisahkan..."
        // Blocks a second split while this one runs; only the enabled flag changes here, not the
        // alpha.
        btnProcess.isEnabled = false

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 1. Baca dari File Cache
                val document = PDDocument.load(tempPdfFile)
                val splitter = Splitter()
                // With its default settings Splitter returns one document per page, so the list
                // size equals the page count.
                val splittedPages = splitter.split(document)

                val folderName = "Scan Qualenia"
                // One timestamp is shared by every page of a run, e.g. index 0 becomes
                // Pisah_<millis>_Page_1.pdf.
                val timestamp = System.currentTimeMillis()
                var successCount = 0

                splittedPages.forEachIndexed { index, page ->
                    val fileName = "Pisah_${timestamp}_Page_${index + 1}.pdf"
                    var os: OutputStream? = null
                    var fileForScan: File? = null

                    // Logic Simpan (SDK Checks)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                            put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + folderName)
                        }
                        // If insert or openOutputStream gives null, os stays null and this page is
                        // skipped without counting toward successCount.
                        val uri = requireContext().contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
                        if (uri != null) os = requireContext().contentResolver.openOutputStream(uri)
                    } else {
                        // Before Android 10 the file is written straight into the public Documents
                        // directory, creating the subfolder if needed.
                        val documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        val appDir = File(documentsDir, folderName)
                        if (!appDir.exists()) appDir.mkdirs()
                        val file = File(appDir, fileName)
                        os = FileOutputStream(file)
                        fileForScan = file
                    }

                    if (os != null) {
                        // use closes the stream once the page has been saved.
                        os.use { page.save(it) }
                        successCount++

                        // Daftarkan file ke media scanner (hanya jalur file langsung)
                        if (fileForScan != null) {
                            // Only the direct-file path is scanned; on the MediaStore path, insert
                            // has already created the entry.
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(fileForScan.absolutePath),
                                arrayOf("application/pdf"),
                                null
                            )
                        }
                    }
                    // Every split document is closed after its turn, whether or not it was saved.
                    page.close()
                    withContext(Dispatchers.Main) { txtStatus.text = "Menyimpan Hal ${index + 1}..." }
                }

                document.close()

                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Sukses! $successCount file tersimpan.", Toast.LENGTH_LONG).show()

                    // Navigasi ke Riwayat
                    try {
                        // If navigation throws, the fragment stays on screen and the button is
                        // re-enabled so another split can be started.
                        findNavController().navigate(R.id.nav_history)
                    } catch (e: Exception) {
                        txtStatus.text = "Selesai. Cek Riwayat."
                        btnProcess.isEnabled = true
                        btnProcess.alpha = 1.0f
                    }
                }

            } catch (e: Exception) {
                // Any exception ends the whole run; pages saved before it stay on disk, but
                // document is not closed on this path.
                withContext(Dispatchers.Main) {
                    txtStatus.text = "Error: ${e.message}"
                    btnProcess.isEnabled = true
                    btnProcess.alpha = 1.0f
                }
            }
        }
    }

    /**
     * Shows the picker's display name, or "File PDF" if that column is missing; a null or empty
     * cursor leaves the status text as it was.
     */
    private fun displayFileName(uri: Uri) {
        val cursor = requireContext().contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                var name = "File PDF"
                if (index != -1) name = it.getString(index)
                txtStatus.text = "File: $name"
            }
        }
    }
}
