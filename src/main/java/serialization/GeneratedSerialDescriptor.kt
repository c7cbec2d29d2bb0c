/*
 * Describes the shape of a serializable type, built from a builder: the constructor copies the
 * builder's element names, descriptors, annotations and optional flags into arrays indexed by
 * element position, and the per-index getters read straight from those arrays. A map from name to
 * index answers getElementIndex. Equality compares the serial name, the type parameters, the
 * element count and each element's serial name and kind. The hash is computed lazily, only from
 * the name and the type parameters.
 */
package serialization

import internals.NameSetProvider
import internals.toDescriptorArray
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
class GeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor, NameSetProvider {
    override val annotations: List<Annotation> = builder.annotations
    /**
     * The names are also kept as a set for NameSetProvider; duplicate names collapse to one entry
     * in the set, while the array below keeps every entry.
     */
    override val elementNames: HashSet<String> = builder.elementNames.toHashSet()
    val elementNamesArray: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<SerialDescriptor> = toDescriptorArray(builder.elementDescriptors)
    val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementOptional: BooleanArray = builder.elementOptionality.toBooleanArray()

    // Maps each element name to its position.
    val elementIndices: Map<String, Int> =
        elementNamesArray.withIndex().map { it.value to it.index }.toMap()
    val typeParameterDescriptors: Array<SerialDescriptor> = toDescriptorArray(typeParameters)
    /**
     * The hash uses only fields that equals also compares, so equal descriptors hash alike;
     * descriptors that differ only in their elements share a hash.
     */
    val hashLazy: Lazy<Int> = lazy { 31 * serialName.hashCode() + typeParameterDescriptors.contentHashCode() }

    /**
     * Descriptors of this class are never nullable or inline.
     */
    override val isNullable: Boolean get() = false
    override val isInline: Boolean get() = false

    /**
     * An unknown name gives UNKNOWN_NAME. With duplicate names the map above holds the last index, since
     * toMap keeps the later pair.
     */
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: CompositeDecoder.UNKNOWN_NAME

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        // Elements are compared only by serial name and kind, so element names, annotations and
        // optional flags may differ between equal descriptors.
        for (index in 0 until elementsCount) {
            if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName) return false
            if (elementDescriptors[index].kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = hashLazy.value

    override fun getElementName(index: Int): String = elementNamesArray[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    /**
     * e.g. a descriptor named Point with elements x and y of serial name kotlin.Int prints as
     * Point(x: kotlin.Int, y: kotlin.Int).
     */
    override fun toString(): String =
        (0 until elementsCount).joinToString(", ", "$serialName(", ")") {
            "${getElementName(it)}: ${getElementDescriptor(it).serialName}"
        }
}
