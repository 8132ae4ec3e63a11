package utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException

/**
 * Copies a content Uri into the cache directory and gives that copy's path, so it can be uploaded as a file;
 * null when the Uri cannot be opened.
 */
object FilePathResolver {
    fun resolve(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        val file = File(context.cacheDir, "upload_" + (uri.lastPathSegment ?: "image").substringAfterLast('/'))
        val input = try { context.contentResolver.openInputStream(uri) } catch (e: FileNotFoundException) { null } ?: return null
        input.use { file.outputStream().use { out -> it.copyTo(out) } }
        return file.absolutePath
    }
}
