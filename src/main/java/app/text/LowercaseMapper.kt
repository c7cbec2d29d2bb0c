/*
 * Maps a NamedValue to its name in lower case using Locale.ROOT. Both variants and both shared
 * instances give the same string.
 */
package app.text

import java.util.Locale

import values.NamedValue

class LowercaseMapper(val variant: Int) : (NamedValue) -> String {
    override fun invoke(value: NamedValue): String =
        when (variant) {
            // Locale.ROOT keeps the result independent of the device locale, so "TITLE" becomes
            // "title" even under a Turkish default locale.
            0 -> value.name.lowercase(Locale.ROOT)
            else -> value.name.lowercase(Locale.ROOT)
        }

    companion object {
        @JvmField
        val LOWERCASE_ROOT_A = LowercaseMapper(0)

        @JvmField
        val LOWERCASE_ROOT_B = LowercaseMapper(1)
    }
}
