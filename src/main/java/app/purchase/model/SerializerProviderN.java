/*
 * Hands out the single SerializerN instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderN {
    public final KSerializer serializer() {
        return SerializerN.INSTANCE;
    }
}
