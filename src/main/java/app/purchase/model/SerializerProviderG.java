/*
 * Hands out the single SerializerG instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderG {
    public final KSerializer serializer() {
        return SerializerG.INSTANCE;
    }
}
