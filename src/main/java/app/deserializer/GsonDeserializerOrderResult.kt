package app.deserializer

import com.alsavel.model.OrdersResult
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The inbox "result" is a JSON array of order objects. Each order becomes a plain map, with
 * numbers as Double (readers cast order["ID"] as? Double).
 */
class GsonDeserializerOrderResult : JsonDeserializer<OrdersResult> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): OrdersResult {
        if (!json.isJsonArray) throw JsonParseException("result must be an array of orders: $json")
        return OrdersResult(context.deserialize<ArrayList<Map<String, Any?>>>(json, ordersType))
    }

    private companion object {
        val ordersType: Type = object : TypeToken<ArrayList<LinkedHashMap<String, Any?>>>() {}.type
    }
}
