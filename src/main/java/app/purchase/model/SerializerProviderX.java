/*
 * Hands out the single SerializerX instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderX {
    public final KSerializer serializer() {
        return SerializerX.INSTANCE;
    }
}
