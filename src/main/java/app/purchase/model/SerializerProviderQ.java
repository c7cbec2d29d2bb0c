/*
 * Returns the shared SerializerQ instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderQ {
    public final KSerializer serializer() {
        return SerializerQ.INSTANCE;
    }
}
