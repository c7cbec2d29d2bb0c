package app.purchase.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject

// Serializers of the paywall models, which are carried as JSON objects.
object SerializerA : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerE : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerG : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerJ : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerN : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerQ : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerT : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerV : KSerializer<JsonObject> by JsonObject.serializer()
object SerializerX : KSerializer<JsonObject> by JsonObject.serializer()
