// Stand-in for Capacitor's map-to-JSObject helper.
package k9

import com.getcapacitor.JSObject

object JsonUtils {
    fun toJSObject(values: Map<String, Any?>): JSObject {
        val result = JSObject()
        for ((key, value) in values) result.put(key, value)
        return result
    }
}
