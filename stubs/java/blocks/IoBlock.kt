// Stand-in for RevenueCat's compiled suspend blocks run on an IO dispatcher. The RevenueCat backend
// is not rebuilt: network calls fail with an IOException. Key derivation and store opening are real.
package blocks

import java.io.File
import java.io.IOException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import securestore.SecureFileStore

/** A backend call: answers a failed Result, as no backend is reachable. */
abstract class BackendBlock : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? = Result.failure<Any?>(IOException("RevenueCat backend is not available"))
}

class IoBlock(@JvmField val first: Any?, @JvmField val second: Any?, completion: kotlin.coroutines.Continuation<*>?, @JvmField val kind: Int) : BackendBlock() {
    override suspend fun invoke(scope: Any?): Any? = when (kind) {
        // Key derivation: PBKDF2 over the password with the salt, as an AES key.
        8 -> {
            val spec = PBEKeySpec(second as CharArray, (first as String).toByteArray(), 10000, 256)
            SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded, "AES")
        }
        7 -> {
            (first as File).parentFile?.mkdirs()
            (second as File).parentFile?.mkdirs()
            Pair(SecureFileStore(first), SecureFileStore(second))
        }
        else -> super.invoke(scope)
    }
}
