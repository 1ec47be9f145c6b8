/*
 * Lets the user open a PDF from a content picker and view one page at a time. The user can place
 * movable text and drawn signature overlays above the page, then write the result into a new PDF.
 * The picker callback opens a PdfRenderer over a read-only file descriptor and shows page 0. The
 * text and signature dialogs add views to the overlay container and push them on a stack that undo
 * pops. Changing page or picking a new file removes all overlays. Saving snapshots the overlay
 * container as one bitmap and stamps it over the shown page of a PDFBox copy of the file.
 */
package com.qualenia.scan

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory

import java.io.File
import java.util.Stack

class SignPdfFragment : Fragment() {

    private lateinit var imgPdf: ImageView
    private lateinit var stickerContainer: FrameLayout // Kontainer untuk Teks & TTD
    private lateinit var txtHint: TextView
    private lateinit var layoutPageNav: LinearLayout
    private lateinit var tvPageIndicator: TextView
    private lateinit var btnPick: View
    private lateinit var btnAddText: View
    private lateinit var btnAddSignature: View
    private lateinit var btnUndo: View
    private lateinit var btnSave: View

    private var selectedPdfUri: Uri? = null
    /**
     * The renderer and descriptor are held together: openPdfRenderer replaces both and
     * onDestroyView closes both.
     */
    private var pdfRenderer: PdfRenderer? = null
    private var fileDescriptor: ParcelFileDescriptor? = null
    /**
     * Set only by displayPage after a page renders, and read by saveSignedPdf to choose which page
     * receives the overlay.
     */
    private var currentPageIndex = 0

    // Menggunakan Stack untuk Undo (LIFO: Last In First Out)
    private val stickerStack = Stack<View>()

    /**
     * Registered as a property initializer because the launcher must exist before the fragment is
     * started. A cancelled pick gives a null uri and changes nothing. Otherwise the renderer must
     * be open before page 0 can be drawn, and overlays left from the previous file are then
     * cleared.
     */
    private val pickPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { 
            selectedPdfUri = it
            openPdfRenderer(it)
            displayPage(0)
            enableButtons(true)
            txtHint.visibility = View.GONE
            layoutPageNav.visibility = View.VISIBLE
            clearAllStickers()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sign_pdf, container, false)
        
        imgPdf = view.findViewById(R.id.img_pdf_page)
        stickerContainer = view.findViewById(R.id.sticker_container)
        txtHint = view.findViewById(R.id.txt_hint_sign)
        layoutPageNav = view.findViewById(R.id.layout_page_nav)
        tvPageIndicator = view.findViewById(R.id.tv_page_indicator)
        btnPick = view.findViewById(R.id.btn_pick_pdf_sign)
        btnAddText = view.findViewById(R.id.btn_add_text)
        btnAddSignature = view.findViewById(R.id.btn_add_signature)
        btnUndo = view.findViewById(R.id.btn_undo)
        btnSave = view.findViewById(R.id.btn_save_signed_pdf)

        // Every button except pick stays disabled until a document is loaded.
        enableButtons(false)

        btnPick.setOnClickListener { pickPdf.launch("application/pdf") }
        
        btnAddText.setOnClickListener { showTextDialog() }
        
        btnAddSignature.setOnClickListener { showSignatureDialog() }
        
        btnUndo.setOnClickListener { undoLastAction() }
        
        btnSave.setOnClickListener { saveSignedPdf() }

        view.findViewById<View>(R.id.btn_prev_page).setOnClickListener {
            if (currentPageIndex > 0) changePage(currentPageIndex - 1)
        }
        view.findViewById<View>(R.id.btn_next_page).setOnClickListener {
            // Before any file is open totalPages is 0, so the check 0 < -1 fails and the button
            // does nothing; with 5 pages the last reachable index is 4.
            if (currentPageIndex < totalPages - 1) changePage(currentPageIndex + 1)
        }

