package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderQ {
    /**
     * Returns the static SerializerQ.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerQ.INSTANCE;
    }
}
