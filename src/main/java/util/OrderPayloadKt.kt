/*
 * Converts raw server order maps into a flat key map, typed Cycle lists and adjusted schema maps.
 * flattenOrderMap merges top-level entries, dotted entries lifted from Group_group maps,
 * totalUnits entries and unitType_ lists, while the Step extensions rewrite flags in fieldsSchema
 * in place and return the Step for chaining.
 */
package util

import com.alsavel.model.Cycle
import com.alsavel.model.Schema
import com.alsavel.model.Step
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.LinkedHashMap

/** An order as the server sends it: a JSON object read into a map. */
typealias OrderJson = Map<String, Any?>

/**
 * Non-list values become null here. Because this map is merged last in flattenOrderMap, it
 * replaces the original unitType_ entry, which the final null filter then drops.
 */
private fun extractUnitTypes(orderMap: Map<String,Any?>): Map<String,Any?> {
    val listUnit = mutableMapOf<String, Any?>()
    orderMap.forEach { (key,value) ->
        if(key.contains("unitType_")){
            listUnit[key] = value
        }
    }
    return listUnit.mapNotNull {
        it.key to (it.value as? List<*>)?.toMutableList()
    }.toMap()
}
/**
 - أوردر التوليد .
 - Order Generation. (OrderPayload)
 */

fun flattenOrderMap(orderMap: Map<String, Any?>): Map<String, Any?> {
	// For group G holding {a: 1, b: [x]} this yields G.a to 1, b to [x] and G.b to [x]. Nulls and
	// empty collections are skipped, and other types throw, are printed and are left out.
	val filterMap: MutableMap<String, Any> = mutableMapOf<String, Any>().also { generatedOrderMap ->
		orderMap.filterKeys { keys -> keys.contains("Group_group") }
			.forEach { (keyGroupName: String, groupOrUnit: Any?) ->
				(groupOrUnit as? Map<String, Any?>)?.takeIf { it.isNotEmpty() }?.forEach { (key, value) ->
					if (value == null) return@forEach
					try {
						 when (value) {
							is String -> generatedOrderMap += "$keyGroupName.$key" to value
							is Number -> generatedOrderMap += "$keyGroupName.$key" to value
							is Collection<*> -> {
								if (value.isNotEmpty()){
									generatedOrderMap += key to value
									generatedOrderMap += "$keyGroupName.$key" to value.toList()
								} else Unit
							}
							else -> throw IllegalArgumentException("flat_GroupObject_InOrder:: ❌ $keyGroupName|||> $key ❌ ||> ${value::class.java} |||> Not String Not Number Not Collection  ")
						}
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			}
	}

	val filterUnitsGroup: Map<String, Any?> = orderMap.filterKeys { keys -> keys.contains("totalUnits") }
	val filterSubGroup: Map<String, Any?> = orderMap.filterNot { (key,_) -> key.contains("Group_group") }
	val filterJustSubGroup: Map<String, Any?> = filterSubGroup.filterNot { (key,_) -> key.contains("totalUnits") }


	// Later maps win on shared keys, so bare keys from group collections replace top-level ones
	// and unitType_ copies replace both.
	return (filterJustSubGroup + filterMap + filterUnitsGroup + extractUnitTypes(orderMap)).filter { it.value != null }
}
/**
 * uuids absent from fieldsSchema are ignored, and the two functions below do the same.
 */
fun Step.resetSchemas(vararg uuids: String) = this.apply {
	uuids.forEach { uuid ->
		fieldsSchema[uuid]?.copy(
			filled = false,
		)?.let { newSchema ->
			fieldsSchema[uuid] = newSchema
		}
	}
}
fun Step.setSchemaFlag(uuid: String) = this.apply {
	fieldsSchema[uuid]?.copy(
		filled = true,
	)?.let { newSchema ->
		fieldsSchema[uuid] = newSchema
	}
}
fun Step.setSchemaFlags(vararg uuids: String) = this.apply {
	uuids.forEach { uuid ->
		fieldsSchema[uuid]?.copy(
			hidden = true,
			optional = true,
			ignored = true,
		)?.let { newSchema ->
			fieldsSchema[uuid] = newSchema
		}
	}
}

///** Safe Cycle For OrderPayload.kt **/

fun OrderJson.getCycles(): List<Cycle>? =
	parseCycles((this["cycles"] as? List<OrderJson>) ?: listOf())

fun getDocuments(json: OrderJson?): List<OrderJson> =
	(json?.get("documents") as? List<OrderJson>) ?: listOf()

fun getHistory(json: OrderJson?): List<OrderJson> =
	(json?.get("history") as? List<OrderJson>) ?: listOf()

//  Fun For Order Payload To Extract Structured Schema
fun expandNestedSchemas(fieldsSchema: LinkedHashMap<String, Schema>): LinkedHashMap<String, Schema> {
	val expanded: MutableMap<String, Schema> = mutableMapOf()
	for ((key, value) in fieldsSchema) {
		// Any key containing this key plus a dot counts as nested. Insertion order is kept, so
		// input a, c, a.b becomes a, a.b, c, and a re-put key keeps its first position.
		val nested: Map<String, Schema> = fieldsSchema.filterKeys { it.contains("$key.") }
		expanded[key] = value
		expanded.putAll(nested)
	}
	// level is the dot count, for example "a.b.c" gives 2. uuid is replaced by the map key.
	return LinkedHashMap(expanded.map { (key, schema) ->
		key to schema.copy(
			// Schema:: Copy And Detect Nested Level By Dots.
			level = key.split(".").size - 1,
			uuid = key
		)
	}.toMap())
}
// Converts raw cycle maps into Cycle objects through a JSON round trip.
fun parseCycles(cycleList: List<OrderJson>): ArrayList<Cycle>? =
	GsonBuilder().create().run {
		// The anonymous TypeToken keeps the element type, so Gson builds Cycle objects rather than
		// plain maps.
		fromJson<ArrayList<Cycle>>(
			toJson(cycleList),
			object : TypeToken<ArrayList<Cycle>?>() {}.type
		)
	}
