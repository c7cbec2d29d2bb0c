// Stand-in for Ionic filesystem's chunked reader: each chunk as text in the options' encoding, or as
// base64 when there is none.
package a2

import android.util.Base64
import ve.ReadOptions
import java.io.InputStream
import java.nio.charset.Charset

object StreamReader {
    suspend fun readInChunks(stream: InputStream, options: ReadOptions, chunkSize: Int, emit: suspend (Any?) -> Any?) {
        val buffer = ByteArray(chunkSize)
        while (true) {
            val read = stream.readNBytes(buffer, 0, chunkSize)
            if (read <= 0) return
            val encoding = options.encoding
            emit(if (encoding == null) Base64.encodeToString(buffer, 0, read, Base64.NO_WRAP) else String(buffer, 0, read, Charset.forName(encoding)))
            if (read < chunkSize) return
        }
    }
}
