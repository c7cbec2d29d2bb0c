// Stand-in for Capacitor Filesystem's PluginCall helpers: resolve with a result, reject with a mapped error.
package vg

import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import h0.CallError

object CoroutineUtils {
    fun resolve(call: PluginCall, result: JSObject) = call.resolve(result)

    fun reject(call: PluginCall, error: Any) {
        val callError = error as CallError
        call.reject(callError.message, callError.code)
    }
}
