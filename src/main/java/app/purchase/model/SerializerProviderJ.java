package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderJ {
    /**
     * Returns the static SerializerJ.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerJ.INSTANCE;
    }
}
