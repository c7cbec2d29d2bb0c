package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderG {
    /**
     * Returns the static SerializerG.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerG.INSTANCE;
    }
}
