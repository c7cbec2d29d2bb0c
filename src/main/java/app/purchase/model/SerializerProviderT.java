package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderT {
    /**
     * Returns the static SerializerT.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerT.INSTANCE;
    }
}