        return view
    }

    private fun enableButtons(enable: Boolean) {
        btnAddText.isEnabled = enable
        btnAddSignature.isEnabled = enable
        btnUndo.isEnabled = enable
        btnSave.isEnabled = enable
    }

    private fun showTextDialog() {
        val input = EditText(context).apply {
            hint = "Ketik teks..."
            setTextColor(Color.BLACK)
        }
        
        val colorLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setGravity(android.view.Gravity.CENTER)
            setPadding(0, 20, 0, 0)
        }

        // Local to this dialog: the color buttons write it and the OK handler reads it when it
        // runs, so the last color tapped wins and black applies if none was tapped.
        var selectedColor = Color.BLACK

        fun createColorBtn(color: Int, name: String) = Button(context).apply {
            text = name
            setBackgroundColor(color)
            setTextColor(Color.WHITE)
            // Sizes are raw pixels, 180 by 120, not density-scaled.
            val params = LinearLayout.LayoutParams(180, 120)
            params.marginEnd = 10
            layoutParams = params
            setOnClickListener {
                selectedColor = color
                Toast.makeText(context, "$name dipilih", Toast.LENGTH_SHORT).show()
            }
        }

        colorLayout.addView(createColorBtn(Color.BLACK, "Hitam"))
        colorLayout.addView(createColorBtn(Color.BLUE, "Biru"))
        colorLayout.addView(createColorBtn(Color.RED, "Merah"))

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(50, 50, 50, 50)
            addView(input)
            addView(colorLayout)
        }

        AlertDialog.Builder(context)
            .setTitle("Tambah Teks")
            .setView(container)
            .setPositiveButton("OK") { _, _ ->
                val text = input.text.toString()
                // An empty entry adds no overlay.
                if (text.isNotEmpty()) addTextSticker(text, selectedColor)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun addTextSticker(text: String, color: Int) {
        val tv = TextView(context).apply {
            this.text = text
            setTextColor(color)
            textSize = 24f
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(20, 20, 20, 20)
            setOnTouchListener(MultiTouchListener())
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Each new text overlay starts centered in the container, drawn above earlier ones.
            gravity = android.view.Gravity.CENTER
        }
        stickerContainer.addView(tv, params)
        stickerStack.push(tv) // Masukkan ke stack untuk bisa di-undo
    }

    private fun showSignatureDialog() {
        val dialogLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = resources.getDrawable(android.R.drawable.dialog_holo_light_frame)
        }

        val signatureView = SignatureView(requireContext(), null).apply {
            // The drawing area spans the dialog width and is 600 pixels tall.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)
            setBackgroundColor(Color.parseColor("#DDDDDD"))
        }
        dialogLayout.addView(signatureView)

        val dialog = AlertDialog.Builder(context)
            .setTitle("Buat Tanda Tangan")
            .setView(dialogLayout)
            .setPositiveButton("Gunakan") { _, _ ->
                val ttd = signatureView.getSignatureBitmap()
                // A null bitmap from the signature view adds nothing.
                if (ttd != null) addSignatureSticker(ttd)
            }
            .setNegativeButton("Batal", null)
            .setNeutralButton("Hapus") { _, _ -> }
            .create()

        // getButton returns the buttons only once the dialog has been shown, so the neutral
        // override must come after show.
        dialog.show()
        // Override netral agar tidak menutup dialog saat diklik
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { signatureView.clear() }
    }

    private fun addSignatureSticker(bitmap: Bitmap) {
        val iv = ImageView(context).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnTouchListener(MultiTouchListener())
        }
        // Signatures start as a fixed 400 by 200 pixel box centered in the container; FIT_CENTER
        // keeps the drawing's aspect ratio inside that box.
        val params = FrameLayout.LayoutParams(400, 200).apply {
            gravity = android.view.Gravity.CENTER
        }
        stickerContainer.addView(iv, params)
        stickerStack.push(iv)
    }

    private fun undoLastAction() {
        // The add methods and clearAllStickers keep the stack in step with the container's
        // overlays, so popping removes the most recently added one.
        if (stickerStack.isNotEmpty()) {
            val lastSticker = stickerStack.pop()
            stickerContainer.removeView(lastSticker)
        } else {
            Toast.makeText(context, "Tidak ada yang bisa di-undo", Toast.LENGTH_SHORT).show()
        }
    }

    private fun clearAllStickers() {
        // Both must be cleared together; a stack left filled would let undo pop views that are no
        // longer shown.
        stickerContainer.removeAllViews()
        stickerStack.clear()
    }

    private fun changePage(index: Int) {
        // Overlays are not carried between pages; anything not saved is discarded before the new
        // page is drawn.
        clearAllStickers()
        displayPage(index)
    }

    private fun openPdfRenderer(uri: Uri) {
        try {
            // The previous document's descriptor and renderer are closed before the new one opens.
            // The renderer is nulled so a failure below leaves displayPage with no renderer rather
            // than a closed one.
            fileDescriptor?.close(); pdfRenderer?.close(); pdfRenderer = null
            fileDescriptor = requireContext().contentResolver.openFileDescriptor(uri, "r")
            fileDescriptor?.let {
                pdfRenderer = PdfRenderer(it)
                // totalPages is updated only on success; after a failure it keeps the previous
                // count.
                totalPages = pdfRenderer!!.pageCount
            }
        } catch (e: Exception) { Toast.makeText(context, "Gagal: ${e.message}", Toast.LENGTH_SHORT).show() }
    }

    private var totalPages = 0
    private fun displayPage(index: Int) {
        // Does nothing if no renderer is open.
        pdfRenderer?.let { renderer ->
            val page = renderer.openPage(index)
            // PdfRenderer page sizes are in points, so the bitmap has one pixel per point: a 612
            // by 792 point page becomes a 612 by 792 pixel bitmap.
            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            imgPdf.setImageBitmap(bitmap)
            // The index is stored only after rendering; the indicator is 1-based, so index 0 of 5
            // pages reads "1 / 5".
            currentPageIndex = index
            tvPageIndicator.text = "${index + 1} / $totalPages"
            // PdfRenderer allows only one open page at a time, so the page must be closed before
            // another is opened.
            page.close()
        }
    }

    private fun saveSignedPdf() {
        val uri = selectedPdfUri ?: return
        // Disabled for the duration of the save and re-enabled on both the success and failure
        // paths, so a second tap cannot start another write.
        btnSave.isEnabled = false
        
        try {
            // The overlay bitmap takes the container's pixel size. If the container has not been
            // laid out, its width or height is 0 and createBitmap throws, which lands in the catch
            // below.
            val bitmap = Bitmap.createBitmap(stickerContainer.width, stickerContainer.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            stickerContainer.draw(canvas)

            // The file is loaded again with PDFBox from the picked uri; the PdfRenderer copy
            // serves only for display.
            val document = requireContext().contentResolver.openInputStream(uri).use { PDDocument.load(it) }
            val page = document.getPage(currentPageIndex)
            
            // LosslessFactory keeps the alpha channel, so transparent parts of the snapshot leave
            // the page visible underneath.
            val pdImage = LosslessFactory.createFromImage(document, bitmap)
            // Append mode keeps the page's existing content and draws on top. The final true
            // resets the graphics state, so transforms left by the existing content do not shift
            // the overlay.
            val contentStream = PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true)
            
            // The snapshot is stretched over the media box width and height, so container
            // positions map proportionally. With a 1080 by 1500 pixel container on a 612 by 792
            // point page, a sticker at the container's center lands at (306, 396).
            contentStream.drawImage(pdImage, 0f, 0f, page.mediaBox.width, page.mediaBox.height)
            contentStream.close()

            // The millisecond timestamp gives each save a distinct name.
            val fileName = "Signed_Pro_${System.currentTimeMillis()}.pdf"
            val outputFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Scan Qualenia/$fileName")
            // Creates the "Scan Qualenia" subfolder on first save.
            outputFile.parentFile?.mkdirs()
            
            // Output goes to a new file under the public Documents folder; the picked file itself
            // is not written.
            document.save(outputFile)
            document.close()

            Toast.makeText(context, "Disimpan: ${outputFile.name}", Toast.LENGTH_LONG).show()
            btnSave.isEnabled = true
        } catch (e: Exception) {
            Toast.makeText(context, "Gagal: ${e.message}", Toast.LENGTH_SHORT).show()
            btnSave.isEnabled = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes both and ignores any exception thrown while closing.
        try { pdfRenderer?.close(); fileDescriptor?.close() } catch (e: Exception) {}
    }
}
