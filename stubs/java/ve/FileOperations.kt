// Stand-ins for Ionic filesystem's controller, its operations and results.
package ve

import android.net.Uri
import java.io.File

/** One file operation: "read", "write", "delete" or "stat" on a path, with the text to write. */
class FileOperation(val action: String, val path: String, val data: String? = null)

class FileResult(private val values: Map<String, Any?>) {
    fun toMap(): Map<String, Any?> = values
}

class FileController {
    fun perform(operation: FileOperation): Result<FileResult> = runCatching {
        val file = File(operation.path)
        if (operation.action != "write" && !file.exists()) throw FileMissingException(operation.path, null)
        when (operation.action) {
            "read" -> FileResult(mapOf("data" to file.readText()))
            "write" -> {
                file.parentFile?.mkdirs()
                file.writeText(operation.data ?: "")
                FileResult(mapOf("uri" to Uri.fromFile(file).toString()))
            }
            "delete" -> FileResult(mapOf("deleted" to file.delete()))
            "stat" -> FileResult(mapOf("type" to if (file.isDirectory) "directory" else "file", "size" to file.length(),
                "mtime" to file.lastModified(), "uri" to Uri.fromFile(file).toString()))
            else -> throw UnsupportedOperationException(operation.action)
        }
    }
}
