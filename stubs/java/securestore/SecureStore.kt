// Stand-in for RevenueCat's secure store: a backed-up and a not-backed-up JSON file, and the key.
package securestore

import java.io.File
import javax.crypto.spec.SecretKeySpec

class SecureFileStore(@JvmField val file: File) {
    /** The stored entries; a missing or unreadable file gives an empty map. */
    fun read(): Map<String, Any> = app.purchases.PurchasesCoreHelper.loadSecureStore(file)
}

class SecureStore(@JvmField val backup: SecureFileStore, @JvmField val cache: SecureFileStore, @JvmField val key: SecretKeySpec)
