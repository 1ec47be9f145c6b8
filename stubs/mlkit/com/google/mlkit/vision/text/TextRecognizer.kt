/*
 * Stand-in for ML Kit's TextRecognizer (com.google.mlkit:text-recognition). The served recognizer
 * is an Android-native library that cannot load on this host, so this one reads the picture with
 * Debian's tesseract (packages tesseract-ocr and tesseract-ocr-eng) and builds the Text from its
 * TSV output: blocks and lines as tesseract groups them, each line with the box around its words.
 * The work runs off the main thread; the returned Task (the served play-services-tasks) calls its
 * listeners on the main thread, as ML Kit's does.
 */
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import java.io.File
import java.util.concurrent.Executors

/**
 * The image's rotationDegrees is never applied, whereas ML Kit reads the picture turned by it;
 * every recognizer shares one daemon worker thread.
 */
class TextRecognizer internal constructor() {

    fun process(image: InputImage): Task<Text> {
        val source = TaskCompletionSource<Text>()
        worker.execute {
            try {
                source.setResult(recognize(image.bitmapInternal))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    /**
     * Does nothing, unlike ML Kit's close, which releases the recognizer's resources.
     */
    fun close() {}

    private fun recognize(bitmap: Bitmap): Text {
        val png = File.createTempFile("ocr_", ".png")
        try {
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val process = ProcessBuilder("tesseract", png.absolutePath, "stdout", "-l", "eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
            val tsv = process.inputStream.bufferedReader().readText()
            if (process.waitFor() != 0) throw IllegalStateException("tesseract failed")
            return parseTsv(tsv)
        } finally {
            png.delete()
        }
    }

    /** Words (level 5) grouped into lines by block, paragraph and line number, lines into blocks. */
    private fun parseTsv(tsv: String): Text {
        val blocks = LinkedHashMap<String, LinkedHashMap<String, MutableList<List<String>>>>()
        for (row in tsv.lineSequence().drop(1)) {
            val cols = row.split('\t')
            if (cols.size < 12 || cols[0] != "5" || cols[11].isBlank()) continue
            blocks.getOrPut(cols[2]) { LinkedHashMap() }.getOrPut("${cols[3]}.${cols[4]}") { mutableListOf() }.add(cols)
        }
        return Text(blocks.values.map { lines ->
            Text.TextBlock(lines.values.flatMap(::splitAtGaps).map { words ->
                val box = Rect()
                for (w in words) {
                    val left = w[6].toInt()
                    val top = w[7].toInt()
                    box.union(left, top, left + w[8].toInt(), top + w[9].toInt())
                }
                Text.Line(words.joinToString(" ") { it[11].trim() }, box)
            })
        })
    }

    /**
     * ML Kit's lines hold words that sit together; tesseract runs a line on across a wide empty
     * gap (the columns of a table), so a line is split where two words are further apart than
     * twice their height.
     */
    private fun splitAtGaps(words: List<List<String>>): List<List<List<String>>> =
        words.fold(mutableListOf<MutableList<List<String>>>()) { parts, w ->
            val prev = parts.lastOrNull()?.last()
            if (prev != null && w[6].toInt() - prev[6].toInt() - prev[8].toInt() <= 2 * maxOf(w[9].toInt(), prev[9].toInt())) parts.last().add(w)
            else parts.add(mutableListOf(w))
            parts
        }

    private companion object {
        val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "ocr").apply { isDaemon = true } }
    }
}
