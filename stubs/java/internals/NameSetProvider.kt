// Stand-in for kotlinx.serialization's internal CachedNames and compactArray helpers.
package internals

import kotlinx.serialization.descriptors.SerialDescriptor

interface NameSetProvider {
    val elementNames: Set<String>
}

fun toDescriptorArray(list: List<SerialDescriptor>?): Array<SerialDescriptor> =
    if (list.isNullOrEmpty()) emptyArray() else list.toTypedArray()
