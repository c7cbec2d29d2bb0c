/*
 * Returns the shared SerializerE instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderE {
    public final KSerializer serializer() {
        return SerializerE.INSTANCE;
    }
}
