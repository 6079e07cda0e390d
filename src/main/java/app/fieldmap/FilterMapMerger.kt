package app.fieldmap

import com.alsavel.delight.view.fitler.OptionFilter
import com.alsavel.model.OptionItem
import com.alsavel.model.UIFilterSchema
import com.alsavel.model.FieldType

/** Puts the values of the query already applied back into the filter form's fields, so the form opens as it was left. */
object FilterMapMerger {
    fun merge(filterMap: Map<String, Any>, fields: List<UIFilterSchema>): List<UIFilterSchema> = fields.map { field ->
        val value = filterMap[field.uuid] ?: return@map field
        val input: Any? = when (field.fieldType) {
            FieldType.Select -> value.toString().let { v ->
                (field.optionsList.list.orEmpty() + field.optionsList.map.orEmpty().values.flatten())
                    .firstOrNull { it.value == v } ?: OptionItem(v, v)
            }
            FieldType.Text, FieldType.TextArea -> (value as? OptionFilter)?.like ?: (value as? Map<*, *>)?.get("like")?.toString()
            FieldType.Number -> (value as? Number)?.toLong()?.toString() ?: value.toString()
            else -> null
        }
        if (input == null) field else field.copy(userInput = input)
    }
}
