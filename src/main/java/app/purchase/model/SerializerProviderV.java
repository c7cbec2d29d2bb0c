package app.purchase.model;

import serialization.TypeSerializer;

public final class SerializerProviderV {
    /**
     * Returns the static SerializerV.INSTANCE instead of building a new serializer.
     */
    public final TypeSerializer serializer() {
        return SerializerV.INSTANCE;
    }
}
