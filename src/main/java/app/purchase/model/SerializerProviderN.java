package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderN {
    /**
     * Returns the static SerializerN.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerN.INSTANCE;
    }
}
