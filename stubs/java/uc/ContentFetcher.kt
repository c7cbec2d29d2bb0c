// Stand-in for a content fetcher: reads a named resource under the options' base URL.
package uc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

class FetchOptions(val baseUrl: String, val timeoutMillis: Int = 15000)

open class ContentFetcher {
    open suspend fun fetch(options: FetchOptions, name: String): ByteArray = withContext(Dispatchers.IO) {
        val connection = URL(options.baseUrl.trimEnd('/') + "/" + name).openConnection()
        connection.connectTimeout = options.timeoutMillis
        connection.readTimeout = options.timeoutMillis
        connection.getInputStream().use { it.readBytes() }
    }
}
