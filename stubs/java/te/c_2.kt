// Stand-in for the filesystem library's content-URI metadata bodies, run on Dispatchers.IO: kind 0 the info
// (name, size, date), kind 1 the details (the info plus the MIME type). Each returns a kotlin.Result.
package te

import android.net.Uri
import android.provider.OpenableColumns
import app.bridge.BarcodeResultAdapter
import android.content.ContentResolver
import kotlinx.coroutines.CoroutineScope

class c_2(
    private val adapter: BarcodeResultAdapter,
    private val uri: Uri,
    private val unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val result = runCatching {
            val resolver = adapter.delegate as ContentResolver
            val cursor = resolver.query(uri, null, null, null, null) ?: throw java.io.FileNotFoundException(uri.toString())
            cursor.use {
                if (!it.moveToFirst()) throw java.io.FileNotFoundException(uri.toString())
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val info = mutableMapOf<String, Any?>(
                    "name" to (if (nameIndex >= 0) it.getString(nameIndex) else uri.lastPathSegment),
                    "size" to BarcodeResultAdapter.getSize(adapter, it, uri),
                    "mtime" to BarcodeResultAdapter.getDateTaken(it),
                )
                if (kind == 1) info["type"] = resolver.getType(uri)
                info as Map<String, Any?>
            }
        }
        return BarcodeResultAdapter.mapFailure(adapter, result, uri)
    }
}
