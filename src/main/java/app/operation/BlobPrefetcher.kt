package app.operation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uc.ContentFetcher
import uc.FetchOptions
import java.io.File
import java.io.IOException

/**
 * Downloads blobs by id into the cache folder ahead of use; a blob already cached is not fetched
 * again.
 */
class BlobPrefetcher(private val fetcher: ContentFetcher, private val options: FetchOptions, val cacheDir: File) {
    /** True when the blob is cached afterwards; a failed download gives false. */
    suspend fun prefetch(blobId: String): Boolean {
        val target = File(cacheDir, blobId)
        if (target.exists()) return true
        return try {
            val bytes = fetcher.fetch(options, blobId)
            withContext(Dispatchers.IO) { target.writeBytes(bytes) }
            true
        } catch (e: IOException) {
            false
        }
    }
}
