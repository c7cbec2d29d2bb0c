// Stand-in for the filesystem library's content-URI read bodies, run on Dispatchers.IO: kind 2 reads the text in
// the named charset, kind 3 reads with the given options (text in their encoding, else base64). Each returns a
// kotlin.Result.
package qd

import android.content.ContentResolver
import android.net.Uri
import android.util.Base64
import app.bridge.BarcodeResultAdapter
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope

class e_2(
    private val kind: Int,
    private val unused: Any?,
    private val adapter: BarcodeResultAdapter,
    private val uri: Uri,
    private val argument: Any?,
) : suspend (CoroutineScope) -> Any? {
    constructor(adapter: BarcodeResultAdapter, uri: Uri, options: ve.ReadOptions, unused: Any?, kind: Int) :
        this(kind, unused, adapter, uri, options)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val result = runCatching {
            val resolver = adapter.delegate as ContentResolver
            val bytes = (resolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())).use { it.readBytes() }
            val encoding = if (kind == 2) argument as String? else (argument as ve.ReadOptions).encoding
            if (encoding == null) Base64.encodeToString(bytes, Base64.NO_WRAP) else String(bytes, Charset.forName(encoding))
        }
        return BarcodeResultAdapter.mapFailure(adapter, result, uri)
    }
}
