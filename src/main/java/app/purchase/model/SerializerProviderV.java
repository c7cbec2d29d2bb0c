/*
 * Returns the shared SerializerV instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderV {
    public final KSerializer serializer() {
        return SerializerV.INSTANCE;
    }
}
