/*
 * Lets the user photograph or pick an image, reads its text with ML Kit's Latin recognizer,
 * arranges the recognized lines into a table, and saves that table as an .xlsx sheet under the
 * public Documents folder. Control runs from the pick button through the source dialog and the
 * camera or gallery launchers into loadBitmap, which stores selectedBitmap and enables Convert.
 * Convert then runs processImageToData, organizeTextToTable on the IO dispatcher, and saveToExcel.
 * Both buttons stay disabled while a scan runs and are re-enabled on the failure paths, while a
 * successful save navigates to the history screen.
 */
package com.qualenia.scan

import android.app.AlertDialog
import android.content.ContentValues
import android.graphics.Bitmap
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
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class ScanToExcelFragment : Fragment() {

    private lateinit var imgPreview: ImageView
    lateinit var btnPick: Button
    lateinit var btnConvert: Button
    lateinit var txtStatus: TextView

    /**
     * Written only by loadBitmap after a successful read; the Convert listener reads it, so a
     * click does nothing while it is still null.
     */
    private var selectedBitmap: Bitmap? = null
    /**
     * Keeps the camera target URI between openCamera and the TakePicture callback, because that
     * contract returns only a success flag, not the URI.
     */
    private var tempCameraUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_scan_excel, container, false)

        imgPreview = root.findViewById(R.id.img_excel_preview)
        btnPick = root.findViewById(R.id.btn_pick_image)
        btnConvert = root.findViewById(R.id.btn_convert_excel)
        txtStatus = root.findViewById(R.id.txt_status_excel)

        // Convert stays off until loadBitmap succeeds, so a scan never starts without an image.
        btnConvert.isEnabled = false

        btnPick.setOnClickListener { showImageSourceDialog() }

        btnConvert.setOnClickListener {
            selectedBitmap?.let { processImageToData(it) }
        }
        return root
    }

    private fun showImageSourceDialog() {
        // Option order is relied on below: index 0 opens the camera and any other index opens the
        // gallery.
        val options = arrayOf("Kamera", "Galeri")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Pilih Sumber Gambar")
        builder.setItems(options) { _, which ->
            if (which == 0) openCamera() else pickGallery.launch("image/*")
        }
        builder.show()
    }

    private fun openCamera() {
        try {
            val cacheDir = requireContext().cacheDir
            if (!cacheDir.exists()) cacheDir.mkdirs()
            // Creates a unique empty file in the cache; the camera app writes the photo into it
            // through the URI. If getUriForFile cannot map the file to the provider authority, it
            // throws and the catch shows a toast.
            val tempFile = File.createTempFile("scan_excel_", ".jpg", cacheDir)
            val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", tempFile)
            tempCameraUri = uri
            takePicture.launch(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Gagal buka kamera: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Registered as a property initializer so registration happens before the fragment is started;
     * the URI is null when the user backs out of the picker.
     */
    private val pickGallery = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { loadBitmap(it) }
    }

    /**
     * A false result, for example after a cancel, leaves the previous image in place; the empty
     * temp file stays in the cache.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && tempCameraUri != null) loadBitmap(tempCameraUri!!)
    }

    private fun loadBitmap(uri: Uri) {
        try {
            // The elvis throws before the assignment, so a null read keeps the earlier bitmap and
            // leads only to the failure toast.
            selectedBitmap = requireContext().readUprightPicture(uri) ?: throw IllegalArgumentException("Gambar tidak terbaca")
            imgPreview.setImageBitmap(selectedBitmap)
            btnConvert.isEnabled = true
            txtStatus.text = "Gambar Siap. Klik Convert Excel."
        } catch (e: Exception) {
            Toast.makeText(context, "Gagal muat gambar", Toast.LENGTH_SHORT).show()
        }
    }

    private fun processImageToData(bitmap: Bitmap) {
        // Both buttons are locked to block a second scan or an image swap mid-run; every error
        // branch below turns them back on.
        btnConvert.isEnabled = false
        btnPick.isEnabled = false
        txtStatus.text = "Sedang membaca tabel..."

        // Rotation 0 makes ML Kit read the bitmap exactly as stored, so any orientation fix must
        // already be in the pixels.
        val image = InputImage.fromBitmap(bitmap, 0)
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        // The completion listener closes the recognizer after both success and failure; only
        // success continues to table building.
        recognizer.process(image)
            .addOnCompleteListener { recognizer.close() }
            .addOnSuccessListener { visionText -> organizeTextToTable(visionText) }
            .addOnFailureListener { e ->
                txtStatus.text = "Gagal scan: ${e.message}"
                btnConvert.isEnabled = true
                btnPick.isEnabled = true
            }
    }

    /**
     * One recognized line with its bounding box's top and left pixel coordinates, used as the row
     * and column sort keys.
     */
    data class TextBlockInfo(val text: String, val top: Int, val left: Int)

    private fun organizeTextToTable(visionText: Text) {
        /**
         * This scope is not tied to the fragment lifecycle, so each UI update below switches to
         * Main and first checks isAdded.
         */
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val textBlocks = mutableListOf<TextBlockInfo>()

                for (block in visionText.textBlocks) {
                    for (line in block.lines) {
                        // Lines without a bounding box cannot be placed in the grid and are
                        // dropped.
                        val box = line.boundingBox
                        if (box != null) {
                            textBlocks.add(TextBlockInfo(line.text, box.top, box.left))
                        }
                    }
                }

                if (textBlocks.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            txtStatus.text = "Tidak ada teks terdeteksi!"
                            btnConvert.isEnabled = true
                            btnPick.isEnabled = true
                        }
                    }
                    return@launch
                }

                // Sorting by top makes lines of one visual row adjacent, which the
                // neighbour-to-neighbour grouping below depends on.
                textBlocks.sortBy { it.top }

                // Lines whose tops are less than 30px apart are grouped into the same row
                val rows = mutableListOf<List<TextBlockInfo>>()
                var currentRow = mutableListOf<TextBlockInfo>()
                if (textBlocks.isNotEmpty()) {
                    currentRow.add(textBlocks[0])
                    for (i in 1 until textBlocks.size) {
                        val current = textBlocks[i]
                        val previous = textBlocks[i-1]
                        // Each line is compared with the previous line, not with the row's first
                        // line, so rows can chain: tops 100, 120 and 140 form one row even though
                        // 100 and 140 differ by 40. Tops 100 and 135 start a new row.
                        if (abs(current.top - previous.top) < 30) {
                            currentRow.add(current)
                        } else {
                            rows.add(currentRow)
                            currentRow = mutableListOf<TextBlockInfo>()
                            currentRow.add(current)
                        }
                    }
                    rows.add(currentRow)
                }

                val finalTableData = mutableListOf<List<String>>()
                for (row in rows) {
                    // Sorting by left orders each row's cells. Cell positions are plain list
                    // indexes, so a row with a missing line shifts its later cells one column
                    // left.
                    val sortedRow = row.sortedBy { it.left }
                    finalTableData.add(sortedRow.map { item -> item.text })
                }

                // Still on the IO dispatcher, so building and writing the workbook stays off the
                // main thread.
                saveToExcel(finalTableData)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        txtStatus.text = "Error Logika: ${e.message}"
                        btnConvert.isEnabled = true
                        btnPick.isEnabled = true
                    }
                }
            }
        }
    }

    suspend fun saveToExcel(data: List<List<String>>) {
        val fileName = "ScanExcel_${System.currentTimeMillis()}.xlsx"
        val folderName = "Scan Qualenia"
        // This call sits outside the try, so a detached fragment throws into organizeTextToTable's
        // catch, whose isAdded check then skips the UI update.
        val context = requireContext()

        try {
            var outputStream: OutputStream? = null
            var fileToScan: File? = null

            // From Android Q on, the file goes through MediaStore into Documents/Scan Qualenia.
            // Older versions write the public directory directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOCUMENTS}/$folderName")
                }
                val uri = context.contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues)
                if (uri != null) outputStream = context.contentResolver.openOutputStream(uri)
            } else {
                // fileToScan is set only on this path, so only files written straight to disk are
                // passed to the media scanner afterwards.
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), folderName)
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, fileName)
                outputStream = FileOutputStream(file)
                fileToScan = file
            }

            if (outputStream != null) {
                val workbook = XSSFWorkbook()
                val sheet = workbook.createSheet("Hasil Scan")

                // The sheet row index equals the table row index, and the cell index equals the
                // item's position in the left-sorted row, so the output starts at cell A1.
                for ((rowIndex, rowData) in data.withIndex()) {
                    val row = sheet.createRow(rowIndex)
                    for ((cellIndex, cellValue) in rowData.withIndex()) {
                        val cell = row.createCell(cellIndex)
                        cell.setCellValue(cellValue)
                    }
                }

                // The workbook is written and closed before the stream is closed, so the file is
                // complete before the scanner or history screen sees it.
                workbook.write(outputStream)
                workbook.close()
                outputStream.close()

                fileToScan?.let { MediaScannerConnection.scanFile(context, arrayOf(it.absolutePath), arrayOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), null) }

                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        Toast.makeText(context, "Sukses! Excel (.xlsx) tersimpan.", Toast.LENGTH_LONG).show()
                        try {
                            // On successful navigation the buttons stay disabled because the user
                            // leaves this screen; if navigation throws, the status text and
                            // buttons are restored instead.
                            findNavController().navigate(R.id.nav_history)
                        } catch (e: Exception) {
                            txtStatus.text = "Selesai. Cek Riwayat."
                            btnConvert.isEnabled = true
                            btnPick.isEnabled = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                if (isAdded) {
                    // Any failure while creating, writing or saving the workbook ends here with
                    // the exception message shown and both buttons re-enabled.
                    txtStatus.text = "Gagal Simpan Excel: ${e.message}"
                    btnConvert.isEnabled = true
                    btnPick.isEnabled = true
                }
            }
        }
    }
}
