/*
 * Turns an image, a camera capture or a PDF into editable text with ML Kit on-device text
 * recognition. The user can then copy or share the text, save it as an HTML-based .doc file, or
 * send it to a web script for cleanup. Picked files go through processSelectedFile. Images go
 * straight to runMLKit, while PDFs go through a page-by-page chain that renders each page and
 * collects its text in pdfTextBuilder. The result text box is the shared state: every action
 * button reads it, and the recognition and AI paths write it. The four action buttons are disabled
 * while a picked file is scanned and re-enabled by whichever path ends the scan.
 */
package com.qualenia.scan

import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Views are bound in onCreateView, while the activity-result launchers are registered as property
 * initializers, because a fragment must register them before it is created.
 */
class JpgToTextFragment : Fragment() {

    private lateinit var imgPreview: ImageView
    private lateinit var etResult: TextInputEditText
    private lateinit var tvStatus: TextView
    private lateinit var btnCamera: Button
    private lateinit var btnGallery: Button

    // Tombol Aksi
    private lateinit var btnCopy: ImageButton
    private lateinit var btnFixAi: ImageButton
    private lateinit var btnSaveWord: ImageButton
    private lateinit var btnShare: ImageButton

    /**
     * Created once per view and reused by the image, PDF and AI steps, so only one message is
     * shown at a time.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * One recognizer client serves the whole fragment lifetime and is released in onDestroy.
     */
    private val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    /**
     * Collects the text of every page of the current PDF. It is cleared at the start of each PDF
     * run and read only when the last page is done.
     */
    private val pdfTextBuilder = StringBuilder()

    // --- KONFIGURASI SERVER ---
    val SCRIPT_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_DEPLOYMENT_ID/exec"

