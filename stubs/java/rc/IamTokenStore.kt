// Stand-in for a token-store SDK's IAM token store: tokens held in memory by access group, waiters for
// the first storage attempt, queued writes, and a file-backed storage with a primary and a legacy area.
package rc

import ag.a0_2
import android.content.Context
import xc.TokenStorageException
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder

class IamTokenStore {
    val tokens: MutableMap<String, String> = HashMap()
    var storageEnabled = false
    var storageAttempted = false
    val storageAttemptWaiters: MutableList<(Boolean) -> Unit> = ArrayList()
    val pendingWrites: MutableList<PendingWrite> = ArrayList()

    class PendingWrite(val accessGroupId: String, val value: String?)

    /** One folder of token files, named by the URL-encoded access group. */
    class Area(private val dir: File) {
        val entries: Map<String, File>
            get() = (dir.listFiles() ?: throw TokenStorageException("Cannot list $dir"))
                .associateBy { URLDecoder.decode(it.name, "UTF-8") }

        fun file(key: String) = File(dir, URLEncoder.encode(key, "UTF-8"))
    }

    /** Reads prefer the primary area; writes go to it and drop the legacy copy; null deletes. */
    class TokenStorage(root: File) {
        val primary = Area(File(root, "primary").apply { mkdirs() })
        val secondary = Area(File(root, "secondary").apply { mkdirs() })

        fun read(key: String): ByteArray? =
            try {
                listOf(primary.file(key), secondary.file(key)).firstOrNull { it.exists() }?.readBytes()
            } catch (e: IOException) {
                throw TokenStorageException("Cannot read $key", e)
            }

        fun write(key: String, value: ByteArray?) {
            try {
                secondary.file(key).delete()
                if (value == null) primary.file(key).delete() else primary.file(key).writeBytes(value)
            } catch (e: IOException) {
                throw TokenStorageException("Cannot write $key", e)
            }
        }
    }

    companion object {
        /** The storage of one environment and service, or null when its folder cannot be made. */
        @JvmStatic
        fun openStorage(context: Context, environment: String, serviceConfig: a0_2, authenticationConfig: a0_2): TokenStorage? {
            val root = File(context.filesDir, "iam_tokens/$environment/${serviceConfig.name}-${authenticationConfig.name}")
            return if (root.isDirectory || root.mkdirs()) TokenStorage(root) else null
        }
    }
}
