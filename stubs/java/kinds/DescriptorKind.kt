// Stand-in name for kotlinx.serialization's SerialKind.
package kinds

typealias DescriptorKind = kotlinx.serialization.descriptors.SerialKind
