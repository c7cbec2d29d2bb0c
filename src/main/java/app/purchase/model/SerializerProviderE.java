package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderE {
    /**
     * Returns the static SerializerE.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerE.INSTANCE;
    }
}
