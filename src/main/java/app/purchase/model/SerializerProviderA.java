package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderA {
    /**
     * Returns the static SerializerA.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerA.INSTANCE;
    }
}
