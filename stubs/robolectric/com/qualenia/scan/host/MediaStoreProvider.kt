/*
 * Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks:
 * without it, a stream opened on an inserted Uri drops every byte. insert places an empty file
 * under the public external storage folder that RELATIVE_PATH names (as
 * Environment.getExternalStoragePublicDirectory gives it), with DISPLAY_NAME, and answers a
 * content Uri for it; openFile opens that file. Registered by HostApplication.
 */
package com.qualenia.scan.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException

/**
 * query, getType, update and delete answer nothing, and records live only in this instance's
 * memory, unlike the device's MediaStore.
 */
class MediaStoreProvider : ContentProvider() {

    private val files = mutableMapOf<Long, File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val relativePath = values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "file_${System.currentTimeMillis()}"
        val folder = Environment.getExternalStoragePublicDirectory(relativePath.substringBefore('/'))
        val file = File(File(folder, relativePath.substringAfter('/', "")), name)
        file.parentFile?.mkdirs()
        // A name already taken reuses that same file, where the device's MediaStore picks a new
        // name.
        file.createNewFile()
        val id = files.size + 1L
        files[id] = file
        return ContentUris.withAppendedId(uri, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = files[ContentUris.parseId(uri)] ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
}