    /**
     * A cancelled picker yields a null uri, which is ignored, so the screen stays as it was.
     */
    private val pickMedia: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { processSelectedFile(it) }
    }

    /**
     * The camera returns an in-memory preview bitmap, not a saved file, and null on cancel. Unlike
     * the gallery path, this path does not clear the text box or disable the buttons before
     * recognition starts.
     */
    private val takePicture: ActivityResultLauncher<Void?> = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let {
            imgPreview.setImageBitmap(it)
            imgPreview.visibility = View.VISIBLE
            extractTextFromBitmap(it)
        }
    }

    // Fungsi Save Word
    private val createFileLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.CreateDocument("application/msword")) { uri ->
        uri?.let { writeTextToDocFile(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_jpg_to_text, container, false)

        imgPreview = view.findViewById(R.id.img_preview_ocr)
        etResult = view.findViewById(R.id.et_result_text)
        tvStatus = view.findViewById(R.id.tv_status_ocr)
        btnCamera = view.findViewById(R.id.btn_camera_ocr)
        btnGallery = view.findViewById(R.id.btn_gallery_ocr)

        btnCopy = view.findViewById(R.id.btn_copy_text)
        btnFixAi = view.findViewById(R.id.btn_fix_ai)
        btnSaveWord = view.findViewById(R.id.btn_save_word)
        btnShare = view.findViewById(R.id.btn_share_text)

        progressDialog = ProgressDialog(context)
        // Back presses cannot close the dialog, so only the dismiss calls in the recognition and
        // AI paths end it.
        progressDialog.setCancelable(false)

        // Listeners
        btnGallery.setOnClickListener { pickMedia.launch("*/*") }
        btnCamera.setOnClickListener { takePicture.launch(null) }

        // --- FITUR COPY ---
        btnCopy.setOnClickListener {
            val text = etResult.text.toString()
            if(text.isNotEmpty()) {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("OCR Result", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "Berhasil disalin", Toast.LENGTH_SHORT).show()
            } else Toast.makeText(context, "Tidak ada teks", Toast.LENGTH_SHORT).show()
        }

        // --- FITUR AI ---
        btnFixAi.setOnClickListener {
            val originalText = etResult.text.toString()

            if (originalText.isNotEmpty()) {
                fixTextViaServer(originalText)
            } else {
                Toast.makeText(context, "Scan dokumen dulu!", Toast.LENGTH_SHORT).show()
            }
        }

        // --- FITUR SHARE ---
        btnShare.setOnClickListener {
            val text = etResult.text.toString()
            if(text.isNotEmpty()) {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, text)
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(sendIntent, "Bagikan Teks"))
            }
        }

        // --- FITUR SAVE WORD ---
        btnSaveWord.setOnClickListener {
            if(etResult.text.toString().isNotEmpty()) {
                val timeStamp = System.currentTimeMillis()
                // The millisecond timestamp makes the suggested name differ on each press.
                createFileLauncher.launch("Scan_Qualenia_$timeStamp.doc")
            } else {
                Toast.makeText(context, "Tidak ada teks untuk disimpan!", Toast.LENGTH_SHORT).show()
            }
        }

        return view
    }

    /**
     * A null output stream from the resolver ends the method silently with no toast. writer.use
     * closes the writer and the stream under it, even if the write throws.
     */
    private fun writeTextToDocFile(uri: Uri) {
        try {
            val outputStream = requireContext().contentResolver.openOutputStream(uri)
            if (outputStream != null) {
                // With no charset given, the writer uses the platform default, which on Android is
                // UTF-8 and matches the meta charset tag.
                val writer = BufferedWriter(OutputStreamWriter(outputStream))
                val content = etResult.text.toString()
                // The .doc file is written as HTML. Escaping stops OCR text from becoming markup,
                // so "a<b\nc" becomes "a&lt;b<br>c".
                val htmlContent = """
                    <html>
                    <head>
                        <meta charset='utf-8'>
                    </head>
                    <body style='font-family: Arial; font-size: 12pt;'>
                        ${TextUtils.htmlEncode(content).replace("\n", "<br>")}
                    </body>
                    </html>
                """.trimIndent()

                writer.use { it.write(htmlContent) }
                Toast.makeText(context, "File Word berhasil disimpan!", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Gagal menyimpan: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The text box is cleared and the actions are disabled before dispatch, so each branch below
     * must re-enable them, either directly or through its recognition callbacks. For example,
     * "image/png" takes the image branch, "application/pdf" takes the PDF branch, and a null type
     * or "text/plain" ends in the unsupported-format toast.
     */
    private fun processSelectedFile(uri: Uri) {
        val mimeType = requireContext().contentResolver.getType(uri)
        etResult.setText("")
        tvStatus.text = "Memproses..."
        toggleButtons(false)

        if (mimeType != null && mimeType.startsWith("image")) {
            imgPreview.setImageURI(uri)
            imgPreview.visibility = View.VISIBLE
            extractTextFromImageUri(uri)
        } else if (mimeType == "application/pdf") {
            showPdfPreview(uri)
            extractTextFromPdf(uri)
        } else {
            Toast.makeText(context, "Format file tidak didukung.", Toast.LENGTH_LONG).show()
            toggleButtons(true)
        }
    }

    /**
     * Only an IOException from loading the file is caught here; recognition errors are handled by
     * runMLKit's failure listener.
     */
    private fun extractTextFromImageUri(uri: Uri) {
        try {
            val image = InputImage.fromFilePath(requireContext(), uri)
            runMLKit(image, "Selesai (Gambar)")
        } catch (e: IOException) {
            Toast.makeText(context, "Gagal memuat gambar", Toast.LENGTH_SHORT).show()
            toggleButtons(true)
        }
    }

    private fun extractTextFromBitmap(bitmap: Bitmap) {
        // A rotation of 0 passes the camera bitmap to recognition as it is.
        val image = InputImage.fromBitmap(bitmap, 0)
        runMLKit(image, "Selesai (Kamera)")
    }

    /**
     * Recognition runs asynchronously. Both listeners dismiss the dialog and re-enable the
     * buttons, so the screen leaves its busy state on either outcome. An empty result is replaced
     * by a placeholder sentence, which is not empty, so copy, save and AI then treat it as text.
     */
    private fun runMLKit(image: InputImage, successMsg: String) {
        progressDialog.setMessage("Menganalisa Teks...")
        progressDialog.show()
        val result = recognizer.process(image)
        // A result that arrives after the screen is gone is dropped: its dialog's window is gone.
        result.addOnSuccessListener { visionText ->
            if (!isAdded) return@addOnSuccessListener
            progressDialog.dismiss()
            val resultText = visionText.text
            if (resultText.isEmpty()) etResult.setText("Tidak ada teks terbaca.")
            else etResult.setText(resultText)
            tvStatus.text = successMsg
            toggleButtons(true)
        }.addOnFailureListener {
            if (!isAdded) return@addOnFailureListener
            progressDialog.dismiss()
            tvStatus.text = "Gagal"
            toggleButtons(true)
        }
    }

    /**
     * Hold the PDF being scanned across the asynchronous page callbacks. They are opened in
     * extractTextFromPdf and closed either by the final page branch or by onDestroy.
     */
    private var mainFileDescriptor: ParcelFileDescriptor? = null
    private var mainPdfRenderer: PdfRenderer? = null

    /**
     * If the descriptor or renderer cannot be created, for example because the file is not a
     * readable PDF, the catch closes the descriptor and restores the buttons.
     */
    private fun extractTextFromPdf(uri: Uri) {
        try {
            mainFileDescriptor = requireContext().contentResolver.openFileDescriptor(uri, "r")
            if (mainFileDescriptor != null) {
                mainPdfRenderer = PdfRenderer(mainFileDescriptor!!)
                val totalPages = mainPdfRenderer!!.pageCount
                pdfTextBuilder.clear()
                progressDialog.setMessage("Scan PDF...")
                progressDialog.show()
                processPdfPageRecursive(0, totalPages)
            }
        } catch (e: Exception) {
            mainFileDescriptor?.close()
            progressDialog.dismiss()
            tvStatus.text = "Gagal"
            toggleButtons(true)
        }
    }

    /**
     * A failed page still moves on to the next index, so every run reaches the final branch unless
     * the screen is left first (onDestroy has then closed the renderer). That branch shows the
     * text, re-enables the buttons and closes the renderer. A PDF with zero pages goes straight
     * there with empty text.
     */
    private fun processPdfPageRecursive(pageIndex: Int, totalPages: Int) {
        if (!isAdded) return
        // With 3 pages, indexes 0, 1 and 2 are scanned and index 3 lands here; close errors at
        // this point are ignored.
        if (pageIndex >= totalPages) {
            progressDialog.dismiss()
            etResult.setText(pdfTextBuilder.toString())
            tvStatus.text = "Selesai PDF ($totalPages Hal)"
            toggleButtons(true)
            try { mainPdfRenderer?.close(); mainFileDescriptor?.close() } catch (e: Exception) {}
            return
        }
        progressDialog.setMessage("Scan Hal ${pageIndex + 1} / $totalPages...")
        // PdfRenderer allows only one open page at a time, so the page is closed before
        // recognition moves on to the next index.
        val page = mainPdfRenderer!!.openPage(pageIndex)
        // Page sizes are in points, and doubling them gives recognition more pixels; an A4 page of
        // 595 by 842 points becomes a 1190 by 1684 bitmap.
        val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
        // Any area the page leaves unpainted is white instead of transparent.
        bitmap.eraseColor(android.graphics.Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        page.close()
        val image = InputImage.fromBitmap(bitmap, 0)
        recognizer.process(image).addOnSuccessListener { visionText ->
            pdfTextBuilder.append("--- Hal ${pageIndex + 1} ---\n").append(visionText.text).append("\n\n")
            // The next page starts from a listener after this call has returned, so the call stack
            // does not grow with the page count.
            processPdfPageRecursive(pageIndex + 1, totalPages)
        }.addOnFailureListener {
            pdfTextBuilder.append("--- Hal ${pageIndex + 1} (Gagal) ---\n\n")
            processPdfPageRecursive(pageIndex + 1, totalPages)
        }
    }

    // --- FITUR UTAMA: AI FIX VIA SERVER ---
    private fun fixTextViaServer(rawText: String) {
        progressDialog.setMessage("AI sedang merapikan teks...")
        progressDialog.show()

        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    // Form-encoding keeps spaces, &, = and non-ASCII text from breaking the form.
                    // For example, "a b&c" becomes "a+b%26c".
                    val encodedText = URLEncoder.encode(rawText, "UTF-8")

                    // Kirim Request POST: the text goes in the body, as a whole page of it is too
                    // long for a URL.
                    val url = URL("${requireContext().scriptUrl(SCRIPT_URL)}?action=fix_text")

                    val conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.connectTimeout = 30000 // 30 detik
                    conn.readTimeout = 30000
                    conn.doOutput = true
                    // The body has the form text=<encoded>, for example "text=a+b%26c".
                    conn.outputStream.use { it.write("text=$encodedText".toByteArray()) }

                    // Any status other than 200, including other 2xx codes, becomes an error
                    // string.
                    if (conn.responseCode == 200) {
                        val reader = BufferedReader(InputStreamReader(conn.inputStream))
                        val sb = StringBuilder()
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line).append("\n")
                        }
                        reader.close()
                        sb.toString().trim()
                    } else {
                        "Error Server: ${conn.responseCode}"
                    }
                } catch (e: Exception) {
                    "Error Koneksi: ${e.message}"
                }
            }

            // After withContext, execution is back on the main thread, where lifecycleScope runs,
            // so views can be touched here.
            progressDialog.dismiss()

            if (result.startsWith("Error")) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show()
            } else {
                // SUKSES
                etResult.setText(result)
                tvStatus.text = "Selesai (Dirapikan AI)"
            }
        }
    }

    /**
     * Opens a separate descriptor and renderer from the scan's, draws page 0 at normal scale, and
     * closes all three objects. A zero-page PDF makes openPage(0) throw, which falls to the catch
     * and shows a stock icon.
     */
    private fun showPdfPreview(uri: Uri) {
        try {
            val pfd = requireContext().contentResolver.openFileDescriptor(uri, "r")
            if (pfd != null) {
                val renderer = PdfRenderer(pfd)
                val page = renderer.openPage(0)
                val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(android.graphics.Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                imgPreview.setImageBitmap(bitmap)
                imgPreview.visibility = View.VISIBLE
                page.close(); renderer.close(); pfd.close()
            }
        } catch (e: Exception) { imgPreview.setImageResource(android.R.drawable.ic_menu_sort_by_size) }
    }

    /**
     * Only the four action buttons change; the camera and gallery buttons stay enabled.
     */
    private fun toggleButtons(enable: Boolean) {
        btnCopy.isEnabled = enable
        btnFixAi.isEnabled = enable
        btnSaveWord.isEnabled = enable
        btnShare.isEnabled = enable
    }

    /**
     * Closing the renderer here and the isAdded checks in the callbacks keep a late page or
     * recognition result from touching released resources or views; close errors are ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try { mainPdfRenderer?.close(); mainFileDescriptor?.close() } catch (e: Exception) {}
        recognizer.close()
    }
}
