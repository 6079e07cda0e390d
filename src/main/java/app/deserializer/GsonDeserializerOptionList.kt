package app.deserializer

import com.alsavel.model.OptionItem
import com.alsavel.model.OptionsList
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * uniforms.options is either a list of options, [{"label", "value", "selected"}], or a map from a
 * parent field's value to its options, {"x": [...], "y": [...]}. A bare string option stands for
 * an option whose label and value are that string.
 */
class GsonDeserializerOptionList : JsonDeserializer<OptionsList> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): OptionsList =
        when {
            json.isJsonArray -> OptionsList(list = json.asJsonArray.map { option(it, context) })
            json.isJsonObject -> OptionsList(
                map = json.asJsonObject.entrySet().associateTo(LinkedHashMap()) { (key, value) ->
                    key to value.asJsonArray.map { option(it, context) }
                }
            )
            else -> throw JsonParseException("options must be an array or an object: $json")
        }

    private fun option(json: JsonElement, context: JsonDeserializationContext): OptionItem =
        if (json.isJsonPrimitive) OptionItem(json.asString, json.asString)
        else context.deserialize(json, OptionItem::class.java)
}
