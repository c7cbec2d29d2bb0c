/*
 * Runtime exception that keeps the Fragment involved in the failure, along with its message.
 */
package app.fragment

import androidx.fragment.app.Fragment

class FragmentStateException(
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
