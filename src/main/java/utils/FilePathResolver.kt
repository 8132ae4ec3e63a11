package utils

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies a content Uri into the cache directory and gives that copy's path, so it can be uploaded as a file.
 */
object FilePathResolver {
    fun resolve(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        val file = File(context.cacheDir, "upload_" + (uri.lastPathSegment ?: "image").substringAfterLast('/'))
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { file.outputStream().use { out -> it.copyTo(out) } }
        return file.absolutePath
    }
}
