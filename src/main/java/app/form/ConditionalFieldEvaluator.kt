package app.form

import com.alsavel.model.ConditionalField
import com.alsavel.model.OptionItem
import com.alsavel.model.Operator
import com.alsavel.model.Relation
import com.alsavel.model.Step

/**
 * Decides whether a conditional field is active from the step's current inputs: each condition
 * compares the named field's value ("is" / "isNot"), the operator joins them ("and" / "or"), and
 * behavior "hide" turns the outcome round. A field without conditions is always active.
 */
object ConditionalFieldEvaluator {
    fun evaluate(step: Step, conditionalField: ConditionalField?): Boolean {
        if (conditionalField == null || conditionalField.conditions.isEmpty()) return true
        val results = conditionalField.conditions.map { condition ->
            val inputs = step.fieldsSchema[condition.fieldName]?.userInputs.orEmpty()
            val hit = inputs.any { valueOf(it) == condition.value }
            if (condition.relation == Relation.IsNot) !hit else hit
        }
        val met = if (conditionalField.operator == Operator.Or) results.any { it } else results.all { it }
        return if (conditionalField.behavior.equals("hide", ignoreCase = true)) !met else met
    }

    private fun valueOf(input: Any?): String = when (input) {
        is OptionItem -> input.value
        else -> input?.toString().orEmpty()
    }
}
