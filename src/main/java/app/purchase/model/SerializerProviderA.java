/*
 * Hands out the single SerializerA instance as a kotlinx KSerializer.
 */
package app.purchase.model;

import kotlinx.serialization.KSerializer;

public final class SerializerProviderA {
    public final KSerializer serializer() {
        return SerializerA.INSTANCE;
    }
}
