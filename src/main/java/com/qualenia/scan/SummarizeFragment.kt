/*
 * Lets the user pick a camera photo, a gallery image, a PDF or a DOCX file, turns it into plain
 * text and shows a bullet-point summary from a Gemini model in tvResult. Photos and the first PDF
 * page become selectedBitmap, which ML Kit text recognition reads only when the process button is
 * pressed. A DOCX is unzipped and stripped of tags on an IO coroutine into extractedTextFromDoc,
 * and the button summarizes that text in preference to the bitmap. fetchKeyAndSummarize fetches
 * the API key once from a script endpoint, caches it and clears it on any failure.
 * showLoading(true) locks both buttons, and each finished request unlocks them through
 * showLoading(false).
 */
package com.qualenia.scan

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.ai.client.generativeai.GenerativeModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SummarizeFragment : Fragment() {

    /**
     * The lateinit views are bound in onCreateView, so touching them before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imgPreview: ImageView
    private lateinit var btnPick: Button
    lateinit var btnProcess: Button 
    lateinit var tvResult: TextView
    private lateinit var progressBar: ProgressBar
    
    // Variabel untuk menyimpan data (Bisa Gambar atau Teks)
    private var selectedBitmap: Bitmap? = null
    /**
     * When non-null this text is summarized instead of selectedBitmap; loading an image or
     * rendering a PDF resets it to null.
     */
    var extractedTextFromDoc: String? = null
    
    // Cache URI kamera
    private var tempCameraUri: Uri? = null
    
    // API KEY & CACHE
    private val SCRIPT_URL = "https://scripts.example/macros/exec"
    /**
     * Set after the first successful config fetch and reused by later summaries; any failure in
     * fetchKeyAndSummarize resets it to null, so the next attempt fetches it again.
     */
    var cachedApiKey: String? = null

    // --- LAUNCHERS ---
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) openCamera() else Toast.makeText(context, "Izin kamera ditolak", Toast.LENGTH_SHORT).show()
    }

    /**
     * TakePicture writes into the URI passed at launch and reports only a Boolean, so the photo is
     * read back through tempCameraUri, which openCamera sets.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && tempCameraUri != null) loadBitmap(tempCameraUri!!)
    }

    /**
     * GetContent yields null when the user backs out, and the current selection then stays
     * unchanged.
     */
    private val pickGalleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { loadBitmap(it) } }

    // Launcher untuk Dokumen (PDF, DOCX)
    private val pickDocumentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { processDocument(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_summarize, container, false)

        imgPreview = view.findViewById(R.id.img_sum_preview)
        btnPick = view.findViewById(R.id.btn_pick_sum)
        btnProcess = view.findViewById(R.id.btn_process_sum)
        tvResult = view.findViewById(R.id.tv_result_sum)
        progressBar = view.findViewById(R.id.progress_sum)

        // Stays disabled until an image, a PDF page or Word text has loaded.
        btnProcess.isEnabled = false

        btnPick.setOnClickListener { showSourceDialog() }
        // Document text wins over the bitmap, so after a Word load the button summarizes the text
        // even if an older bitmap is still held.
        btnProcess.setOnClickListener {
            // Logic Cerdas: Jika ada teks dari dokumen, ringkas itu. Jika tidak, ringkas gambarnya.
            if (extractedTextFromDoc != null) {
                fetchKeyAndSummarize(extractedTextFromDoc!!)
            } else if (selectedBitmap != null) {
                extractTextFromImage(selectedBitmap!!)
            }
        }

        return view
    }

    // --- MENU PILIHAN ---
    private fun showSourceDialog() {
        // The index order of these options must match the branches of the when below.
        val options = arrayOf("\uD83D\uDCF8 Kamera", "\uD83D\uDDBC\uFE0F Galeri Foto", "\uD83D\uDCC4 Dokumen (PDF/Word)")
        AlertDialog.Builder(requireContext())
            .setTitle("Pilih Sumber")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> checkCameraPermission()
                    1 -> pickGalleryLauncher.launch("image/*")
                    // OpenDocument takes an array of MIME types, so the picker offers only PDF and
                    // DOCX files.
                    2 -> pickDocumentLauncher.launch(arrayOf("application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document")) // Filter PDF & Word
                }
            }
            .show()
    }

    // --- HARDWARE LOGIC ---
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) openCamera()
        else requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun openCamera() {
        try {
            // getUriForFile throws IllegalArgumentException when no FileProvider with this
            // authority covers the cache file, and the catch turns that into a toast.
            val photoFile = File.createTempFile("scan_ai_", ".jpg", requireContext().cacheDir)
            val photoUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", photoFile)
            // Stored before launching because the result callback receives no URI.
            tempCameraUri = photoUri
            takePictureLauncher.launch(photoUri)
        } catch (e: Exception) { Toast.makeText(context, "Gagal init kamera: ${e.message}", Toast.LENGTH_SHORT).show() }
    }

    // --- HANDLE GAMBAR ---
    private fun loadBitmap(uri: Uri) {
        try {
            // A null result becomes an exception before the assignment, so the previous
            // selectedBitmap stays and only a toast is shown.
            selectedBitmap = requireContext().readUprightPicture(uri) ?: throw IllegalArgumentException("Gambar tidak terbaca")
            imgPreview.setImageBitmap(selectedBitmap) // Tampilkan Foto
            imgPreview.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Clearing the document text makes the process button OCR this new image rather than
            // an older Word text.
            extractedTextFromDoc = null // Reset teks dokumen
            btnProcess.isEnabled = true
            tvResult.text = "Foto siap. Klik 'Ringkas'..."
        } catch (e: Exception) { Toast.makeText(context, "Gagal muat gambar", Toast.LENGTH_SHORT).show() }
    }

    // --- HANDLE DOKUMEN ---
    private fun processDocument(uri: Uri) {
        // Cek Tipe File (PDF atau Word)
        val mimeType = requireContext().contentResolver.getType(uri) ?: ""
        
        // A null MIME type becomes an empty string and falls through to the unsupported-format
        // toast; the DOCX type
        // application/vnd.openxmlformats-officedocument.wordprocessingml.document matches the word
        // branch.
        if (mimeType.contains("pdf")) {
            renderPdfToBitmap(uri) // PDF -> GAMBAR (OCR)
        } else if (mimeType.contains("word") || mimeType.contains("doc")) {
            extractTextFromWord(uri) // WORD -> TEKS LANGSUNG
        } else {
            Toast.makeText(context, "Format tidak didukung otomatis. Coba screenshot dulu.", Toast.LENGTH_SHORT).show()
        }
    }

    // 1. LOGIC PDF (OCR): Ambil halaman 1 sebagai gambar
    private fun renderPdfToBitmap(uri: Uri) {
        try {
            // If the provider returns no descriptor the method returns quietly and leaves the UI
            // unchanged.
            val fileDescriptor = requireContext().contentResolver.openFileDescriptor(uri, "r") ?: return
            val pdfRenderer = PdfRenderer(fileDescriptor)
            val page = pdfRenderer.openPage(0)
            // Page sizes are in points, so doubling gives OCR more pixels: a 595 by 842 page
            // renders to 1190 by 1684.
            val width = page.width * 2
            val height = page.height * 2
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The renderer draws onto the bitmap as it is, so filling it white first gives the
            // page a white background instead of transparent pixels.
            bitmap.eraseColor(android.graphics.Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            // The page is closed before the renderer, and the renderer before its descriptor.
            page.close()
            pdfRenderer.close()
            fileDescriptor.close()
            
            selectedBitmap = bitmap
            imgPreview.setImageBitmap(bitmap)
            extractedTextFromDoc = null // Ini akan di-OCR nanti
            btnProcess.isEnabled = true
            tvResult.text = "PDF Hal 1 Siap. Klik Ringkas..."
        } catch (e: Exception) { tvResult.text = "Gagal baca PDF: ${e.message}" }
    }

    // 2. LOGIC WORD (TEXT EXTRACTION): Buka ZIP, Baca XML, Bersihkan Tag
    private fun extractTextFromWord(uri: Uri) {
        showLoading(true)
        // Reading the ZIP runs on the IO dispatcher; every UI change goes back through
        // withContext(Dispatchers.Main).
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val inputStream = requireContext().contentResolver.openInputStream(uri)
                val zipInputStream = ZipInputStream(inputStream)
                // A DOCX is a ZIP archive, and entries are walked in stream order until the main
                // body part word/document.xml is found.
                var entry: ZipEntry? = zipInputStream.nextEntry
                var extractedText = ""

                // Cari file 'word/document.xml' di dalam ZIP/DOCX
                while (entry != null) {
                    if (entry.name == "word/document.xml") {
                        val byteOut = ByteArrayOutputStream()
                        val buffer = ByteArray(1024)
                        var len: Int
                        // read returns -1 at the end of the current entry, so only
                        // word/document.xml is copied.
                        while (zipInputStream.read(buffer).also { len = it } != -1) {
                            byteOut.write(buffer, 0, len)
                        }
                        // Regex untuk ganti tag XML dengan spasi
                        extractedText = byteOut.toString("UTF-8").replace("<[^>]*>".toRegex(), " ")
                        // Stops at the first matching entry without scanning the rest of the
                        // archive.
                        break
                    }
                    entry = zipInputStream.nextEntry
                }
                zipInputStream.close()

                withContext(Dispatchers.Main) {
                    showLoading(false)
                    // The text stays empty when the archive has no word/document.xml entry.
                    if (extractedText.isNotEmpty()) {
                        extractedTextFromDoc = extractedText // SIMPAN TEKS!
                        
                        // Update UI
                        imgPreview.setImageResource(android.R.drawable.ic_menu_edit) // Ganti icon jadi edit
                        btnProcess.isEnabled = true
                        tvResult.text = "File Word terbaca! Klik Ringkas..."
                    } else {
                        tvResult.text = "Gagal: File Word kosong atau terenkripsi."
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    tvResult.text = "Gagal baca Word: ${e.message}"
                }
            }
        }
    }

    // OCR GAMBAR (Kalau user upload foto/PDF yg dirender)
    private fun extractTextFromImage(bitmap: Bitmap) {
        showLoading(true)
        tvResult.text = "Membaca teks dari gambar..."
        // A rotation of 0 makes ML Kit read the bitmap exactly as it is stored.
        val image = InputImage.fromBitmap(bitmap, 0)
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        // The complete listener runs after both success and failure, so the recognizer is always
        // closed.
        recognizer.process(image)
            .addOnCompleteListener { recognizer.close() }
            .addOnSuccessListener { visionText ->
                if (visionText.text.isNotBlank()) fetchKeyAndSummarize(visionText.text)
                else { showLoading(false); tvResult.text = "Gagal: Tidak ada teks terbaca." }
            }
            .addOnFailureListener { e -> showLoading(false); tvResult.text = "Error OCR: ${e.message}" }
    }

    // --- API CALL ---
    private fun fetchKeyAndSummarize(textToSummarize: String) {
        // On the OCR path extractTextFromImage has already called showLoading(true). A Word text
        // comes straight here, and its buttons must not start a second request meanwhile.
        showLoading(true)
        tvResult.text = "Menghubungi AI..."
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The key is requested only when nothing is cached.
                if (cachedApiKey == null) {
                    val url = URL("${requireContext().scriptUrl(SCRIPT_URL)}?action=get_config")
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    // Redirects are followed so a redirected script reply still arrives here as a
                    // 200 response.
                    connection.instanceFollowRedirects = true
                    // Any other status leaves the key null, and the check below then throws.
                    if (connection.responseCode == 200) {
                        val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                        // The reply may be JSON with an api_key field; if parsing fails, the
                        // trimmed body is used as the key.
                        try { cachedApiKey = JSONObject(responseText).getString("api_key") } 
                        catch (e: Exception) { cachedApiKey = responseText.trim() }
                    }
                }

                // A null or empty key, or one containing Error, throws into the catch, which
                // clears the cache and shows the message.
                if (cachedApiKey.isNullOrEmpty() || cachedApiKey!!.contains("Error")) throw Exception("API Key Error")

                val generativeModel = GenerativeModel(
                    modelName = "gemini-2.0-flash-exp", 
                    apiKey = cachedApiKey!!
                )

                // Potong teks kalau kepanjangan
                val safeText = if (textToSummarize.length > 30000) textToSummarize.substring(0, 30000) else textToSummarize

                // Texts over 30000 characters are cut to their first 30000, so a 45000-character
                // document sends 30000; trimIndent removes the shared indentation of the prompt.
                val prompt = """
                    Ringkas dokumen berikut ke dalam poin-poin penting Bahasa Indonesia:
                    
                    $safeText
                """.trimIndent()

                // generateContent suspends on this IO coroutine until the model replies.
                val response = generativeModel.generateContent(prompt)

                withContext(Dispatchers.Main) {
                    showLoading(false)
                    // Asterisks are stripped so Markdown markers do not appear in the TextView; a
                    // null reply shows a fixed message.
                    tvResult.text = response.text?.replace("*", "") ?: "AI tidak merespon."
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    // Any failure, including a model error, clears the key so the next summary
                    // fetches it again.
                    cachedApiKey = null
                    tvResult.text = "Gagal: ${e.message}"
                }
            }
        }
    }

    /**
     * Hiding the loader re-enables picking, and summarizing once an image or a text is loaded.
     */
    fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
            btnProcess.isEnabled = false
            btnPick.isEnabled = false
        } else {
            progressBar.visibility = View.GONE
            // Re-enabled only if something is loaded: after a failed first PDF read both fields
            // are null and the button stays disabled.
            btnProcess.isEnabled = selectedBitmap != null || extractedTextFromDoc != null
            btnPick.isEnabled = true
        }
    }
}
