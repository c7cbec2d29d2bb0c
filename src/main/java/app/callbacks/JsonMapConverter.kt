package app.callbacks

import org.json.JSONArray
import org.json.JSONObject

/** JSON to Kotlin maps (RevenueCat's JSONObject.toMap): with [deep], nested objects and arrays convert too. */
object JsonMapConverter {
    @JvmStatic
    fun toMap(json: JSONObject, deep: Boolean): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        for (key in json.keys()) map[key] = if (deep) convert(json.get(key)) else json.get(key)
        return map
    }

    private fun convert(value: Any): Any = when (value) {
        is JSONObject -> toMap(value, true)
        is JSONArray -> List(value.length()) { convert(value.get(it)) }
        else -> value
    }
}
