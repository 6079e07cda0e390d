package app.deserializer

import com.alsavel.model.AllowedValues
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * allowedValues is either a list, ["a", "b"], or a map from a parent value to a list,
 * {"x": ["a"], "y": ["b"]}.
 */
class GsonDeserializerAllowedValues : JsonDeserializer<AllowedValues> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AllowedValues =
        when {
            json.isJsonArray -> AllowedValues(list = context.deserialize(json, listType))
            json.isJsonObject -> AllowedValues(map = context.deserialize(json, mapType))
            else -> throw JsonParseException("allowedValues must be an array or an object: $json")
        }

    private companion object {
        val listType: Type = object : TypeToken<List<String>>() {}.type
        val mapType: Type = object : TypeToken<LinkedHashMap<String, List<String>>>() {}.type
    }
}
