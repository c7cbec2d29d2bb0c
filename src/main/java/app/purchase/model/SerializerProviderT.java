/*
 * Hands out the single SerializerT instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderT {
    public final KSerializer serializer() {
        return SerializerT.INSTANCE;
    }
}
