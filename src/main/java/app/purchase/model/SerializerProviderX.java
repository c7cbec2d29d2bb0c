package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderX {
    /**
     * Returns the static SerializerX.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerX.INSTANCE;
    }
}
