/*
 * Returns the shared SerializerJ instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderJ {
    public final KSerializer serializer() {
        return SerializerJ.INSTANCE;
    }
}
